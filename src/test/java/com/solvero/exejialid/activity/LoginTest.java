/*
 * Robolectric tests that drive LoginActivity and MainActivity through their views. They cover a
 * login that stores the account in the "system" preferences and starts MainActivity, the input
 * checks that stop a request, server and offline refusals, the bottom tabs and their icons, the
 * two-press back exit, a recreated shell, and the update dialog shown on start. Each test builds
 * its activity with Robolectric, acts by clicking views or sending key events, and reads results
 * from shadows: the latest toast, the latest dialog and the next started intent. Tests that need a
 * logged-in user call login() first.
 */
package com.solvero.exejialid.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.solvero.exejialid.AppTest;
import com.solvero.exejialid.R;
import com.solvero.exejialid.fragment.PersonalFragmentTest;
import com.solvero.exejialid.application.MyApplication;
import com.solvero.exejialid.fragment.DrivingSchoolFragment;
import com.solvero.exejialid.fragment.PersonalFragment;
import com.solvero.exejialid.fragment.SchedulingFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2 login with its checks and errors, J3 the main shell's tabs and double back, J4 the update offered on start. */
public class LoginTest extends AppTest {

    @Before
    public void pin() {
        // Runs PersonalFragmentTest's external storage setup before every test;
        // startOffersUpdateThatDownloadsAndInstalls writes into
        // Environment.getExternalStorageDirectory() and relies on it.
        PersonalFragmentTest.pinExternalStorage();
    }

    /**
     * findViewsWithText matches substrings without regard to case, so the contentEquals check
     * keeps only a Button whose whole text is exactly text. It throws AssertionError rather than
     * returning null, so a missing button fails the test at once.
     */
    static Button button(View root, String text) {
        ArrayList<View> out = new ArrayList<>();
        root.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        for (View b : out) if (b instanceof Button && text.contentEquals(((Button) b).getText())) return (Button) b;
        throw new AssertionError("no button " + text);
    }

    /**
     * Fills the phone and password fields and taps the login button, then returns the same
     * activity so calls can chain, as in submit(agreed(), ...).
     */
    private static LoginActivity submit(LoginActivity a, String phone, String password) {
        ((EditText) a.findViewById(R.id.log_phone_edit)).setText(phone);
        ((EditText) a.findViewById(R.id.log_auth_edit)).setText(password);
        a.findViewById(R.id.log_btn).performClick();
        return a;
    }

