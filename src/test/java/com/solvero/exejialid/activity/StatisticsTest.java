/*
 * Robolectric tests for the statistics screens: yearly pass-rate charts and per-subject pass
 * figures (PassRateActivity), income by month (DrivingIncomeActivity), class sales with sorting
 * and order details (ClassStatisticsActivity, OrderDetailsActivity), and student flow
 * (StudentsFlowActivity). Each test builds its activity directly, asks the same ApiService with
 * the same parameters, and waits until the screen matches that reply. Chart contents are read by
 * reflection from MPAndroidChart's DataSet and BarEntry fields. List contents are read by having
 * the adapter make each row and joining that row's texts.
 */
package com.solvero.exejialid.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.solvero.exejialid.AppTest;
import com.solvero.exejialid.R;
import com.solvero.exejialid.api.ApiService;
import com.solvero.exejialid.api.Retrofit;
import com.solvero.exejialid.model.ClassMoney;
import com.solvero.exejialid.model.IncomeSurface;
import com.solvero.exejialid.model.OrderDetail;
import com.solvero.exejialid.model.PassRate;
import com.solvero.exejialid.model.PassRateYear;
import com.solvero.exejialid.model.StudentFlowTable;
import com.solvero.exejialid.util.TimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J21–J24: the statistics screens, started by intent, against the stand-in; shown figures = the stand-in's replies. */
public class StatisticsTest extends AppTest {

    private static ApiService api() {
        return Retrofit.getApiService();
    }

