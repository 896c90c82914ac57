/*
 * Drives the coach address book screen through Robolectric against the test server started by
 * AppTest. Most tests log in and open the screen from the fourth main tab, then wait until the
 * list holds eight coaches. They check the grouped row order, the side-bar jump, pull-to-refresh,
 * the coach card's dial and SMS intents, and local search with cancel. A separate test feeds
 * made-up coaches to the private setAdapter to check grouping of names that do not start with a
 * letter. The last two tests cover a missing login and a lost network.
 */
package com.solvero.exejialid.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvero.exejialid.AppTest;
import com.solvero.exejialid.R;
import com.solvero.exejialid.model.AddressBookModel;
import com.solvero.exejialid.widget.SideBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20: the coach address book from 我的, its pinyin groups, side bar, local search and the coach card. */
public class AddressBookTest extends AppTest {

    /** Names of the rows, with the group letter before a row that shows one: "C 崔强|D 邓勇|…". */
    private static String rows(ListView lv) {
        // row() lays the list out taller when a position is off screen, so every adapter position
        // yields a view. Rows are joined with '|', and an empty adapter gives "".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View r = row(lv, i);
            TextView alpha = r.findViewById(R.id.alpha);
            if (sb.length() > 0) sb.append('|');
            if (alpha.getVisibility() == View.VISIBLE) sb.append(alpha.getText()).append(' ');
            sb.append(((TextView) r.findViewById(R.id.name)).getText());
        }
        return sb.toString();
    }

    /**
     * Logs in first so the screen's request is accepted. It then checks that the main screen
     * really starts AddressBookActivity before building it from that same intent.
     */
    private static AddressBookActivity openFromMine() throws Exception {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.r_lay_04).performClick();
        // Lets the tab's fragment attach so its address-book entry exists before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_address_book).performClick();
        Intent i = nextStarted(main);
        assertEquals(AddressBookActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(AddressBookActivity.class, i).setup().get();
    }

    /**
     * Groups come in letter order; when a group holds two names, only its first row shows the
     * letter, as with L here.
     */
    private static final String GROUPED = "C 崔强|D 邓勇|G 顾俊杰|J 姜霞|L 刘建国|李晨曦|S 邵娟|Y 闫斌";

    @Test
    public void groupsByPinyinJumpsRefreshesAndOpensTheCard() throws Exception {
        AddressBookActivity a = openFromMine();
        ListView list = a.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 8);
        assertEquals(GROUPED, rows(list));

        // the side bar: a touch on the letter's slice of its height moves the list to that group
        SideBar bar = a.findViewById(R.id.MyLetterListView01);
        long t = SystemClock.uptimeMillis();
        // SideBar maps y to (int)(y / height * 27), so 11.5/27 of the height lands in the middle
        // of slice 11, the letter L. The jump is reported on DOWN, and UP only clears the
        // highlight.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 11.5f / 27, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, bar.getHeight() * 11.5f / 27, 0));
        // Laying the list out only 120 px tall lets just a few rows fit. Position 4, the first L
        // row, must then be visible with a first position past 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 120);
        int first = list.getFirstVisiblePosition();
        assertTrue(first > 0 && first <= 4 && first + list.getChildCount() > 4);

        SwipeRefreshLayout swipe = a.findViewById(R.id.swipeRefreshLayout);
        // Returns to the top so the pull starts where the list allows it. row() idles the looper
        // and lays the list out.
        list.setSelection(0);
        row(list, 0);
        pull(swipe);
        // Refreshing is set as soon as the pull ends. The wait then lets the reply clear it, and
        // the list must come back in the same order.
        assertTrue(swipe.isRefreshing());
        waitFor(() -> !swipe.isRefreshing());
        assertEquals(GROUPED, rows(list));

        // Position 4 is used as both position and id; it is the first L row.
        list.performItemClick(row(list, 4), 4, 4);
        Intent card = nextStarted(a);
        assertEquals(AddressBookDetailsActivity.class.getName(), card.getComponent().getClassName());
        AddressBookDetailsActivity d = Robolectric.buildActivity(AddressBookDetailsActivity.class, card).setup().get();
        assertEquals("刘建国", ((TextView) d.findViewById(R.id.user_head_txt)).getText().toString());
        assertEquals("18516750199", ((TextView) d.findViewById(R.id.user_phone_txt)).getText().toString());
        d.findViewById(R.id.user_phone_lin).performClick();
        Intent call = nextStarted(d);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:18516750199", call.getDataString());
        d.findViewById(R.id.user_note_lin).performClick();
        Intent sms = nextStarted(d);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:18516750199", sms.getDataString());
    }

    @Test
    public void searchFiltersLocallyByNameOrPinyinAndCancelRestoresTheList() throws Exception {
        AddressBookActivity a = openFromMine();
        ListView list = a.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 8);
        a.findViewById(R.id.addbook_item_search_erl).performClick();
        ListView results = a.findViewById(R.id.search_listview);
        EditText edit = a.findViewById(R.id.addbook_item_search_edit);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.MyLetterListView01).getVisibility());

        // Filtering runs as the text changes and needs no wait. Pinyin input matches two names
        // whose readings contain it.
        edit.setText("jian");
        assertEquals("姜霞|刘建国", rows(results));
        edit.setText("晨");
        assertEquals("李晨曦", rows(results));
        // No match empties the adapter, so rows() gives "".
        edit.setText("zzz");
        assertEquals(0, results.getAdapter().getCount());
        assertEquals("", rows(results));
        // An upper-case pinyin query still matches, so the comparison ignores case. The card
        // receives the chosen bean as the serializable extra "addressBookModel".
        edit.setText("SHAO");
        row(results, 0).findViewById(R.id.ll_item).performClick();
        AddressBookModel.ListBean picked = (AddressBookModel.ListBean) nextStarted(a).getSerializableExtra("addressBookModel");
        assertEquals("13580335586", picked.getCoach_phone());

        // Cancel hides and empties the results and brings the side bar back, with the full grouped
        // list.
        a.findViewById(R.id.addbook_item_search_txt).performClick();
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(0, results.getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.MyLetterListView01).getVisibility());
        assertEquals(GROUPED, rows(list));
    }

    @Test
    public void namesOutsideAToZGroupUnderHashAfterZ() {
        // Built without logging in; the grouping is fed directly through reflection, so only the
        // local sort and grouping are tested.
        AddressBookActivity a = Robolectric.buildActivity(AddressBookActivity.class).setup().get();
        List<AddressBookModel.ListBean> coaches = new ArrayList<>();
        for (String name : new String[]{"1号车教练", "赵敏", "Tom", "安然"}) {
            AddressBookModel.ListBean b = new AddressBookModel.ListBean();
            b.setCoach_name(name);
            coaches.add(b);
        }
        ReflectionHelpers.callInstanceMethod(a, "setAdapter", ReflectionHelpers.ClassParameter.from(List.class, coaches));
        // A Latin name groups under its own first letter, and a name starting with a digit goes
        // under '#', which is placed after Z.
        assertEquals("A 安然|T Tom|Z 赵敏|# 1号车教练", rows((ListView) a.findViewById(R.id.list_view)));
    }

    @Test
    public void expiredLoginGoesToLogin() {
        // AppTest resets rector to null before each test, so the screen's request is refused. The
        // user gets the toast and then LoginActivity with source 1.
        AddressBookActivity a = Robolectric.buildActivity(AddressBookActivity.class).setup().get();
        waitForToast("登录已失效，请重新登录");
        Intent login = nextStarted(a);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("source", 0));
    }

    @Test
    public void offlineShowsNetworkError() throws Exception {
        login();
        // With no active network the screen reports the error and never sets an adapter, which the
        // null check at the end proves.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        AddressBookActivity a = Robolectric.buildActivity(AddressBookActivity.class).setup().get();
        waitForToast("网络链接失败，请检查网络！");
        assertEquals(null, ((ListView) a.findViewById(R.id.list_view)).getAdapter());
    }
}
