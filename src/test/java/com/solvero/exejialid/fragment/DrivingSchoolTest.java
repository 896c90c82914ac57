/*
 * Robolectric tests for MainActivity's driving-school tab, served by a BackendServer seeded from
 * stubs/backend/seed.json. Most tests start from openTab(), which logs in and waits until the
 * overview, the students in training, the pass rates and the line chart have all arrived. They
 * then drive the period tabs, the range picker, the school switcher or pull-to-refresh, and
 * compare the shown texts with replies fetched directly through the API service. forgetSchool runs
 * before and after each test, so a school chosen through MyApplication.schoolModelData does not
 * carry over. The last tests cover an expired login, no network, and a backend whose vehicle-cost
 * rows are empty.
 */
package com.solvero.exejialid.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvero.exejialid.AppTest;
import com.solvero.exejialid.R;
import com.solvero.exejialid.activity.MainActivity;
import com.solvero.exejialid.api.ApiService;
import com.solvero.exejialid.api.Retrofit;
import com.solvero.exejialid.application.MyApplication;
import com.solvero.exejialid.model.CarPay;
import com.solvero.exejialid.model.PassRate;
import com.solvero.exejialid.model.SchoolInfoModel;
import com.solvero.exejialid.model.StudyStudent;
import com.solvero.exejialid.util.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8–J12: the 驾校 tab (MainActivity's tab 1) against the stand-in. */
public class DrivingSchoolTest extends AppTest {
    /**
     * The yyyy-MM-dd pattern matches the text the range picker shows in txt_startTime and
     * txt_endTime.
     */
    static final SimpleDateFormat YMD = new SimpleDateFormat("yyyy-MM-dd");
    ActivityController<MainActivity> ctl;
    MainActivity main;

    @Before
    @After
    public void forgetSchool() {
        MyApplication.schoolModelData = null;
    }

    static ApiService api() {
        return Retrofit.getApiService();
    }

    /** Logs in, opens MainActivity (tab 1) and waits until the overview of today has arrived. */
    SwipeRefreshLayout openTab() throws Exception {
        login();
        // Type 0 without dates is the period the tab loads on opening (the tab loop below pairs
        // txt_day_btn with 0), so this is the reply openTab waits for.
        SchoolInfoModel.DataBean day = api().getSchoolInfo(0, null, null).execute().body().getData();
        ctl = Robolectric.buildActivity(MainActivity.class).setup();
        main = ctl.get();
        // Besides the overview, tvKmBai leaving "-", the 通过人数 prefix and chart data mark the
        // students, pass-rate and cost blocks as loaded.
        waitFor(() -> text(R.id.txt_baoming).equals("" + day.getBmStudentNum()) && text(R.id.txt_jiner).equals(day.getMoney())
                && !text(R.id.tvKmBai).equals("-") && text(R.id.pieChartKemu1Num).startsWith("通过人数")
                && ((LineChart) main.findViewById(R.id.lineChart)).getData() != null);
        return main.findViewById(R.id.swipeRefreshLayout);
    }

    String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Taps a view and lets the main looper run (replies, ButterKnife's debounce reset). */
    void tap(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * n = 0 gives today, the value the picker's start field shows when opened.
     */
    public static String daysAgo(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -n);
        return YMD.format(c.getTime());
    }

    /** Turns the range picker's date wheel to n days ago. */
    public static void wheel(android.app.Activity a, int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -n);
        ((DatePicker) a.findViewById(R.id.timepicker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /** In an open range picker: the end field set to endAgo, the start field to startAgo, then 确定. */
    public static void pickRange(android.app.Activity a, int startAgo, int endAgo) {
        // Each field button chooses which field the wheel edits, so every wheel call must follow
        // its button.
        a.findViewById(R.id.lay_endTime_btn).performClick();
        wheel(a, endAgo);
        a.findViewById(R.id.lay_startTime_btn).performClick();
        wheel(a, startAgo);
        a.findViewById(R.id.tv_finish).performClick();
    }

    /** The y values of one line series (the chart stand-in keeps its entries in DataSet.values). */
    static List<Float> ys(LineChart chart, int set) throws Exception {
        // Reads DataSet's private values list by reflection; each entry's getY is the plotted
        // value.
        Field f = DataSet.class.getDeclaredField("values");
        f.setAccessible(true);
        List<Float> out = new ArrayList<>();
        for (Object e : (List<?>) f.get(chart.getData().getDataSetByIndex(set))) out.add(((Entry) e).getY());
        return out;
    }

    void assertOverview(SchoolInfoModel.DataBean d) {
        assertEquals(d.getYueKeCount() + "", text(R.id.txt_yueke));
        assertEquals(d.getStudyStudentNum() + "", text(R.id.txt_xueyuan));
        assertEquals(d.getCoachCount() + "", text(R.id.txt_coach));
        assertEquals(d.getBmStudentNum() + "", text(R.id.txt_baoming));
        assertEquals(d.getMoney(), text(R.id.txt_jiner));
    }

    @Test
    public void switchSchoolReloadsThatSchoolsFigures() throws Exception {
        openTab();
        // The seed gives 东城 (the principal's school) 5 coaches and 西城 3.
        assertEquals("平安驾校东城校区", text(R.id.txt_school_name));
        assertEquals("5", text(R.id.txt_coach));
        assertEquals(View.VISIBLE, main.findViewById(R.id.switch_school_btn).getVisibility());
        tap(R.id.switch_school_btn);
        NumberPicker options = main.findViewById(R.id.options1);
        // A maximum value of 1 means the picker offers exactly two schools.
        assertEquals(1, options.getMaxValue());
        options.setValue(1);
        main.findViewById(R.id.txt_ok_btn).performClick();
        // After 确定 the picker is dismissed, so options1 is no longer in the view tree.
        assertEquals(null, main.findViewById(R.id.options1));
        assertEquals("平安驾校西城校区", text(R.id.txt_school_name));
        // The name changes at once, while the figures reset to "-" until the new school's replies
        // arrive.
        assertEquals("-", text(R.id.tvKmBai));
        waitFor(() -> !text(R.id.tvKmBai).equals("-") && text(R.id.txt_coach).equals("3"));
        tap(R.id.switch_school_btn);
        options = main.findViewById(R.id.options1);
        // Reopening the picker starts at the school chosen last.
        assertEquals(1, options.getValue());
        options.setValue(0);
        main.findViewById(R.id.txt_ok_btn).performClick();
        assertEquals("平安驾校东城校区", text(R.id.txt_school_name));
        waitFor(() -> text(R.id.txt_coach).equals("5"));
    }

    @Test
    public void periodTabsLoadTheOverviewOfEachPeriod() throws Exception {
        openTab();
        int[] tabs = {R.id.txt_week_btn, R.id.txt_month_btn, R.id.txt_year_btn, R.id.txt_day_btn};
        for (int i = 0; i < tabs.length; i++) {
            // (i + 1) % 4 maps week, month and year to types 1 to 3 and day to 0; day comes last,
            // so the loop ends back on the opening period.
            SchoolInfoModel.DataBean d = api().getSchoolInfo((i + 1) % 4, null, null).execute().body().getData();
            tap(tabs[i]);
            waitFor(() -> text(R.id.txt_baoming).equals(d.getBmStudentNum() + "") && text(R.id.txt_yueke).equals(d.getYueKeCount() + ""));
            assertOverview(d);
        }
    }

    @Test
    public void rangePickerChecksTheRangeThenLoadsTypeFour() throws Exception {
        openTab();
        tap(R.id.txt_choose_btn);
        assertEquals(daysAgo(0), text(R.id.txt_startTime));
        // The picker opens with start set to today and end empty.
        assertEquals("", text(R.id.txt_endTime));
        // Confirming with no end date shows a tip and keeps the bottom panel open.
        tap(R.id.tv_finish);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lay_bottom).getVisibility());
        assertEquals("请选择结束时间", text(R.id.txt_tip));
        tap(R.id.lay_endTime_btn);
        assertEquals("选择结束时间", text(R.id.txt_time_label));
        wheel(main, 10);
        assertEquals(daysAgo(10), text(R.id.txt_endTime));
        // End 10 days ago against a start of today puts start after end, so it is rejected.
        tap(R.id.tv_finish);
        assertEquals("开始时间不能大于结束时间", text(R.id.txt_tip));
        tap(R.id.lay_startTime_btn);
        wheel(main, 40);
        // Start 40 days ago and end 10 days ago is a valid range, loaded as type 4 with both
        // dates.
        SchoolInfoModel.DataBean d = api().getSchoolInfo(4, daysAgo(40), daysAgo(10)).execute().body().getData();
        tap(R.id.tv_finish);
        assertEquals(null, main.findViewById(R.id.timepicker));
        waitFor(() -> text(R.id.txt_baoming).equals(d.getBmStudentNum() + "") && text(R.id.txt_jiner).equals(d.getMoney()));
        assertOverview(d);
    }

    @Test
    public void studentsInTrainingShowPerSubject() throws Exception {
        openTab();
        StudyStudent.DataBean d = api().studyStudent(0).execute().body().getData();
        int[][] ids = {{R.id.tvKmBai, R.id.tvRatio1}, {R.id.tvKmBai2, R.id.tvRatio2}, {R.id.tvKmBai3, R.id.tvRatio3}, {R.id.tvKmBai4, R.id.tvRatio4}};
        for (int i = 0; i < 4; i++) {
            StudyStudent.ListBean km = d.getList().get(i);
            assertEquals(km.getPercent() + "%", text(ids[i][0]));
            assertEquals(" (" + km.getNum() + ")", text(ids[i][1]));
        }
        assertEquals(1, ((com.github.mikephil.charting.charts.PieChart) main.findViewById(R.id.pieChart)).getData().getDataSetCount());
    }

    @Test
    public void passRatesFollowTheirOwnPeriodAndRange() throws Exception {
        openTab();
        int[] tabs = {R.id.txt_week_btn2, R.id.txt_month_btn2, R.id.txt_year_btn2};
        int[] nums = {R.id.pieChartKemu1Num, R.id.pieChartKemu2Num, R.id.pieChartKemu3Num, R.id.pieChartKemu4Num};
        // The loop runs once per tab plus once more; the last pass uses the custom range, type 4
        // from 200 to 30 days ago.
        for (int i = 0; i <= tabs.length; i++) {
            PassRate.DataBean d = (i < tabs.length ? api().getExamPassRate(i + 1, null, null)
                    : api().getExamPassRate(4, daysAgo(200), daysAgo(30))).execute().body().getData();
            int[] pass = {d.getKm1PassStudent(), d.getKm2PassStudent(), d.getKm3PassStudent(), d.getKm4PassStudent()};
            if (i < tabs.length) {
                tap(tabs[i]);
            } else {
                tap(R.id.txt_choose_btn2);
                pickRange(main, 200, 30);
            }
            // Only the first and fourth counts are polled; all four are then asserted.
            waitFor(() -> text(nums[0]).equals("通过人数：" + pass[0]) && text(nums[3]).equals("通过人数：" + pass[3]));
            for (int k = 0; k < 4; k++) assertEquals("通过人数：" + pass[k], text(nums[k]));
        }
        // The overview keeps its own period.
        assertEquals(api().getSchoolInfo(0, null, null).execute().body().getData().getBmStudentNum() + "", text(R.id.txt_baoming));
    }

    @Test
    public void vehicleCostsShowTotalsAndCumulativeLines() throws Exception {
        openTab();
        CarPay.DataBean d = api().carPay(TimeUtils.formatPhotoDate1(System.currentTimeMillis())).execute().body().getData();
        assertEquals("" + d.getNengyuan(), text(R.id.tvEnergy));
        assertEquals("" + d.getBaoxian(), text(R.id.tvInsurance));
        assertEquals("" + d.getNianjian(), text(R.id.tvCheck));
        assertEquals("" + d.getWeixiu(), text(R.id.tvMaintain));
        assertEquals("" + d.getCheliang(), text(R.id.tvNumber));
        LineChart chart = main.findViewById(R.id.lineChart);
        // Four series; index 3 is energy and index 0 is the total line.
        assertEquals(4, chart.getData().getDataSetCount());
        List<Float> energy = ys(chart, 3), all = ys(chart, 0);
        assertEquals(d.getList().size(), energy.size());
        CarPay.ListBean last = d.getList().get(d.getList().size() - 1);
        // The final energy point equals the last entry's nengyuan, and the total line's final
        // point equals the sum of that entry's four cost kinds.
        assertEquals(last.getNengyuan(), energy.get(energy.size() - 1), 0.001);
        assertEquals(last.getNengyuan() + last.getBaoxian() + last.getNianjian() + last.getWeixiu(), all.get(all.size() - 1), 0.01);
    }

    @Test
    public void aSchoolWithoutVehicleRecordsShowsZeroCosts() throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), "UTF-8")).getAsJsonObject();
        // A copy of the seed with empty car_costs rows is written to a temp file for a second
        // server.
        seed.getAsJsonObject("car_costs").add("rows", new JsonArray());
        Path file = Files.write(Files.createTempFile("seed", ".json"), seed.toString().getBytes("UTF-8"));
        // The property is set only around start, so only this server reads the changed seed.
        System.setProperty("backend.seed", file.toString());
        // Port 0 lets the system pick a free port, which port() then reports.
        BackendServer bare = BackendServer.start(0);
        System.clearProperty("backend.seed");
        Retrofit.BASE_URL = "http://localhost:" + bare.port() + "/xc/";
        try {
            openTab();
            // With no rows, each total is shown as the floating-point zero 0.0 and the total line
            // has no points.
            assertEquals("0.0|0.0|0.0|0.0", text(R.id.tvEnergy) + "|" + text(R.id.tvInsurance) + "|" + text(R.id.tvCheck) + "|" + text(R.id.tvMaintain));
            assertEquals(0, ys((LineChart) main.findViewById(R.id.lineChart), 0).size());
        } finally {
            bare.stop();
        }
    }

    @Test
    public void pullToRefreshReloadsAllFiveBlocks() throws Exception {
        SwipeRefreshLayout swipe = openTab();
        int[] ids = {R.id.txt_school_name, R.id.txt_yueke, R.id.tvKmBai, R.id.pieChartKemu1Num, R.id.tvEnergy};
        List<String> before = new ArrayList<>();
        for (int id : ids) {
            before.add(text(id));
            ((TextView) main.findViewById(id)).setText("?");
        }
        // Texts become "?", the switch button is hidden and the chart is cleared, so the refresh
        // must restore every block.
        main.findViewById(R.id.switch_school_btn).setVisibility(View.GONE);
        ((LineChart) main.findViewById(R.id.lineChart)).clear();
        long t = SystemClock.uptimeMillis();
        // Simulates a drag from y 50 to 1000 in 50 px steps, well past the distance that triggers
        // a refresh.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 1000; y += 50) swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 100, 1000, 0));
        assertTrue(swipe.isRefreshing());
        // Robolectric runs no draw pass, so the end of the spinner's animation (which calls onRefresh) is delivered here.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < swipe.getChildCount(); i++) {
            // The spinner child is matched by its simple class name.
            if (swipe.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) end.invoke(swipe.getChildAt(i));
        }
        // Waits until each block shows its earlier text again and the chart has data.
        waitFor(() -> {
            for (int i = 0; i < ids.length; i++) if (!text(ids[i]).equals(before.get(i))) return false;
            return ((LineChart) main.findViewById(R.id.lineChart)).getData() != null;
        });
        assertEquals(View.VISIBLE, main.findViewById(R.id.switch_school_btn).getVisibility());
    }

    @Test
    public void failedRepliesHidePassRatesAndShowTheMessage() throws Exception {
        login();
        // The login is expired before MainActivity starts, so the tab's requests fail from the
        // first one.
        MyApplication.rector.setAuthxcid("expired");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForToast("登录已失效，请重新登录");
        // A failed reply hides the pass-rate block and its label.
        waitFor(() -> main.findViewById(R.id.lay_kslv).getVisibility() == View.GONE);
        assertEquals(View.GONE, main.findViewById(R.id.txt_kslv_label).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.msg_red).getVisibility());
        assertEquals("-", text(R.id.tvKmBai));
    }

    @Test
    public void offlineTabSaysSoAndKeepsPlaceholders() throws Exception {
        login();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline: the tab shows a toast, keeps its "-" and "0"
        // placeholders and leaves the chart without data.
        shadowOf(cm).setActiveNetworkInfo(null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForToast("网络链接失败，请检查网络！");
        assertEquals("-", text(R.id.tvKmBai));
        assertEquals("0", text(R.id.txt_yueke));
        assertEquals(null, ((LineChart) main.findViewById(R.id.lineChart)).getData());
    }
}
