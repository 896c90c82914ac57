/*
 * Robolectric tests cover the scheduling tab of MainActivity and the four activities its tiles
 * start. openTab builds MainActivity, switches to the tab and keeps the SchedulingFragment it
 * finds, and v() looks views up inside that fragment's view, so openTab must run first. Expected
 * values are fetched directly from the same Retrofit service for the same dates, built by day()
 * from today plus an offset, and each test waits until the UI shows those values. Tiles are opened
 * through open(), which checks the started intent's class and string extras and builds the target
 * activity from that intent. The tests cover the date picker, pull-to-refresh, expired-login and
 * offline errors, rows that expand one at a time, and the filter popups.
 */
package com.solvero.exejialid.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.solvero.exejialid.AppTest;
import com.solvero.exejialid.R;
import com.solvero.exejialid.activity.AbsenteeismActivity;
import com.solvero.exejialid.activity.AppointmentActivity;
import com.solvero.exejialid.activity.AttendanceActivity;
import com.solvero.exejialid.activity.MainActivity;
import com.solvero.exejialid.activity.RemainingPlacesActivity;
import com.solvero.exejialid.api.ApiService;
import com.solvero.exejialid.api.Retrofit;
import com.solvero.exejialid.application.MyApplication;
import com.solvero.exejialid.model.CoachPbIndex;
import com.solvero.exejialid.model.CqList;
import com.solvero.exejialid.model.QqList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15–J19: the 排班 tab of MainActivity, its date picker and charts, and the four screens its tiles open. */
public class SchedulingTest extends AppTest {
    /**
     * Set by openTab; if no SchedulingFragment is attached, tab stays null and every v() call
     * throws.
     */
    private MainActivity main;
    private SchedulingFragment tab;

    private static ApiService api() {
        return Retrofit.getApiService();
    }

    /**
     * Shifts today by offset days in the default time zone, letting Calendar carry month and year
     * rollover, then formats with pattern, for example offset 2 with yyyyMMdd gives the date two
     * days ahead as eight digits.
     */
    private static String day(int offset, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new java.text.SimpleDateFormat(pattern).format(c.getTime());
    }

