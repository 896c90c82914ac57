/*
 * Robolectric tests that start WebViewActivity with "title" and "url" extras, find the platform
 * WebView under the web_view view, and drive it through its shadow. The first test checks the
 * title text and the loaded url, then the reload button, then the back button and back key. Those
 * step through page history while it can go back, and finish the activity once it cannot. The
 * second test checks the mixed-content setting, the chrome client's file-chooser round trip and
 * the location prompt dialog. Both tests use open() for a fully set-up activity and
 * systemWebView() to reach the real WebView.
 */
package com.solvero.exejialid.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.solvero.exejialid.AppTest;
import com.solvero.exejialid.R;
import com.solvero.exejialid.api.Retrofit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7 web page: the title and url extras, back through the page history, reload, close. */
public class WebViewTest extends AppTest {

    /**
     * Depth-first search that checks the view itself before its children, in child order, and
     * returns the first WebView met. It returns null when the subtree holds none, so the search
     * works whether web_view is the WebView or a container around it.
     */
    private static WebView systemWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = systemWebView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /**
     * Puts the "title" and "url" extras in the intent, then setup() runs create, start and resume,
     * so the layout and the first load exist before any assertion.
     */
    private static WebViewActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "用户协议").putExtra("url", url);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void loadsTheUrlAndGoesBackReloadsAndCloses() {
        String url = Retrofit.BASE_URL + "page/user_agreement.html";
        WebViewActivity a = open(url);
        assertEquals("用户协议", ((TextView) a.findViewById(R.id.wed_title)).getText().toString());
        // The shadow records load, reload and goBack calls instead of fetching anything, so the
        // counts checked below are exact.
        ShadowWebView web = shadowOf(systemWebView(a.findViewById(R.id.web_view)));
        assertEquals(url, web.getLastLoadedUrl());
        // exit_html is the reload button here: one click gives exactly one reload invocation.
        a.findViewById(R.id.exit_html).performClick();
        assertEquals(1, web.getReloadInvocations());
        web.setCanGoBack(true);
        waitFor(() -> true); // the buttons ignore a second tap until the next frame
        // With canGoBack true, login_finish steps back in the history instead of closing. That is
        // one goBack, and the back key below adds the second, hence the count of 2. onKeyDown
        // returning true means the key was consumed.
        a.findViewById(R.id.login_finish).performClick();
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(2, web.getGoBackInvocations());
        // Neither path may close the activity while history remains.
        assertFalse(a.isFinishing());
        web.setCanGoBack(false);
        waitFor(() -> true);
        // Once canGoBack is false, the same button finishes the activity.
        a.findViewById(R.id.login_finish).performClick();
        assertTrue(a.isFinishing());
        // A fresh activity is needed because a is already finishing; close_html finishes it
        // regardless of history.
        WebViewActivity b = open(url);
        b.findViewById(R.id.close_html).performClick();
        assertTrue(b.isFinishing());
    }

    @Test
    public void pageKeepsToSecureContentGetsPickedFilesAndAsksBeforeLocation() {
        WebViewActivity a = open(Retrofit.BASE_URL + "page/user_agreement.html");
        WebView web = systemWebView(a.findViewById(R.id.web_view));
        // MIXED_CONTENT_NEVER_ALLOW means a secure page may not load insecure subresources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // the page's file input: the chooser's pick is handed back to the page
        Uri[][] picked = {null};
        // Returning true means the client handles the chooser and will call the callback itself;
        // the params object supplies the intent the activity launches.
        assertTrue(chrome.onShowFileChooser(web, v -> picked[0] = v, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        }));
        // Robolectric records the launched chooser instead of running it. receiveResult feeds a
        // RESULT_OK with a content uri back to the activity, which must hand it to the stored
        // callback as a one-element array.
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        assertEquals("content://media/1", picked[0][0].toString());
        // the page asks for the location: nothing is granted until the user answers
        Boolean[] allowed = {null};
        // The callback records the allow flag; it stays null while the dialog waits for an answer.
        chrome.onGeolocationPermissionsShowPrompt("http://localhost", (origin, allow, retain) -> allowed[0] = allow);
        assertNull(allowed[0]);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("http://localhost"));
        ArrayList<View> deny = new ArrayList<>();
        // The deny button is found by its 拒绝 text; clicking it must call the callback with allow
        // false.
        dialog.findViewsWithText(deny, "拒绝", View.FIND_VIEWS_WITH_TEXT);
        deny.get(0).performClick();
        assertEquals(false, allowed[0]);
    }
}