    /**
     * Builds a LoginActivity through its whole lifecycle and ticks the agreement box; without that
     * tick the first check refuses every login (see checksRunInOrderBeforeAnyRequest).
     */
    private static LoginActivity agreed() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.chk).performClick();
        return a;
    }

    @Test
    public void loginStoresPrincipalAndOpensMain() {
        LoginActivity a = submit(agreed(), PHONE, PASSWORD);
        // Success depends on the network reply, so the test waits until the activity finishes
        // itself before reading what it started.
        waitFor(a::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        SharedPreferences p = a.getSharedPreferences("system", Context.MODE_PRIVATE);
        // The stored principal is checked: id 1, the authxcid that MyApplication.rector holds, and
        // a non-empty school name.
        assertEquals(1, p.getInt("id", 0));
        assertEquals(MyApplication.rector.getAuthxcid(), p.getString("authxcid", null));
        assertFalse(p.getString("schoolName", "").isEmpty());
    }

    @Test
    public void checksRunInOrderBeforeAnyRequest() {
        // The agreement box is not ticked here, so the first submit hits the agreement check. Each
        // later submit fixes one earlier problem and breaks the next field, so the sequence of
        // toasts proves the order in which the checks run.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(a, PHONE, PASSWORD);
        assertEquals("请同意用户协议和隐私协议后登录", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.chk).performClick();
        submit(a, "", PASSWORD);
        assertEquals("手机号码不能为空 ...", ShadowToast.getTextOfLatestToast());
        // An 11-digit number that the phone check still rejects.
        submit(a, "12800138000", PASSWORD);
        assertEquals("手机号码不正确 ...", ShadowToast.getTextOfLatestToast());
        submit(a, PHONE, "");
        assertEquals("密码不能为空 ...", ShadowToast.getTextOfLatestToast());
        // None of the refused submits started an activity.
        assertNull(nextStarted(a));
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity a = submit(agreed(), PHONE, "654321");
        waitForToast("密码错误，请重新输入");
        assertFalse(a.isFinishing());
        // A failed login leaves no principal in MyApplication.rector, and the activity stays open.
        assertNull(MyApplication.rector);
    }

    @Test
    public void offlineLoginIsRefused() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the device look offline. The toast is read at once,
        // with no wait, so the refusal comes before any request is made.
        shadowOf(cm).setActiveNetworkInfo(null);
        LoginActivity a = submit(agreed(), PHONE, PASSWORD);
        assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(a));
    }

    /**
     * Returns the single fragment that is not hidden and fails if two are visible; returns null if
     * every fragment is hidden.
     */
    private static Fragment shown(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (!f.isHidden()) {
            assertNull("one tab at a time", shown);
            shown = f;
        }
        return shown;
    }

    /** Whether the tab's icon is the given drawable (drawables of one resource share their state). */
    private static boolean shows(MainActivity main, int id, int drawable) {
        // Each getDrawable call returns a new Drawable object, so the two cannot be compared by
        // identity; their constant states are compared instead.
        return ((ImageView) main.findViewById(id)).getBackground().getConstantState() == main.getDrawable(drawable).getConstantState();
    }

    @Test
    public void tabsSwitchAndBackTwiceExits() throws Exception {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until MainActivity has added its first fragment, which at start is the school tab.
        waitFor(() -> main.getSupportFragmentManager().getFragments().size() == 1);
        assertTrue(shown(main) instanceof DrivingSchoolFragment);
        // Per tab: its row, its icon, the icon when selected and when not.
        int[][] tabs = {{R.id.r_lay_02, R.id.img_02, R.drawable.bottomlist2_selected, R.drawable.bottomlist2},
                {R.id.r_lay_04, R.id.img_04, R.drawable.bottomlist4_selected, R.drawable.bottomlist4},
                {R.id.r_lay_01, R.id.img_01, R.drawable.bottomlist1_selected, R.drawable.bottomlist1}};
        // Before any click, tab 1's icon is the selected drawable and tab 2's is not.
        assertTrue(shows(main, R.id.img_01, R.drawable.bottomlist1_selected) && shows(main, R.id.img_02, R.drawable.bottomlist2));
        Class<?>[] expected = {SchedulingFragment.class, PersonalFragment.class, DrivingSchoolFragment.class};
        // The tabs are visited 2, then 4, then back to 1. After each click the shown fragment must
        // be expected[i], and only the clicked tab's icon may be its selected drawable. For
        // example, i=0 expects img_02 as bottomlist2_selected, img_04 as bottomlist4 and img_01 as
        // bottomlist1.
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i][0]).performClick();
            waitFor(() -> true);
            assertEquals(expected[i], shown(main).getClass());
            for (int[] t : tabs) assertTrue(shows(main, t[1], t == tabs[i] ? t[2] : t[3]));
        }
        // One ACTION_DOWN back event is reused for all three presses.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The first press only shows a toast and does not finish the activity.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Advancing the main looper 2.1 seconds outlasts the exit window, as the next assertion
        // proves. The second press therefore counts as a first press again, and only the third,
        // inside its own window, finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse("the window has passed", main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void recreatedMainKeepsOneFragmentPerTab() throws Exception {
        login();
        // Tab 4 is opened before recreation. Afterwards there are exactly two fragments, and the
        // school tab is the one shown again, so recreation adds no duplicate fragments.
        ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
        ctl.get().findViewById(R.id.r_lay_04).performClick();
        MainActivity main = ctl.recreate().get();
        waitFor(() -> true);
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());
        assertTrue(shown(main) instanceof DrivingSchoolFragment);
    }

    @Test
    public void startOffersUpdateThatDownloadsAndInstalls() throws Exception {
        login();
        // a file under the package's name in shared storage, where any app may write, is not installed
        java.nio.file.Files.write(new File(Environment.getExternalStorageDirectory(), "exejialid_1.2.0.apk").toPath(), new byte[]{1});
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The expected install target is the app's private files directory, under the same name as
        // the one-byte file written to shared storage.
        File apk = new File(main.getFilesDir(), "exejialid_1.2.0.apk");
        // The update dialog is recognised by its title text; it appears only after the version
        // check has answered.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("版本更新"));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // An ordinary update offers a later button (以后再说) next to 立即更新.
        assertTrue(texts(dialog).contains("以后再说"));
        button(dialog, "立即更新").performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent must point at the private copy.
        assertTrue(install.getData().toString(), install.getData().toString().endsWith("/files/exejialid_1.2.0.apk"));
        // A length above one byte shows the file was downloaded rather than taken from the
        // one-byte file in shared storage.
        assertTrue(apk.length() > 1);
    }

    @Test
    public void forcedUpdateOffersNoWayOut() throws Exception {
        login();
        Context app = RuntimeEnvironment.getApplication();
        // With the installed versionName set to 0.9.0, the offered update is forced: the dialog
        // has no later button and stays open on back.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.0";
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("版本更新"));
        Dialog forced = ShadowDialog.getLatestDialog();
        assertTrue(texts(forced.getWindow().getDecorView()).contains("立即更新"));
        assertFalse(texts(forced.getWindow().getDecorView()).contains("以后再说"));
        forced.onBackPressed();
        assertTrue("back does not skip a forced update", forced.isShowing());
    }
}
