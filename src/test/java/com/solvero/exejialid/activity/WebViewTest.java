package com.solvero.exejialid.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.solvero.exejialid.AppTest;
import com.solvero.exejialid.R;
import com.solvero.exejialid.api.Retrofit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7 web page: the title and url extras, back through the page history, reload, close. */
public class WebViewTest extends AppTest {

    private static WebView systemWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = systemWebView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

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
        ShadowWebView web = shadowOf(systemWebView(a.findViewById(R.id.web_view)));
        assertEquals(url, web.getLastLoadedUrl());
        a.findViewById(R.id.exit_html).performClick();
        assertEquals(1, web.getReloadInvocations());
        web.setCanGoBack(true);
        waitFor(() -> true); // the buttons ignore a second tap until the next frame
        a.findViewById(R.id.login_finish).performClick();
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(2, web.getGoBackInvocations());
        assertFalse(a.isFinishing());
        web.setCanGoBack(false);
        waitFor(() -> true);
        a.findViewById(R.id.login_finish).performClick();
        assertTrue(a.isFinishing());
        WebViewActivity b = open(url);
        b.findViewById(R.id.close_html).performClick();
        assertTrue(b.isFinishing());
    }
}
