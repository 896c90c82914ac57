/*
 * Robolectric tests that reach the enrolment orders list (ZhaoshengActivity) and the student inbox
 * (StudentsMessageActivity) from MainActivity's school tab, by tapping its views and starting the
 * intent it fires. Expected figures are fetched directly through Retrofit.getApiService() with the
 * same parameters and compared with what the screens show. pull() fakes finger drags on the
 * refresh layout to load the next page (drag up at the end) or to refresh (drag down at the top),
 * and rows() counts list rows without headers. The shell's controller is kept in mainCtl so a test
 * can pause and resume it later.
 */
package com.solvero.exejialid.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvero.exejialid.AppTest;
import com.solvero.exejialid.R;
import com.solvero.exejialid.api.Retrofit;
import com.solvero.exejialid.model.SchoolInfoModel;
import com.solvero.exejialid.model.ZhaoshengModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.solvero.exejialid.fragment.DrivingSchoolTest.daysAgo;
import static com.solvero.exejialid.fragment.DrivingSchoolTest.pickRange;
import static com.solvero.exejialid.fragment.DrivingSchoolTest.wheel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13 enrolment orders and J14 inbox, opened from the 驾校 tab as a user does. */
public class SchoolListsTest extends AppTest {
    /**
     * Controller of the MainActivity made by the latest fromTab call;
     * inboxPagesAndTheDotGoesAfterReading pauses and resumes it to check the unread dot.
     */
    ActivityController<MainActivity> mainCtl;

