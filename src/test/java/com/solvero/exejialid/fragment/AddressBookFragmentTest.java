/*
 * Robolectric tests for AddressBookFragment's share statistics, comparing the list and chart with
 * replies fetched directly through the same Retrofit API service. The month view comes first: one
 * row per day from the first of the month through today, plus a chart whose first two series hold
 * share and visit counts per day. The 周 tab switches to the Monday-to-Sunday week containing
 * today. 明细 then starts ShareDetailActivity with that range in the "st" and "et" extras, and its
 * list is checked against the per-coach detail reply. The 日 tab narrows the range to today, and
 * the second test checks that the week range survives the host going through stop and restart.
 */
package com.solvero.exejialid.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.solvero.exejialid.AppTest;
import com.solvero.exejialid.R;
import com.solvero.exejialid.activity.ShareDetailActivity;
import com.solvero.exejialid.api.Retrofit;
import com.solvero.exejialid.model.ShareDetailModel;
import com.solvero.exejialid.model.ShareStatisticsModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J27: AddressBookFragment (share statistics) hosted in a plain FragmentActivity, its 月/周/日 tabs, then ShareDetailActivity. */
public class AddressBookFragmentTest extends AppTest {

    /**
     * Concatenates every row's texts by having the adapter build each view with no recycled view,
     * so rows count whether or not they are on screen.
     */
    private static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) sb.append(texts(list.getAdapter().getView(i, null, list)));
        return sb.toString();
    }

    /**
     * Builds the text rows() should show for a range. For each day it takes characters 4 to 7 of
     * the day string (substring's end index is exclusive), then the share, visit and dj counts,
     * each followed by a newline.
     */
    private static String dayRows(String st, String et) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (ShareStatisticsModel.DataBean b : Retrofit.getApiService().shareDay(st, et).execute().body().getData()) {
            sb.append(b.getDay().substring(4, 8)).append('\n').append(b.getShare_num()).append('\n')
                    .append(b.getVisit_num()).append('\n').append(b.getDj_num()).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void monthRowsAndChartWeekTabAndDetailPerCoach() throws Exception {
        login();
        LocalDate t = LocalDate.now();
        // LocalDate.toString gives ISO yyyy-MM-dd, the form passed to shareDay and expected in the
        // detail extras.
        String first = t.withDayOfMonth(1).toString(), last = t.withDayOfMonth(t.lengthOfMonth()).toString();
        List<ShareStatisticsModel.DataBean> month = Retrofit.getApiService().shareDay(first, last).execute().body().getData();
        String monthRows = dayRows(first, last);
        FragmentActivity a = StatisticalFragmentTest.host(new AddressBookFragment());
        ListView list = a.findViewById(R.id.listView);
        // The reply arrives asynchronously, so waitFor polls until the list text matches instead
        // of asserting at once.
        waitFor(() -> rows(list).equals(monthRows));
        // The month reply has one entry per day elapsed so far, today included: on the 15th, 15
        // entries.
        assertEquals(t.getDayOfMonth(), month.size());
        LineChart chart = a.findViewById(R.id.chart4);
        // Series 0 holds share counts and series 1 visit counts; entry i of each must match day i
        // of the reply, cast to int for comparison.
        float[] share = StatisticalFragmentTest.ys(chart, 0), visit = StatisticalFragmentTest.ys(chart, 1);
        assertEquals(month.size(), share.length);
        for (int i = 0; i < share.length; i++) {
            assertEquals(month.get(i).getShare_num() + "|" + month.get(i).getVisit_num(), (int) share[i] + "|" + (int) visit[i]);
        }

        a.findViewById(R.id.tv_zhou).performClick();
        a.findViewById(R.id.tv_mingxi).performClick();
        // nextStarted returns the intent the fragment tried to start; the detail screen is not run
        // by the click.
        Intent detail = nextStarted(a);
        String st = detail.getStringExtra("st"), et = detail.getStringExtra("et");
        LocalDate monday = LocalDate.parse(st);
        assertEquals(DayOfWeek.MONDAY, monday.getDayOfWeek());
        assertEquals(monday.plusDays(6).toString(), et);
        // Today must fall inside the seven-day range.
        assertTrue(!t.isBefore(monday) && !t.isAfter(monday.plusDays(6)));
        String weekRows = dayRows(st, et);
        waitFor(() -> rows(list).equals(weekRows));

        StringBuilder perCoach = new StringBuilder();
        // Formats the per-coach reply in the same field order the detail rows show: coach, stage,
        // share, visit and dj.
        for (ShareDetailModel.DataBean b : Retrofit.getApiService().shareDayDetail(st, et).execute().body().getData()) {
            perCoach.append(b.getCoach_name()).append('\n').append(b.getStage()).append('\n').append(b.getShare_num())
                    .append('\n').append(b.getVisit_num()).append('\n').append(b.getDj_num()).append('\n');
        }
        // A non-empty expectation keeps an empty list from passing by matching an empty reply.
        assertTrue(perCoach.length() > 0);
        // The detail activity is built from the recorded intent, so it sees exactly the extras the
        // fragment put.
        ShareDetailActivity d = Robolectric.buildActivity(ShareDetailActivity.class, detail).setup().get();
        assertEquals(st + " 至 " + et, ((TextView) d.findViewById(R.id.tvDate)).getText().toString());
        ListView rows = d.findViewById(R.id.listView);
        waitFor(() -> rows(rows).equals(perCoach.toString()));

        a.findViewById(R.id.tv_ri).performClick();
        // The 日 tab uses a one-day range, today to today, for both the list and the detail extras.
        String today = t.toString(), todayRows = dayRows(today, today);
        waitFor(() -> rows(list).equals(todayRows));
        a.findViewById(R.id.tv_mingxi).performClick();
        Intent todayDetail = nextStarted(a);
        assertEquals(today + "|" + today, todayDetail.getStringExtra("st") + "|" + todayDetail.getStringExtra("et"));
    }

    @Test
    public void weekTabKeepsItsRangeAfterReturningFromDetail() throws Exception {
        login();
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity a = c.get();
        // The fragment is added directly instead of through host() so the test keeps the
        // controller and can drive the lifecycle.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AddressBookFragment()).commitNow();
        a.findViewById(R.id.tv_zhou).performClick();
        a.findViewById(R.id.tv_mingxi).performClick();
        Intent week = nextStarted(a);
        // A full pause, stop, restart, start, resume cycle, as when returning from the detail
        // screen. The assertion below requires the week range chosen before it to be reused
        // afterwards.
        c.pause().stop().restart().start().resume();
        a.findViewById(R.id.tv_mingxi).performClick();
        Intent back = nextStarted(a);
        assertEquals(week.getStringExtra("st") + "|" + week.getStringExtra("et"), back.getStringExtra("st") + "|" + back.getStringExtra("et"));
    }
}
