/*
 * Robolectric tests that run StatisticalFragment inside a bare FragmentActivity and check what it
 * shows against data from the same API. host attaches the fragment at once, txt reads a TextView,
 * and ys and percent read private fields by reflection so chart series and gauge values can be
 * compared as numbers. The load test first fetches the statistic index itself through
 * Retrofit.getApiService() and uses that body as the expected values. The failure test changes
 * Retrofit.BASE_URL so the load fails, then restores it before pressing retry. The expiry test
 * skips login() and expects the "system" preferences to be cleared and LoginActivity to be
 * started.
 */
package com.solvero.exejialid.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.solvero.exejialid.AppTest;
import com.solvero.exejialid.R;
import com.solvero.exejialid.activity.LoginActivity;
import com.solvero.exejialid.api.Retrofit;
import com.solvero.exejialid.model.StatisticalModel;
import com.solvero.exejialid.widget.GradientProgressBar;
import com.solvero.exejialid.widget.MyListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J25: StatisticalFragment hosted in a plain FragmentActivity, against the stand-in. */
public class StatisticalFragmentTest extends AppTest {

    static FragmentActivity host(Fragment f) {
        // setup() takes the activity through its start-up lifecycle, so it is ready to host a
        // fragment before the transaction.
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction synchronously, so the fragment's views exist when host
        // returns; android.R.id.content is the activity's root content frame.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return a;
    }

    /** The y values of a chart's data set (the chart stand-in keeps them in DataSet.values). */
    @SuppressWarnings("unchecked")
    static float[] ys(LineChart chart, int set) throws Exception {
        // The entries are read straight from the data set's private "values" list, because the
        // test needs every y value of one series, picked by its index.
        Field f = DataSet.class.getDeclaredField("values");
        f.setAccessible(true);
        List<Entry> es = (List<Entry>) f.get(chart.getData().getDataSetByIndex(set));
        float[] out = new float[es.size()];
        for (int i = 0; i < out.length; i++) {
            // Each entry's x must equal its position, so out[i] is point i of the chart; a gap or
            // reordering in x fails the test here.
            assertEquals(i, es.get(i).getX(), 0f);
            out[i] = es.get(i).getY();
        }
        return out;
    }