    /** Opens tab 1, lets the given steps run on it, taps viewId and starts the activity it asks for. */
    <A extends Activity> A fromTab(Class<A> cls, int viewId, java.util.function.Consumer<MainActivity> before) throws Exception {
        login();
        mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainCtl.get();
        // Idles before and after the caller's steps, so the tab's first loads and the effects of
        // those steps have run before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        before.accept(main);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(viewId).performClick();
        Intent intent = nextStarted(main);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The tap's intent must name cls, and it is passed on to the new activity so extras such
        // as type reach it.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A finger drag on the pull layout: dy > 0 pulls down at the list's top, dy < 0 pulls up at its end. */
    static void pull(Activity a, int dy) {
        ListView list = a.findViewById(R.id.listView);
        // Waits one second first so that earlier loads or motion have finished before the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Scrolls to the first row for a pull down or the last row for a pull up, the edge each
        // pull starts from.
        list.setSelection(dy > 0 ? 0 : list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View layout = a.findViewById(R.id.refresh_view);
        long t = SystemClock.uptimeMillis();
        // The drag is one DOWN at y=200, then ten MOVEs each adding a tenth of dy, then an UP at
        // 200+dy after 20 ms. With dy=-400 the MOVEs go 160, 120, and so on down to -200.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100, 200 + dy * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 200 + dy, 0));
    }

    static int rows(Activity a) {
        ListView list = a.findViewById(R.id.listView);
        // Header views are subtracted, so a list with no data gives 0.
        return list.getCount() - list.getHeaderViewsCount();
    }

    @Test
    public void ordersOpenWithTheTabsPeriodAndItsTotal() throws Exception {
        ZhaoshengActivity orders = fromTab(ZhaoshengActivity.class, R.id.lay_zhaosheng, main -> {
            // Switches the tab to its month period before opening the orders, so the list must
            // open with type 2 and the month's total.
            main.findViewById(R.id.txt_month_btn).performClick();
            waitFor(() -> true);
        });
        assertEquals(2, orders.getIntent().getIntExtra("type", -1));
        SchoolInfoModel.DataBean month = Retrofit.getApiService().getSchoolInfo(2, null, null).execute().body().getData();
        // The total line reads count / money; for example, 12 students and 3400 give "12 / 3400".
        waitFor(() -> text(orders, R.id.txt_totalmoney).equals(month.getBmStudentNum() + " / " + month.getMoney()));
        // The first page holds at most 10 rows, so 25 enrolments show 10 rows and 4 show 4.
        assertEquals(Math.min(10, month.getBmStudentNum()), rows(orders));
        SchoolInfoModel.DataBean year = Retrofit.getApiService().getSchoolInfo(3, null, null).execute().body().getData();
        orders.findViewById(R.id.txt_year_btn).performClick();
        waitFor(() -> text(orders, R.id.txt_totalmoney).equals(year.getBmStudentNum() + " / " + year.getMoney()));
        assertEquals(Math.min(10, year.getBmStudentNum()), rows(orders));
    }

    @Test
    public void ordersRangePickerPagingAndRefresh() throws Exception {
        ZhaoshengActivity orders = fromTab(ZhaoshengActivity.class, R.id.lay_zhaosheng, main -> { });
        waitFor(() -> text(orders, R.id.txt_totalmoney).length() > 0);
        orders.findViewById(R.id.txt_choose_btn).performClick();
        orders.findViewById(R.id.lay_endTime_btn).performClick();
        // Changing only the end date here gives a range the picker refuses, and its tip text says
        // so.
        wheel(orders, 40);
        orders.findViewById(R.id.tv_finish).performClick();
        assertEquals("开始时间不能大于结束时间", text(orders, R.id.txt_tip));
        // Picks the range from 119 days ago to today; once it is accepted the picker view is
        // removed.
        pickRange(orders, 119, 0);
        assertEquals(null, orders.findViewById(R.id.timepicker));
        // One request with page size 100 fetches the whole range, giving its count n and item
        // order. The check that n lies between 21 and 30 guarantees three pages: 10, 20, then n
        // rows.
        ZhaoshengModel.DataBean all = Retrofit.getApiService().getSchoolOrder(4, daysAgo(119), daysAgo(0), 1, 100).execute().body().getData();
        int n = all.getList().size();
        assertTrue(n > 20 && n <= 30);
        waitFor(() -> text(orders, R.id.txt_totalmoney).equals(n + " / " + all.getMoney()) && rows(orders) == 10);
        pull(orders, -400);
        waitFor(() -> rows(orders) == 20);
        // Position 20 of the ListView is reply item 19, because one header row sits at position 0.
        assertEquals(all.getList().get(19).getFull_name(), ((ZhaoshengModel.ListBean) ((ListView) orders.findViewById(R.id.listView)).getItemAtPosition(20)).getFull_name());
        pull(orders, -400);
        waitFor(() -> rows(orders) == n);
        pull(orders, -400);
        // A pull past the last page adds nothing and shows the no-more message both as a toast and
        // in the pull layout.
        waitForToast("没有更多数据了 ...");
        assertTrue(texts(orders.findViewById(R.id.refresh_view)).contains("没有更多数据了"));
        assertEquals(n, rows(orders));
        // Pulling down reloads from the first page, so the list drops back to 10 rows.
        pull(orders, 400);
        waitFor(() -> rows(orders) == 10);
        assertTrue(texts(orders.findViewById(R.id.refresh_view)).contains("刷新成功"));
    }

    @Test
    public void ordersOfAnUnfinishedRangeShowTheServersMessage() throws Exception {
        ZhaoshengActivity orders = fromTab(ZhaoshengActivity.class, R.id.lay_zhaosheng, main -> {
            main.findViewById(R.id.txt_choose_btn).performClick();
            // Tapping outside the picker closes it without a range.
            View layer = main.findViewById(R.id.timepicker);
            while (((View) layer.getParent()).getId() != android.R.id.content) layer = (View) layer.getParent();
            // The clicked layer is the picker's ancestor directly under android.R.id.content.
            layer.performClick();
        });
        // With no range chosen the list still opens with type 4, and the server answers with its
        // message and no rows.
        assertEquals(4, orders.getIntent().getIntExtra("type", -1));
        waitForToast("请选择开始日期和结束日期");
        assertEquals(0, rows(orders));
        // Clears the earlier toast, so the next wait can only be met by the toast the pull raises.
        ShadowToast.reset();
        pull(orders, 400);
        waitForToast("请选择开始日期和结束日期");
        // The pull layout ends in its failed state rather than staying in refresh.
        assertTrue("the pull ends", texts(orders.findViewById(R.id.refresh_view)).contains("刷新失败"));
    }

    @Test
    public void inboxPagesAndTheDotGoesAfterReading() throws Exception {
        StudentsMessageActivity inbox = fromTab(StudentsMessageActivity.class, R.id.student_msg_rel,
                main -> waitFor(() -> main.findViewById(R.id.msg_red).getVisibility() == View.VISIBLE));
        waitFor(() -> rows(inbox) == 10);
        assertTrue(text(inbox, R.id.content).length() > 0);
        pull(inbox, -400);
        waitFor(() -> rows(inbox) == 20);
        pull(inbox, -400);
        // Pages of 10, 10 and then 8 rows: the inbox holds 28 messages.
        waitFor(() -> rows(inbox) == 28);
        pull(inbox, -400);
        waitForToast("没有更多数据！");
        pull(inbox, 400);
        waitFor(() -> rows(inbox) == 10);
        // After the inbox has been read, pausing and resuming the shell is enough for its dot to
        // hide.
        MainActivity main = mainCtl.pause().resume().get();
        waitFor(() -> main.findViewById(R.id.msg_red).getVisibility() == View.GONE);
        ConnectivityManager cm = (ConnectivityManager) inbox.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline, a pull for the next page shows the network toast and keeps the 10 rows already
        // loaded.
        shadowOf(cm).setActiveNetworkInfo(null);
        pull(inbox, -400);
        waitForToast("网络链接失败，请检查网络！");
        assertEquals(10, rows(inbox));
    }
}
