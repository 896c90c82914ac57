/*
 * Robolectric tests of WelcomeActivity's start-up routing. Without a stored version in the
 * "sysinfo" preferences a PolicyDialog is shown. Agreeing starts LoadActivity for a result, and
 * only that result leads on to MainActivity, while refusing finishes the activity. storeVersion()
 * writes version 1.1.0, code 11, so the dialog is skipped, and login() then decides between
 * LoginActivity and MainActivity.
 */
package com.solvero.exejialid.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.solvero.exejialid.AppTest;
import com.solvero.exejialid.R;
import com.solvero.exejialid.widget.PolicyDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1: WelcomeActivity's policy dialog on a new version, then MainActivity or LoginActivity. */
public class StartTest extends AppTest {

    private void storeVersion() {
        // commit() writes synchronously, so the values are in place before WelcomeActivity reads
        // them.
        RuntimeEnvironment.getApplication().getSharedPreferences("sysinfo", Context.MODE_PRIVATE).edit()
                .putString("versionName", "1.1.0").putInt("versionCode", 11).commit();
    }

    /**
     * Same exact-text button lookup as LoginTest.button: substring hits are filtered out, and a
     * missing button fails with AssertionError.
     */
    private static Button findButton(android.view.View v, String text) {
        java.util.ArrayList<android.view.View> out = new java.util.ArrayList<>();
        v.findViewsWithText(out, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        for (android.view.View b : out) if (b instanceof Button && text.contentEquals(((Button) b).getText())) return (Button) b;
        throw new AssertionError("no button " + text);
    }

    @Test
    public void newVersionShowsPolicyAndAgreeOpensGuideThenMain() throws Exception {
        login();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        PolicyDialog dialog = (PolicyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        findButton(dialog.getWindow().getDecorView(), "同意").performClick();
        Intent guide = nextStarted(welcome);
        assertEquals(LoadActivity.class.getName(), guide.getComponent().getClassName());
        // Agreeing starts the guide while WelcomeActivity stays open, waiting for LoadActivity's
        // result.
        assertFalse("waits for the guide's result", welcome.isFinishing());
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class, guide).setup().get();
        ((ViewPager) load.findViewById(R.id.viewpager)).setCurrentItem(3, false);
        // The go-to-main button is on the guide's fourth page (index 3), so the pager is moved
        // there first without animation.
        load.findViewById(R.id.btn_go_main).performClick();
        assertTrue(load.isFinishing());
        // LoadActivity finishes itself and starts nothing; MainActivity is started only by
        // WelcomeActivity once it has the result.
        assertEquals(null, nextStarted(load));
        // Robolectric does not pass results between activities, so the guide's result code is
        // handed to WelcomeActivity by hand.
        shadowOf(welcome).receiveResult(guide, shadowOf(load).getResultCode(), null);
        assertEquals(MainActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
    }

    @Test
    public void refusingThePolicyCloses() {
        // With no login and no stored version the policy dialog shows, and refusing it finishes
        // the activity without starting anything.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        findButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不同意").performClick();
        assertTrue(welcome.isFinishing());
        assertEquals(null, nextStarted(welcome));
    }

    @Test
    public void knownVersionWithoutPrincipalOpensLogin() {
        storeVersion();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = nextStarted(welcome);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login intent carries source 0 when it comes from WelcomeActivity.
        assertEquals(0, next.getIntExtra("source", -1));
    }

    @Test
    public void knownVersionWithPrincipalOpensMain() throws Exception {
        storeVersion();
        login();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
    }
}
