/*
 * Drives the feedback screen after logging in against the test server. An empty text is refused on
 * the spot, and a text alone is accepted and clears the field. Picked images go through two visits
 * to the picker and two submits: the first fails because the server is unreachable, and the second
 * succeeds. A token invalidated on the server makes a submit clear the login and open
 * LoginActivity.
 */
package com.solvero.exejialid.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.solvero.exejialid.AppTest;
import com.solvero.exejialid.R;
import com.solvero.exejialid.fragment.PersonalFragmentTest;
import com.solvero.exejialid.api.Retrofit;
import com.solvero.exejialid.application.MyApplication;
import com.solvero.exejialid.bean.MultiImageSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.solvero.exejialid.fragment.PersonalFragmentTest.image;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J6 feedback: text alone, empty refused, with picked images uploaded; an expired login sends to LoginActivity. */
public class FeedbackTest extends AppTest {

    @Before
    public void pin() {
        PersonalFragmentTest.pinExternalStorage();
    }

    /**
     * Returns the activity so that building and a first submit can be chained.
     */
    private static FeedbackActivity submit(FeedbackActivity a, String text) {
        ((EditText) a.findViewById(R.id.et_comment)).setText(text);
        a.findViewById(R.id.feed_submit_btn).performClick();
        return a;
    }

    @Test
    public void emptyIsRefusedAndTextAloneIsKept() throws Exception {
        login();
        FeedbackActivity a = submit(Robolectric.buildActivity(FeedbackActivity.class).setup().get(), "");
        // Checked without waiting, because the empty-text refusal happens locally.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        submit(a, "排班页希望能按科目筛选");
        // The success toast is matched only by its start and end, since the middle carries a
        // count.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("提交成功"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("条）"));
        assertEquals("", ((EditText) a.findViewById(R.id.et_comment)).getText().toString());
    }

    @Test
    public void pickedImagesAreSavedUploadedAndSentWithTheText() throws Exception {
        login();
        // Robolectric does not start the manifest's providers; Android starts Picasso's before the app
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Granted after the activity is built but before the picker dialog asks for storage.
        shadowOfApp().grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GridView grid = a.findViewById(R.id.feed_myGridView);
        // Two visits to the picker: it is handed the selection and returns the whole of it.
        ArrayList<String> picked = new ArrayList<>();
        for (String[] names : new String[][]{{"a.jpg", "b.jpg"}, {"c.jpg"}}) {
            // Clicks the cell just after the images picked so far: index 0 on the first visit and
            // 2 on the second.
            grid.performItemClick(null, picked.size(), 0);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_img).performClick();
            Intent pick = nextStarted(a);
            assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
            for (String name : names) picked.add(image(a, name).getPath());
            // The result holds the whole selection so far: a and b first, then a, b and c.
            org.robolectric.Shadows.shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", new ArrayList<>(picked)));
        }
        assertEquals(3, FeedbackActivity.ImageUrlList.size());
        // Three image cells plus one cell for adding more.
        assertEquals(4, grid.getAdapter().getCount());
        String base = Retrofit.BASE_URL;
        // Nothing listens on port 1, so the image uploads fail; the base URL is restored before
        // the second submit.
        Retrofit.BASE_URL = "http://localhost:1/xc/"; // the uploads find no server
        TextView failure = a.findViewById(R.id.feed_failure);
        // Records the thread of each change to the failure text, so the assertion can require that
        // the first one ran on the main looper.
        ArrayList<Thread> setOn = new ArrayList<>();
        failure.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence t, int start, int count, int after) { }
            public void onTextChanged(CharSequence t, int start, int before, int count) { }
            public void afterTextChanged(Editable e) { setOn.add(Thread.currentThread()); }
        });
        submit(a, "附三张截图");
        waitFor(() -> "像上传失败,请稍后重试...".contentEquals(failure.getText()));
        assertEquals("the failure is shown from the main thread", Looper.getMainLooper().getThread(), setOn.get(0));
        Retrofit.BASE_URL = base;
        submit(a, "附三张截图");
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("提交成功"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("，3张图片）"));
        // ImageUrlList is static and shared; a successful submit leaves it empty.
        assertEquals(0, FeedbackActivity.ImageUrlList.size());
    }

    @Test
    public void expiredLoginClearsItAndOpensLogin() throws Exception {
        login();
        // Only the server forgets the token: rector stays set in the app until the submit's reply
        // is handled.
        Retrofit.getApiService().logoutC("").execute(); // the token is no longer valid on the server
        FeedbackActivity a = submit(Robolectric.buildActivity(FeedbackActivity.class).setup().get(), "还在吗");
        // The app clears rector when the login is refused. After that come the toast,
        // LoginActivity with source 1, and an empty "system" preferences file.
        waitFor(() -> MyApplication.rector == null);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        Intent next = nextStarted(a);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("source", -1));
        assertTrue(a.getSharedPreferences("system", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    /**
     * Application shadow used to grant runtime permissions.
     */
    private static org.robolectric.shadows.ShadowApplication shadowOfApp() {
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication());
    }
}