    private void openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.r_lay_02).performClick();
        // Idling the main looper lets the fragment transaction commit, so getFragments includes
        // the tab.
        shadowOf(Looper.getMainLooper()).idle();
        // If more than one fragment matched, the last one wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SchedulingFragment) tab = (SchedulingFragment) f;
        }
    }

    /**
     * The generic return is unchecked: a caller declaring the wrong view type gets a
     * ClassCastException at its assignment.
     */
    private <T extends View> T v(int id) {
        return tab.getView().findViewById(id);
    }

    /**
     * Joins the four tiles as attendance, energy, appointment, remaining, so one string compares
     * the whole dashboard.
     */
    private String tiles() {
        return ((TextView) v(R.id.tvAttendance)).getText() + "," + ((TextView) v(R.id.tvEnergy)).getText() + ","
                + ((TextView) v(R.id.tvAppointment)).getText() + "," + ((TextView) v(R.id.tvRemaining)).getText();
    }

    /**
     * Builds the same string from an API reply using the last entry of each series, which the
     * dashboard must show for the selected day; an empty data1 list makes n equal -1 and throws.
     */
    private static String tiles(CoachPbIndex r) {
        int n = r.getData1().size() - 1;
        return r.getData1().get(n).getWorkNum() + "," + r.getData1().get(n).getNoWorkNum() + ","
                + r.getData2().get(n).getUsedNum() + "," + r.getData2().get(n).getRemainNum();
    }

    /** Taps a tile; checks the started intent's target and hands the activity built from it. */
    private <A extends Activity> A open(int tile, Class<A> cls, String... extras) {
        v(tile).performClick();
        Intent i = nextStarted(main);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        // Extras come as pairs, key at an even index and expected value after it; an odd count
        // throws ArrayIndexOutOfBoundsException.
        for (int k = 0; k < extras.length; k += 2) assertEquals(extras[k + 1], i.getStringExtra(extras[k]));
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /**
     * Adds every shown instance depth-first to out and returns it; hidden views are skipped, which
     * is how a closed date dialog reads as empty.
     */
    static <T extends View> List<T> find(View v, Class<T> c, List<T> out) {
        if (c.isInstance(v) && v.isShown()) out.add(c.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), c, out);
        return out;
    }

    @Test
    public void dashboardShowsTodayPickedDayAndRefreshes() throws Exception {
        login();
        openTab();
        assertEquals(day(0, "yyyy-MM-dd"), ((TextView) v(R.id.tvDate)).getText().toString());
        String today = tiles(api().getCoachPbIndex(day(0, "yyyyMMdd")).execute().body());
        waitFor(() -> tiles().equals(today));
        BarChart bar = v(R.id.mBarChart);
        LineChart line = v(R.id.lineChart);
        // The bar chart holds one dataset and the line chart two, and both reach x value 6.
        assertEquals(1, bar.getData().getDataSetCount());
        assertEquals(2, line.getData().getDataSetCount());
        assertEquals(6f, bar.getData().getXMax(), 0f);
        assertEquals(6f, line.getData().getXMax(), 0f);

        v(R.id.tvDate).performClick();
        View decor = main.getWindow().getDecorView();
        // The date picker is looked up under the activity's decor view.
        DatePicker picker = find(decor, DatePicker.class, new ArrayList<>()).get(0);
        String[] p = day(2, "yyyy-MM-dd").split("-");
        // DatePicker months are zero-based, hence the minus one.
        picker.updateDate(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
        // Clicks every shown button whose label is the confirm text.
        for (Button b : find(decor, Button.class, new ArrayList<>())) if ("确定".contentEquals(b.getText())) b.performClick();
        assertTrue(find(decor, DatePicker.class, new ArrayList<>()).isEmpty());
        assertEquals(day(2, "yyyy-MM-dd"), ((TextView) v(R.id.tvDate)).getText().toString());
        String picked = tiles(api().getCoachPbIndex(day(2, "yyyyMMdd")).execute().body());
        // The two days must hold different data, or the wait below would pass without any reload.
        assertNotEquals(today, picked);
        waitFor(() -> tiles().equals(picked));
        // the tiles hand on the picked day
        open(R.id.linRemaining, RemainingPlacesActivity.class, "date", day(2, "yyyyMMdd"));

        SwipeRefreshLayout swipe = v(R.id.swipeRefreshLayout);
        pull(swipe);
        assertTrue(swipe.isRefreshing());
        waitFor(() -> !swipe.isRefreshing());
        // A refresh reloads the picked day rather than going back to today.
        assertEquals(picked, tiles());
    }

    @Test
    public void expiredLoginShowsServerMessageAndOfflineShowsNetworkError() throws Exception {
        login();
        openTab();
        String today = tiles(api().getCoachPbIndex(day(0, "yyyyMMdd")).execute().body());
        waitFor(() -> tiles().equals(today));
        SwipeRefreshLayout swipe = v(R.id.swipeRefreshLayout);
        // A stale token makes the reply an expired-login message; the spinner stops and the tiles
        // keep today's values.
        MyApplication.rector.setAuthxcid("stale");
        pull(swipe);
        waitForToast("登录已失效，请重新登录");
        assertFalse(swipe.isRefreshing());
        assertEquals(today, tiles());
        // With no active network the next pull fails with the network toast and again stops the
        // spinner.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        pull(swipe);
        waitForToast("网络链接失败，请检查网络！");
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void attendanceListsCoachesStepsDaysAndCalls() throws Exception {
        login();
        openTab();
        AttendanceActivity a = open(R.id.linAttendance, AttendanceActivity.class,
                "date", day(0, "yyyy-MM-dd"), "mDate", day(0, "yyyyMMdd"));
        ListView list = a.findViewById(R.id.listView);
        CqList.DataBean today = api().getCqList(day(0, "yyyyMMdd")).execute().body().getData();
        waitFor(() -> list.getAdapter().getCount() == today.getList().size());
        assertEquals("" + today.getTotalUsed(), ((TextView) a.findViewById(R.id.tvYiYue)).getText().toString());
        assertEquals("" + today.getTotalRemain(), ((TextView) a.findViewById(R.id.tvResidue)).getText().toString());
        assertEquals(today.getList().get(0).getCoach_name(), ((TextView) row(list, 0).findViewById(R.id.txtName)).getText().toString());

        CqList.DataBean next = api().getCqList(day(1, "yyyyMMdd")).execute().body().getData();
        // imRight steps the shown day forward by one.
        a.findViewById(R.id.imRight).performClick();
        // one step at a time: the two days' replies may arrive in either order
        waitFor(() -> ((TextView) a.findViewById(R.id.tvYiYue)).getText().toString().equals("" + next.getTotalUsed()));
        // The pause and the extra wait let the first step's reply settle before the second step.
        Thread.sleep(300);
        waitFor(() -> true);
        a.findViewById(R.id.imRight).performClick();
        assertEquals(day(2, "yyyy-MM-dd"), ((TextView) a.findViewById(R.id.tvYear)).getText().toString());
        CqList.DataBean later = api().getCqList(day(2, "yyyyMMdd")).execute().body().getData();
        // Day two's list size differs from today's, so the count wait below proves that the list
        // was replaced.
        assertNotEquals(today.getList().size(), later.getList().size());
        waitFor(() -> list.getAdapter().getCount() == later.getList().size()
                && ((TextView) a.findViewById(R.id.tvYiYue)).getText().toString().equals("" + later.getTotalUsed()));

        // Tapping a coach name dials that coach's number.
        row(list, 1).findViewById(R.id.txtName).performClick();
        Intent call = nextStarted(a);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + later.getList().get(1).getCoach_phone(), call.getDataString());
    }

    @Test
    public void absenceRowsOpenOneAtATimeWithTheirDays() throws Exception {
        login();
        openTab();
        AbsenteeismActivity a = open(R.id.linAbsenteeism, AbsenteeismActivity.class,
                "date", day(0, "yyyy-MM-dd"), "mDate", day(0, "yyyyMMdd"));
        ListView list = a.findViewById(R.id.listView);
        List<QqList.DataBean> coaches = api().getQqList(day(0, "yyyyMMdd")).execute().body().getData();
        // At least two coaches are needed to check that opening one row closes the other.
        assertTrue(coaches.size() >= 2);
        waitFor(() -> list.getAdapter().getCount() == coaches.size());
        // Each pass opens one row, waits for its day list from the API, and checks that the other
        // row's nested list is GONE.
        for (int pos = 0; pos < 2; pos++) {
            row(list, pos).performClick();
            List<String> days = api().getQqDayList(day(0, "yyyyMMdd"), coaches.get(pos).getCoach_id()).execute().body().getData();
            // A final copy of pos for use in the lambda.
            final int open = pos;
            waitFor(() -> ((ListView) row(list, open).findViewById(R.id.listView)).getAdapter().getCount() == days.size());
            ListView nested = row(list, pos).findViewById(R.id.listView);
            assertEquals(View.VISIBLE, nested.getVisibility());
            assertEquals(days.get(0), ((TextView) row(nested, 0).findViewById(R.id.txtDate)).getText().toString());
            assertEquals(View.GONE, row(list, 1 - pos).findViewById(R.id.listView).getVisibility());
        }
        // coach 0 opened, then (offline) coach 1 laid out before 0's days are handled: they stay out of 1's list
        Runnable layout = () -> {
            // Re-measures and lays out the list at its current size so row views are rebound at
            // once rather than on a later frame.
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        };
        list.getChildAt(0).performClick();
        layout.run();
        Thread.sleep(300);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        list.getChildAt(1).performClick();
        layout.run();
        waitForToast("网络链接失败，请检查网络！");
        // Row 1's nested list stays empty, so coach 0's days did not land in it.
        assertEquals(0, ((ListView) row(list, 1).findViewById(R.id.listView)).getAdapter().getCount());
        // Tapping the open row again closes it.
        row(list, 1).performClick();
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.listView).getVisibility());

        // The phone icon in row 0 dials coach 0.
        row(list, 0).findViewById(R.id.imPhone).performClick();
        assertEquals("tel:" + coaches.get(0).getCoach_phone(), nextStarted(a).getDataString());
    }

    /**
     * Fails unless the popup is showing, then returns its list.
     */
    private static ListView popupList(PopupWindow w) {
        assertTrue(w.isShowing());
        return w.getContentView().findViewById(R.id.listView);
    }

    /**
     * Clicks the first row whose txtName matches exactly, passing the position as id; throws
     * AssertionError when no row matches.
     */
    private static void choose(ListView lv, String text) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View r = row(lv, i);
            if (text.contentEquals(((TextView) r.findViewById(R.id.txtName)).getText())) {
                lv.performItemClick(r, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void bookingsFilterBySubjectAndType() throws Exception {
        login();
        openTab();
        String d = day(0, "yyyyMMdd");
        AppointmentActivity a = open(R.id.linAppointment, AppointmentActivity.class, "date", d);
        ListView list = a.findViewById(R.id.listView);
        // Counts come from the API for each filter pair, with null meaning no filter; the strict
        // inequalities ensure that every filter step changes the count.
        int all = api().getYyList(d, null, null).execute().body().getData().size();
        int km2 = api().getYyList(d, 2, null).execute().body().getData().size();
        int km2Exam = api().getYyList(d, 2, 2).execute().body().getData().size();
        int exam = api().getYyList(d, null, 2).execute().body().getData().size();
        assertTrue(all > km2 && km2 > km2Exam && exam > km2Exam);
        waitFor(() -> list.getAdapter().getCount() == all);

        TextView subjects = a.findViewById(R.id.tvSubjects);
        // subjectPopup stays null until a click can build it, so the click is retried inside the
        // wait.
        waitFor(() -> {
            subjects.performClick();
            return a.subjectPopup != null;
        });
        ListView kms = popupList(a.subjectPopup);
        assertEquals("全部", ((TextView) row(kms, 0).findViewById(R.id.txtName)).getText().toString());
        choose(kms, "科目二");
        // Choosing a row closes the popup and shows the choice in the field.
        assertFalse(a.subjectPopup.isShowing());
        assertEquals("科目二", subjects.getText().toString());
        waitFor(() -> list.getAdapter().getCount() == km2);

        a.findViewById(R.id.tvPlaces).performClick();
        ListView types = popupList(a.orderTypePopup);
        // The type popup offers exactly three options.
        assertEquals(3, types.getAdapter().getCount());
        choose(types, "考前");
        waitFor(() -> list.getAdapter().getCount() == km2Exam);
        assertEquals("考前", ((TextView) a.findViewById(R.id.tvPlaces)).getText().toString());

        // Resetting the subject to all keeps the type filter, so the count becomes the type-only
        // count.
        subjects.performClick();
        choose(popupList(a.subjectPopup), "全部");
        waitFor(() -> list.getAdapter().getCount() == exam);
    }

    @Test
    public void remainingPlacesFilterBySubjectAndClass() throws Exception {
        login();
        openTab();
        String d = day(0, "yyyyMMdd");
        RemainingPlacesActivity a = open(R.id.linRemaining, RemainingPlacesActivity.class, "date", d);
        ListView list = a.findViewById(R.id.listView);
        int all = api().getRemainList(d, null, null, null).execute().body().getData().size();
        int km3 = api().getRemainList(d, 3, null, null).execute().body().getData().size();
        int km3Vip = api().getRemainList(d, 3, 2, null).execute().body().getData().size();
        // Each filter step must shrink the count, or the waits below could pass without filtering.
        assertTrue(all > km3 && km3 > km3Vip);
        waitFor(() -> list.getAdapter().getCount() == all);

        waitFor(() -> {
            a.findViewById(R.id.tvSubjects).performClick();
            return a.subjectPopup != null;
        });
        choose(popupList(a.subjectPopup), "科目三");
        waitFor(() -> list.getAdapter().getCount() == km3);
        // The first filtered row shows the chosen subject.
        assertEquals("科目三", ((TextView) row(list, 0).findViewById(R.id.txtKm)).getText().toString());

        // classPopup is also null until a click can build it, hence the retried click.
        waitFor(() -> {
            a.findViewById(R.id.tvClass).performClick();
            return a.classPopup != null;
        });
        ListView classes = popupList(a.classPopup);
        assertEquals("全部", ((TextView) row(classes, 0).findViewById(R.id.txtName)).getText().toString());
        choose(classes, "C1VIP班");
        waitFor(() -> list.getAdapter().getCount() == km3Vip);
        assertEquals("C1VIP班", ((TextView) a.findViewById(R.id.tvClass)).getText().toString());
    }
}
