/*
 * Robolectric tests for ArrangingFragment's coach schedule inside a ScheduleLayout, on a tall
 * screen so every coach row gets bound. The first test builds the expected row text per day from
 * getCoachSchduleNumber and finds another day this month whose rows differ. It checks that today's
 * rows load with row 0 highlighted, that tapping the other day's calendar cell reloads the rows
 * with row 0 highlighted again, and that tapping row 2 moves the highlight. The second test sets
 * an expired login, removes the fragment before the reply is handled, and still expects
 * LoginActivity to be started and MyApplication.rector to be null.
 */
package com.solvero.exejialid.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvero.exejialid.AppTest;
import com.solvero.exejialid.R;
import com.solvero.exejialid.activity.LoginActivity;
import com.solvero.exejialid.api.Retrofit;
import com.solvero.exejialid.application.MyApplication;
import com.solvero.exejialid.model.ArrangingModel;
import com.solvero.exejialid.widget.ScheduleLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** J26: ArrangingFragment hosted in a plain FragmentActivity (a tall screen, so every coach row is laid out). */
@Config(qualifiers = "w360dp-h2400dp")
public class ArrangingFragmentTest extends AppTest {

    /**
     * Formats rows as the item views show them: coach name, then lines for 已约, 剩余 and 取消 with
     * their counts. The day is sent in BASIC_ISO_DATE form, yyyyMMdd.
     */
    private static String expected(LocalDate day) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (ArrangingModel.ListBean b : Retrofit.getApiService()
                .getCoachSchduleNumber(day.format(DateTimeFormatter.BASIC_ISO_DATE)).execute().body().getList()) {
            sb.append(b.getCoach_name()).append("\n已约").append(b.getOrderCount()).append("\n剩余").append(b.getRest())
                    .append("\n取消").append(b.getCancel()).append('\n');
        }
        return sb.toString();
    }

    /** The laid-out rows' texts, and the selected row's index (its background takes arrang_item_z_view). */
    private static String shown(RecyclerView rv, int[] selected) {
        // Runs pending main-looper work for 50 ms so layout and binding after a data change finish
        // before holders are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        int on = rv.getResources().getColor(R.color.arrang_item_z_view);
        // -1 means no row is highlighted; when several rows carry the colour, the last one wins.
        selected[0] = -1;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            // A null holder means the row is not laid out; the partial text is returned, which
            // fails the comparison in waitFor until every row is bound.
            if (h == null) return sb.toString();
            sb.append(texts(h.itemView));
            View bg = h.itemView.findViewById(R.id.arrang_item_selected_view);
            if (((ColorDrawable) bg.getBackground()).getColor() == on) selected[0] = i;
        }
        return sb.toString();
    }

    /**
     * Finds the first TextView, depth-first, whose text equals the day number and that has a click
     * listener, so a plain label showing the same digits is skipped.
     */
    private static TextView dayCell(View v, String day) {
        if (v instanceof TextView && day.contentEquals(((TextView) v).getText()) && v.hasOnClickListeners()) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = dayCell(((ViewGroup) v).getChildAt(i), day);
            if (t != null) return t;
        }
        return null;
    }

    @Test
    public void todayRowsFirstSelectedDayTapReloadsRowTapMovesHighlight() throws Exception {
        login();
        LocalDate today = LocalDate.now();
        String todays = expected(today);
        LocalDate other = null;
        // Scans from the 1st of the month until a day whose rows differ from today's, or the month
        // ends; each probe makes a blocking API call.
        for (LocalDate x = today.withDayOfMonth(1); other == null && x.getMonth() == today.getMonth(); x = x.plusDays(1)) {
            if (!x.equals(today) && !expected(x).equals(todays)) other = x;
        }
        // If every day of the month has today's rows, a reload cannot be told apart and the test
        // stops here.
        assertNotNull(other);
        String others = expected(other);

        ScheduleLayout sl = StatisticalFragmentTest.host(new ArrangingFragment()).findViewById(R.id.slSchedule);
        RecyclerView rv = sl.getSchedulerRecyclerView();
        int[] sel = new int[1];
        waitFor(() -> shown(rv, sel).equals(todays));
        assertEquals(0, sel[0]);

        // The cell is looked up only by its day-of-month digits.
        dayCell(sl, String.valueOf(other.getDayOfMonth())).performClick();
        waitFor(() -> shown(rv, sel).equals(others));
        assertEquals(0, sel[0]);

        // Row 2 must already be bound, which the tall screen configuration provides.
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.arrang_item_erl).performClick();
        shown(rv, sel);
        assertEquals(2, sel[0]);
    }

    @Test
    public void expiredLoginAnsweredAfterLeavingStillOpensLogin() throws Exception {
        // Replaces the login's authxcid with "expired" so the schedule request comes back as an
        // expired login.
        login().setAuthxcid("expired");
        ArrangingFragment f = new ArrangingFragment();
        FragmentActivity a = StatisticalFragmentTest.host(f);
        // commitNow removes the fragment synchronously, before the pending reply is handled.
        a.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent once nextStarted stops returning
        // null.
        waitFor(() -> (next[0] = nextStarted(a)) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(null, MyApplication.rector);
    }
}