    /** The entries a chart stand-in keeps in data set i (read from the stand-in, which has no getter for them). */
    @SuppressWarnings("unchecked")
    private static List<Entry> entries(Chart<?> chart, int i) {
        try {
            // Reads the private values field of data set i; a failed lookup becomes an
            // AssertionError, so the test fails instead of throwing a checked exception.
            Field f = DataSet.class.getDeclaredField("values");
            f.setAccessible(true);
            return (List<Entry>) f.get(((ChartData<?>) chart.getData()).getDataSetByIndex(i));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static float[] stack(Entry e) {
        try {
            // Returns a bar's stacked values from the private yVals field; flowShows expects pairs
            // such as {-3, 5} for 3 below zero and 5 above.
            Field f = BarEntry.class.getDeclaredField("yVals");
            f.setAccessible(true);
            return (float[]) f.get(e);
        } catch (ReflectiveOperationException ex) {
            throw new AssertionError(ex);
        }
    }

    /** Texts of each row the list's adapter makes, "|"-joined; rows it hides give "". */
    private static List<String> rows(ListView lv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Each row is made fresh with a null convertView, so rows the ListView has not laid
            // out are read as well.
            out.add(texts(lv.getAdapter().getView(i, null, lv)).trim().replace('\n', '|'));
        }
        return out;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for the first view of the given type, also matching the id unless id is
     * 0; returns null when nothing matches. This finds the date picker, which sits somewhere in
     * the decor view rather than under a known id.
     */
    private static View find(View v, Class<?> type, int id) {
        if (type.isInstance(v) && (id == 0 || v.getId() == id)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), type, id);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Taps a date field, sets the picker of pickerview_start_time and taps 完成, as a user does. */
    private static void pick(PassRateActivity a, int field, Calendar c) {
        a.findViewById(field).performClick();
        View decor = a.getWindow().getDecorView();
        ((DatePicker) find(decor, DatePicker.class, 0)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        find(decor, TextView.class, R.id.tv_finish).performClick();
        // The picker must be gone after 完成, which shows the date was accepted.
        assertNull(find(decor, DatePicker.class, 0));
    }

    private static String ymd(Calendar c) {
        // Formats a date with TimeUtils.dateToStr, the form the date fields show and the requests
        // carry.
        return TimeUtils.dateToStr(c.getTime());
    }

    // ---- J21 ------------------------------------------------------------------------------

    private static boolean chartsShow(Chart<?>[] charts, String year) throws Exception {
        // Fetches the year's reply and checks each of the three subject charts. An empty month
        // list requires a chart with no data. Otherwise data set 0 must hold the pass rates and
        // data set 1 the head counts, entry by entry in reply order. A mismatch returns false
        // rather than failing, so waitCharts can keep waiting.
        PassRateYear.DataBean d = api().passRateYear(year).execute().body().getData();
        List<List<PassRateYear.ListBean1>> km = Arrays.asList(d.getKm1(), d.getKm2(), d.getKm3());
        for (int k = 0; k < 3; k++) {
            if (km.get(k).isEmpty()) {
                if (charts[k].getData() != null) return false;
                continue;
            }
            if (charts[k].getData() == null || entries(charts[k], 0).size() != km.get(k).size()) return false;
            for (int i = 0; i < km.get(k).size(); i++) {
                if (entries(charts[k], 0).get(i).getY() != km.get(k).get(i).getPass_rate()
                        || entries(charts[k], 1).get(i).getY() != km.get(k).get(i).getRenshu()) return false;
            }
        }
        return true;
    }

    private static void waitCharts(Chart<?>[] charts, String year) {
        // Wraps the checked exceptions of chartsShow in AssertionError so the check fits inside a
        // waitFor condition.
        waitFor(() -> {
            try {
                return chartsShow(charts, year);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void passRateYearFillsTheChartsAndTheYearArrowsReload() throws Exception {
        login();
        PassRateActivity a = Robolectric.buildActivity(PassRateActivity.class).setup().get();
        int year = TimeUtils.getYear();
        Chart<?>[] charts = {a.findViewById(R.id.combineChart1), a.findViewById(R.id.combineChart2), a.findViewById(R.id.combineChart3)};
        // The screen opens on the current year.
        assertEquals(year + "", text(a.getWindow().getDecorView(), R.id.tvYear));
        waitCharts(charts, year + "");
        // The current year must have at least one month, so the check cannot pass on empty charts
        // alone.
        assertTrue(entries(charts[0], 1).size() > 0);

        a.findViewById(R.id.imLeft).performClick();
        assertEquals((year - 1) + "", text(a.getWindow().getDecorView(), R.id.tvYear));
        waitCharts(charts, (year - 1) + "");
        // Last year is complete: subject 2's count set has twelve monthly entries.
        assertEquals(12, entries(charts[1], 1).size());

        // A year with no months yet clears the three charts.
        a.findViewById(R.id.imRight).performClick();
        // Back at this year, the charts fill again before the move to next year.
        waitCharts(charts, year + "");
        a.findViewById(R.id.imRight).performClick();
        assertEquals((year + 1) + "", text(a.getWindow().getDecorView(), R.id.tvYear));
        waitFor(() -> charts[0].getData() == null && charts[1].getData() == null && charts[2].getData() == null);
    }

    private static List<String> subjects(PassRate.DataBean d) {
        int[] pass = {d.getKm1PassStudent(), d.getKm2PassStudent(), d.getKm3PassStudent(), d.getKm4PassStudent()};
        int[] fail = {d.getNotKm1PassStudent(), d.getNotKm2PassStudent(), d.getNotKm3PassStudent(), d.getNotKm4PassStudent()};
        String[] rate = {d.getKm1PassRateStr(), d.getKm2PassRateStr(), d.getKm3PassRateStr(), d.getKm4PassRateStr()};
        List<String> out = new ArrayList<>();
        // Builds each subject's expected row as pass/fail/total/rate%, with the total summed here
        // rather than taken from the reply. For example, 8 passed, 2 failed and rate "80" give
        // "8/2/10/80%".
        for (int k = 0; k < 4; k++) out.add(pass[k] + "/" + fail[k] + "/" + (pass[k] + fail[k]) + "/" + rate[k] + "%");
        return out;
    }

    private static List<String> subjectsQuietly(String start, String end) {
        try {
            // Always asks for period type 4; unchecked, so it can be called inside a waitFor
            // lambda.
            return subjects(api().getExamPassRate(4, start, end).execute().body().getData());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static List<String> subjectRows(ListView lv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            // Row text in the same pass/fail/total/rate shape that subjects() builds.
            out.add(text(row, R.id.kemu_passnum) + "/" + text(row, R.id.kemu_nopassnum) + "/" + text(row, R.id.kemu_total) + "/" + text(row, R.id.kemu_lv));
        }
        return out;
    }

    @Test
    public void subjectTabLoadsThePickedRange() throws Exception {
        login();
        PassRateActivity a = Robolectric.buildActivity(PassRateActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.list_view);
        a.findViewById(R.id.tab2_lay).performClick();
        // Tapping tab 2 shows the subject list.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tab2_main).getVisibility());
        Calendar start = Calendar.getInstance(), end = Calendar.getInstance();
        // The default range runs from the first of this month to today.
        start.set(Calendar.DATE, 1);
        waitFor(() -> subjectRows(lv).equals(subjectsQuietly(ymd(start), ymd(end))));
        // The new start is 40 days before the 1st and the new end is yesterday. Picking only the
        // start reloads up to today, because the end field still holds today.
        start.add(Calendar.DATE, -40);
        end.add(Calendar.DATE, -1);
        pick(a, R.id.startTime, start);
        waitFor(() -> subjectRows(lv).equals(subjectsQuietly(ymd(start), ymd(Calendar.getInstance()))));
        pick(a, R.id.endTime, end);
        assertEquals(ymd(start), text(a.getWindow().getDecorView(), R.id.startTime));
        assertEquals(ymd(end), text(a.getWindow().getDecorView(), R.id.endTime));
        // The picked range is period type 4, as the school tab sends it.
        PassRate.DataBean range = api().getExamPassRate(4, ymd(start), ymd(end)).execute().body().getData();
        // Type 0 must give different figures, so the match below proves the screen sent type 4.
        assertNotEquals(subjects(api().getExamPassRate(0, ymd(start), ymd(end)).execute().body().getData()), subjects(range));
        waitFor(() -> subjectRows(lv).equals(subjects(range)));
        // The fourth row is subject four, so all four subjects are listed in order.
        assertEquals("科目四", text(lv.getAdapter().getView(3, null, lv), R.id.kemuTxt));

        // A start after the end: the server's message, and the rows go back to "-".
        Calendar late = Calendar.getInstance();
        // Today as start is later than yesterday's end, so the server answers with its message and
        // the first row resets to dashes.
        pick(a, R.id.startTime, late);
        waitForToast("开始日期不能晚于结束日期");
        waitFor(() -> subjectRows(lv).get(0).equals("-/-/-/-"));
    }

    // ---- J22 ------------------------------------------------------------------------------

    @Test
    public void incomeShowsThisAndLastYearAndTheMonthRows() throws Exception {
        login();
        DrivingIncomeActivity a = Robolectric.buildActivity(DrivingIncomeActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        int year = TimeUtils.getYear();
        List<IncomeSurface.DataBean> reply = api().incomeSurface(year + "").execute().body().getData();
        // The last element of the reply is the year's total; the elements before it are the month
        // rows.
        IncomeSurface.DataBean total = reply.get(reply.size() - 1);
        // Amounts are shown with two decimals; for example, "1234.5" shows as 1234.50.
        DecimalFormat two = new DecimalFormat("0.00");
        waitFor(() -> text(root, R.id.txtYear1).length() > 0);
        assertEquals(year + "|" + (year - 1), text(root, R.id.tvYear1) + "|" + text(root, R.id.tvYear2));
        assertEquals(two.format(Double.parseDouble(total.getThis_year())), text(root, R.id.txtYear1));
        assertEquals(two.format(Double.parseDouble(total.getLast_year())), text(root, R.id.txtYear2));
        assertEquals(total.getPercent(), text(root, R.id.txtThan));
        List<String> expected = new ArrayList<>();
        for (IncomeSurface.DataBean m : reply.subList(0, reply.size() - 1)) {
            // A month without figures comes as "-" and is shown as it is, without formatting.
            expected.add(m.getMonth() + "|" + ("-".equals(m.getThis_year()) ? "-" : two.format(Double.parseDouble(m.getThis_year())))
                    + "|" + ("-".equals(m.getLast_year()) ? "-" : two.format(Double.parseDouble(m.getLast_year()))) + "|" + m.getPercent());
        }
        expected.add("");   // the total row is in the list but hidden
        assertEquals(expected, rows(a.findViewById(R.id.listView)));
    }

    // ---- J23 ------------------------------------------------------------------------------

    private static List<String> classRows(ListView lv) {
        List<String> out = new ArrayList<>();
        // Keeps only the first two fields of each row, class name and count, which is what
        // classMoney returns.
        for (String r : rows(lv)) out.add(r.split("\\|")[0] + "|" + r.split("\\|")[1]);
        return out;
    }

    private static List<String> classMoney(String riqi, Integer renshu, Integer pingjun) throws Exception {
        List<String> out = new ArrayList<>();
        // Always asks for page 1; the callers set renshu or pingjun to 2 or 1 and leave the other
        // null to choose the sort.
        for (ClassMoney.DataBean c : api().classMoney(riqi, 1, renshu, pingjun).execute().body().getData()) {
            out.add(c.getClass_name() + "|" + c.getNums());
        }
        return out;
    }

    private static void tapAndWait(View tap, ListView lv, List<String> expected) {
        tap.performClick();
        // Each tap must lead to exactly the expected rows.
        waitFor(() -> classRows(lv).equals(expected));
    }

    @Test
    public void classMoneySortsByCountOrPriceAndOpensTheOrders() throws Exception {
        login();
        ClassStatisticsActivity a = Robolectric.buildActivity(ClassStatisticsActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.listView);
        String month = TimeUtils.formatPhotoDate3(System.currentTimeMillis()), riqi = month.replace("-", "");
        assertEquals(month, text(a.getWindow().getDecorView(), R.id.tvYear));
        List<String> countDown = classMoney(riqi, 2, null), countUp = classMoney(riqi, 1, null);
        // The two orders must differ, or the taps below would prove nothing.
        assertNotEquals(countDown, countUp);
        // The list opens sorted by count with renshu 2. Each tap on tvNumber or tvPrice flips that
        // column's direction, and the last tap shows that leaving the price sort returns to the
        // descending count sort.
        waitFor(() -> classRows(lv).equals(countDown));
        tapAndWait(a.findViewById(R.id.tvNumber), lv, countUp);
        tapAndWait(a.findViewById(R.id.tvNumber), lv, countDown);
        List<String> priceDown = classMoney(riqi, null, 2), priceUp = classMoney(riqi, null, 1);
        assertNotEquals(priceDown, priceUp);
        tapAndWait(a.findViewById(R.id.tvPrice), lv, priceDown);
        tapAndWait(a.findViewById(R.id.tvPrice), lv, priceUp);
        tapAndWait(a.findViewById(R.id.tvNumber), lv, countDown);

        // 查看详情 on the class with most orders today → OrderDetailsActivity with its classId → orderDetail.
        String today = TimeUtils.formatPhotoDate(System.currentTimeMillis());
        // Finds the row whose class has the most orders today, keeping the first row on ties.
        View row = null;
        int most = -1;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            String id = ((ClassMoney.DataBean) lv.getAdapter().getItem(i)).getClass_id();
            int n = api().orderDetail(today, 1, 2, null, Integer.valueOf(id)).execute().body().getData().size();
            if (n > most) {
                most = n;
                row = lv.getAdapter().getView(i, null, lv);
            }
        }
        // At least two orders are needed, so the detail sorts below can actually reorder rows.
        assertTrue(most >= 2);
        row.findViewById(R.id.txtDetail).performClick();
        Intent next = nextStarted(a);
        assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        // classId travels as a String extra and is parsed back to an int for the API call.
        int classId = Integer.valueOf(next.getStringExtra("classId"));
        OrderDetailsActivity d = Robolectric.buildActivity(OrderDetailsActivity.class, next).setup().get();
        ListView dl = d.findViewById(R.id.listView);
        // Each step pairs a tap with the sort pair the detail list must then use. It opens with
        // {2,0}, tvDate flips it to {1,0}, tvPrice switches to {0,2} and then {0,1}, and tvDate
        // returns to {2,0}; a 0 is sent as null.
        int[][] sorts = {{2, 0}, {1, 0}, {0, 2}, {0, 1}, {2, 0}};
        int[] taps = {0, R.id.tvDate, R.id.tvPrice, R.id.tvPrice, R.id.tvDate};
        for (int s = 0; s < sorts.length; s++) {
            if (taps[s] != 0) d.findViewById(taps[s]).performClick();
            List<String> expected = new ArrayList<>();
            for (OrderDetail.DataBean o : api().orderDetail(today, 1, sorts[s][0] == 0 ? null : sorts[s][0],
                    sorts[s][1] == 0 ? null : sorts[s][1], classId).execute().body().getData()) {
                // Money is shown without decimals; for example, "150.00" shows as 150.
                expected.add(o.getFull_name() + "|" + o.getClass_name() + "|" + o.getShijian() + "|" + new DecimalFormat("0").format(Double.parseDouble(o.getMoney())));
            }
            waitFor(() -> rows(dl).equals(expected));
        }
    }

    @Test
    public void monthArrowsCrossTheYearEndAndResetThePriceSort() throws Exception {
        login();
        ClassStatisticsActivity a = Robolectric.buildActivity(ClassStatisticsActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.listView);
        Calendar c = Calendar.getInstance();
        // months is 1-based: in March it is 3, and the loop below steps through 2, 1 and then 0,
        // which is December of the previous year.
        int year = c.get(Calendar.YEAR), months = c.get(Calendar.MONTH) + 1;
        String riqi = TimeUtils.formatPhotoDate3(System.currentTimeMillis()).replace("-", "");
        waitFor(() -> classRows(lv).equals(classMoneyQuietly(riqi, 2, null)));
        // Switches to the descending price sort first, so each month change can show the sort
        // going back to count.
        tapAndWait(a.findViewById(R.id.tvPrice), lv, classMoney(riqi, null, 2));
        // Back month by month to December of last year; each month is sorted by count again.
        for (int m = months - 1; m >= 0; m--) {
            // m 0 gives the previous year with -12; other months use two digits, such as -03.
            String ym = m == 0 ? (year - 1) + "-12" : String.format("%d-%02d", year, m);
            tapAndWait(a.findViewById(R.id.imLeft), lv, classMoney(ym.replace("-", ""), 2, null));
            assertEquals(ym, text(a.getWindow().getDecorView(), R.id.tvYear));
        }
        // One step forward from December crosses into January of this year.
        tapAndWait(a.findViewById(R.id.imRight), lv, classMoney(year + "01", 2, null));
        assertEquals(year + "-01", text(a.getWindow().getDecorView(), R.id.tvYear));
    }

    private static List<String> classMoneyQuietly(String riqi, Integer renshu, Integer pingjun) {
        try {
            // Unchecked wrapper of classMoney for use inside waitFor.
            return classMoney(riqi, renshu, pingjun);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    // ---- J24 ------------------------------------------------------------------------------

    private static boolean flowShows(StudentsFlowActivity a, String year) throws Exception {
        // Compares the screen with the year's reply. tvSignUp must show the nazhao total and
        // tvLicense the order total. The progress bar must show the nazhao share in whole percent,
        // for example 3 and 9 give 25, or 50 when both are 0. The chart must hold twelve bars.
        StudentFlowTable.DataBean d = api().studentFlowTable(1, year).execute().body().getData();
        View root = a.getWindow().getDecorView();
        Chart<?> chart = a.findViewById(R.id.mHorizontalBarChart);
        int lic = d.getTotal_nazhao_shuliang(), ord = d.getTotal_order_shuliang();
        int progress = lic + ord == 0 ? 50 : (int) (100.0 * lic / (lic + ord));
        if (!text(root, R.id.tvSignUp).equals(lic + "") || !text(root, R.id.tvLicense).equals(ord + "")
                || ((ProgressBar) a.findViewById(R.id.sProgressBar1)).getProgress() != progress || chart.getData() == null) {
            return false;
        }
        List<Entry> bars = entries(chart, 0);
        if (bars.size() != 12) return false;
        for (int i = 0; i < 12; i++) {
            // Months missing from the reply must appear as empty bars.
            StudentFlowTable.ListBean m = i < d.getYufen_list().size() ? d.getYufen_list().get(i) : null;
            float[] want = {m == null ? 0 : -m.getNazhao_shuliang(), m == null ? 0 : m.getOrder_shuliang()};
            // Each bar stacks nazhao below zero and orders above it, and bar i sits at x = 10·i +
            // 5, that is 5, 15, up to 115.
            if (bars.get(i).getX() != 10 * i + 5 || !Arrays.equals(want, stack(bars.get(i)))) return false;
        }
        return true;
    }

    private static void waitFlow(StudentsFlowActivity a, String year) {
        waitFor(() -> {
            try {
                return flowShows(a, year);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void studentFlowShowsTotalsProgressAndBarsAndYearArrowsReload() throws Exception {
        login();
        StudentsFlowActivity a = Robolectric.buildActivity(StudentsFlowActivity.class).setup().get();
        int year = TimeUtils.getYear();
        assertEquals(year + "", text(a.getWindow().getDecorView(), R.id.tvYear));
        waitFlow(a, year + "");
        // tvSignUp shows the licences (nazhao), tvLicense the enrolments (order): their labels say so.
        for (int id : new int[]{R.id.tvSignUp, R.id.tvLicense}) {
            ViewGroup line = (ViewGroup) a.findViewById(id).getParent();
            // Reads the label just before each value in its parent line.
            assertEquals(id == R.id.tvSignUp ? "拿证：" : "报名：", ((TextView) line.getChildAt(line.indexOfChild(a.findViewById(id)) - 1)).getText());
        }
        // This year must have enrolments, so matching totals are not just zeros.
        assertTrue(api().studentFlowTable(1, year + "").execute().body().getData().getTotal_order_shuliang() > 0);
        a.findViewById(R.id.imLeft).performClick();
        assertEquals((year - 1) + "", text(a.getWindow().getDecorView(), R.id.tvYear));
        waitFlow(a, (year - 1) + "");
        // Next year has nothing yet: both totals 0, the bar at half, twelve empty bars.
        a.findViewById(R.id.imRight).performClick();
        waitFlow(a, year + "");
        a.findViewById(R.id.imRight).performClick();
        assertEquals((year + 1) + "", text(a.getWindow().getDecorView(), R.id.tvYear));
        waitFlow(a, (year + 1) + "");
        // Next year's empty totals leave the progress bar at the half-way value of 50.
        assertEquals(50, ((ProgressBar) a.findViewById(R.id.sProgressBar1)).getProgress());
    }
}
