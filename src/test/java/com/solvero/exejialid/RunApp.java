package com.solvero.exejialid;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.solvero.exejialid.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host (Robolectric) against the running backend stand-in, as the launcher does:
 * WelcomeActivity, then each activity it hands on to; prints the texts of the screen it reaches.
 * Run: mvn -q test -Dtest=RunApp (not part of the test suite).
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = Robolectric.buildActivity(classOf(next), next).setup().get();
            AppTest.waitFor(() -> true);
        }
        System.out.println("== " + activity.getClass().getSimpleName());
        System.out.print(AppTest.texts(activity.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            System.out.print(AppTest.texts(dialog.getWindow().getDecorView()));
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