    private static String txt(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads the gauge's private int "percent", which is the value the gauge was set to.
     */
    private static int percent(View bar) throws Exception {
        Field f = GradientProgressBar.class.getDeclaredField("percent");
        f.setAccessible(true);
        return f.getInt(bar);
    }

    @Test
    public void loadShowsCountsGaugesClassesAndChartsAndTabsSwitchSeries() throws Exception {
        login();
        // execute() makes the call synchronously on the test thread, so the expected data are
        // ready before the fragment starts its own load.
        StatisticalModel.DataBean d = Retrofit.getApiService().getStatisticIndex("").execute().body().getData();
        // Every later lookup goes through the swipeRefreshLayout view, so only views inside that
        // layout are checked.
        View v = host(new StatisticalFragment()).findViewById(R.id.swipeRefreshLayout);
        // Waits until the total line carries its prefix, which marks the load as shown, before any
        // value is compared.
        waitFor(() -> txt(v, R.id.students_sum_txt).startsWith("总学员："));
        StatisticalModel.DataBean.StudentBean s = d.getStudent();
        assertEquals("总学员：" + s.getAllNum(), txt(v, R.id.students_sum_txt));
        // Several values are joined with "|" so one assertEquals covers them, and a failure
        // message shows all of them at once.
        assertEquals(s.getTodayAddNum() + "|" + s.getYesterdayAddNum(), txt(v, R.id.new_num_txt) + "|" + txt(v, R.id.yesterday_num_txt));
        assertEquals(s.getAllNumOnline() + "|新增" + s.getTodayAddNumOnline() + "|昨日" + s.getYesterdayAddNumOnline(),
                txt(v, R.id.online_num) + "|" + txt(v, R.id.online_xzen_txt) + "|" + txt(v, R.id.online_zzen_txt));
        assertEquals(s.getAllNumOutline() + "|新增" + s.getTodayAddNumOutline() + "|昨日" + s.getYesterdayAddNumOutline(),
                txt(v, R.id.offline_num) + "|" + txt(v, R.id.offline_xzen_txt) + "|" + txt(v, R.id.offline_zzen_txt));
        String one = d.getExercise().getKmOnePass(), four = d.getExercise().getKmFourPass();
        assertEquals(one + "|" + four, txt(v, R.id.keyi_Passrate) + "|" + txt(v, R.id.kesi_Passrate));
        // Only a whole-number rate can match: for example, "67%" equals a gauge percent of 67 plus
        // "%".
        assertEquals(one, percent(v.findViewById(R.id.doughnutView_yi)) + "%");
        assertEquals(four, percent(v.findViewById(R.id.doughnutView_si)) + "%");

        MyListView classes = v.findViewById(R.id.classtype_listview);
        List<StatisticalModel.DataBean.ClassBean.SchoolClassListBean> cl = d.getClassX().getSchoolClassList();
        assertEquals(cl.size(), classes.getAdapter().getCount());
        // Asks the adapter to build row 0 with no view to reuse, then checks that row's name and
        // price texts.
        View row = classes.getAdapter().getView(0, null, classes);
        assertEquals(cl.get(0).getClassName() + "|" + cl.get(0).getSalePrice(), txt(row, R.id.class_name2_txt) + "|" + txt(row, R.id.class_num2_txt));

        List<StatisticalModel.DataBean.YuekeBean.YueKeListBean> yk = d.getYueke().getYueKeList();
        LineChart c1 = v.findViewById(R.id.chart1), c2 = v.findViewById(R.id.chart2), c3 = v.findViewById(R.id.chart3),
                c4 = v.findViewById(R.id.chart4);
        // chart4 holds two series: share counts at index 0 and visit counts at index 1.
        float[] y1 = ys(c1, 0), y2 = ys(c2, 0), y3 = ys(c3, 0), share = ys(c4, 0), visit = ys(c4, 1);
        assertEquals(yk.size(), y1.length);
        for (int i = 0; i < yk.size(); i++) {
            assertEquals(yk.get(i).getNumber(), y1[i], 0f);
            assertEquals(d.getSchedule().getScheduleList().get(i).getNumber(), y2[i], 0f);
            assertEquals(d.getYuekao().getYueKaoList().get(i).getNumber(), y3[i], 0f);
            // The model gives share and visit counts as strings, so the float y is cast to int and
            // turned into text; for example, 12.0f becomes "12".
            assertEquals(d.getShare().get(i).getShare_num(), (int) share[i] + "");
            assertEquals(d.getShare().get(i).getVisit_num(), (int) visit[i] + "");
        }

        // After each tab click, chart1 is read again, because the click changes the series it
        // shows: first to orderNumber, then to cancelNumber.
        v.findViewById(R.id.statis_reservationNum_txt).performClick();
        y1 = ys(c1, 0);
        for (int i = 0; i < yk.size(); i++) assertEquals(yk.get(i).getOrderNumber(), y1[i], 0f);
        v.findViewById(R.id.statis_cancelNum_txt).performClick();
        y1 = ys(c1, 0);
        for (int i = 0; i < yk.size(); i++) assertEquals(yk.get(i).getCancelNumber(), y1[i], 0f);
    }

    @Test
    public void failedLoadOffersRetryThatLoads() throws Exception {
        login();
        String base = Retrofit.BASE_URL;
        Retrofit.BASE_URL = "http://localhost:1/xc/";
        FragmentActivity a = host(new StatisticalFragment());
        TextView failure = a.findViewById(R.id.failure_txt);
        waitFor(() -> failure.getVisibility() == View.VISIBLE);
        assertEquals("加载数据失败！\n\n点击重试", failure.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.swipeRefreshLayout).getVisibility());

        // The URL is put back before the click, so the retry can reach the server and load the
        // data.
        Retrofit.BASE_URL = base;
        failure.performClick();
        waitFor(() -> failure.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.swipeRefreshLayout).getVisibility());
        assertTrue(txt(a.getWindow().getDecorView(), R.id.students_sum_txt).startsWith("总学员："));
    }

    @Test
    public void expiredLoginClearsStoreAndOpensLogin() {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // A value is stored first, so the final isEmpty check shows the store was really cleared.
        app.getSharedPreferences("system", Context.MODE_PRIVATE).edit().putString("k", "v").commit();
        // No login() here, so the fragment's request carries no valid login and the reply reports
        // it as expired.
        FragmentActivity a = host(new StatisticalFragment());
        // A one-element array lets the lambda store the started Intent while the variable itself
        // stays effectively final.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(a)) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(1, next[0].getIntExtra("source", -1));
        assertTrue(app.getSharedPreferences("system", Context.MODE_PRIVATE).getAll().isEmpty());
    }
}
