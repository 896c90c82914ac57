/*
 * Robolectric tests drive the personal tab of MainActivity, and each test gets a logged-in
 * activity from mine(), which signs in through LoginActivity, declines the start-up update dialog
 * and switches to the tab. A @Before step pins external storage to the parent of
 * General.DOWNLOAD_IMG_CACHE_PATH so that the app's cached paths and the shadow environment agree
 * in every test. The avatar tests use a JPEG made by image() and feed activity results back with
 * shadowOf(main).receiveResult, following the started intents from gallery or camera to
 * ClipImageActivity and back. Other tests check what logout clears, which screen each row starts,
 * and that a manual update is installed only when the downloaded archive's package and signatures
 * match the app's own.
 */
package com.solvero.exejialid.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.solvero.exejialid.AppTest;
import com.solvero.exejialid.R;
import com.solvero.exejialid.activity.AddressBookActivity;
import com.solvero.exejialid.activity.ClipImageActivity;
import com.solvero.exejialid.activity.FeedbackActivity;
import com.solvero.exejialid.activity.LoginActivity;
import com.solvero.exejialid.activity.MainActivity;
import com.solvero.exejialid.activity.StudentsMessageActivity;
import com.solvero.exejialid.activity.WebViewActivity;
import com.solvero.exejialid.api.Retrofit;
import com.solvero.exejialid.application.MyApplication;
import com.solvero.exejialid.bean.General;
import com.solvero.exejialid.model.LoginModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5 我的: profile, avatar change, logout, rows; J4 the manual update check with its signature rule. */
public class PersonalFragmentTest extends AppTest {

    /** Logs in through LoginActivity, opens MainActivity, declines the start-up update offer and opens 我的. */
    private static MainActivity mine() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.chk).performClick();
        ((EditText) a.findViewById(R.id.log_phone_edit)).setText(PHONE);
        ((EditText) a.findViewById(R.id.log_auth_edit)).setText(PASSWORD);
        a.findViewById(R.id.log_btn).performClick();
        waitFor(a::isFinishing);
        // Logging in finishes LoginActivity, and MainActivity is built from the intent it started,
        // so it runs with whatever extras login passed on.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(a)).setup().get();
        // The start-up update dialog appears asynchronously, so the wait needs both a dialog and
        // its decline label before any button is clicked.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(decor()).contains("以后再说"));
        // The first Button in depth-first order declines the offer.
        buttons(decor()).get(0).performClick();
        main.findViewById(R.id.r_lay_04).performClick();
        waitFor(() -> true);
        return main;
    }

    /**
     * Root view of the most recent dialog; getLatestDialog gives null before any dialog exists, so
     * this is only called once a dialog is expected.
     */
    private static View decor() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Collects Buttons depth-first in child order, so index 0 is the first button in the tree and
     * the last index the last one.
     */
    private static List<Button> buttons(View v) {
        List<Button> out = new ArrayList<>();
        if (v instanceof Button) out.add((Button) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(buttons(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /**
     * A device's external storage path never changes, but Robolectric gives each test a new one while the app's
     * General.DOWNLOAD_IMG_CACHE_PATH and FileProvider's roots keep the first: keep every test on that first one.
     */
    @Before
    public void pin() {
        pinExternalStorage();
    }

    /**
     * Static and public so that other test classes can pin storage the same way; the cache
     * directory is created so later writes under it find their parent.
     */
    public static void pinExternalStorage() {
        File root = new File(General.DOWNLOAD_IMG_CACHE_PATH).getParentFile();
        new File(General.DOWNLOAD_IMG_CACHE_PATH).mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
    }

    /**
     * Writes an 80 by 60 solid-colour JPEG at quality 90 into the context's cache dir, replacing
     * any file of that name, to give the gallery and camera flows a real image to decode.
     */
    public static File image(Context c, String name) throws Exception {
        Bitmap b = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3F8CFF);
        File f = new File(c.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    @Test
    public void avatarFromGalleryIsClippedUploadedAndKeptAfterRestart() throws Exception {
        MainActivity main = mine();
        assertTrue(texts(main.findViewById(R.id.user_name)).contains("王建国"));
        // The gallery flow needs both storage permissions and mounted storage before the chooser
        // starts the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        pickAndClip(main);
        // The finished upload replaces the principal's image with a path containing files/head_.
        waitFor(() -> MyApplication.rector.getImage().contains("files/head_"));
        String image = MyApplication.rector.getImage();
        // restart: the application reads the stored principal again
        MyApplication.rector = null;
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
        // After re-creation the image and id come back from what the application stored, and the
        // image also matches what login() reports.
        assertEquals(image, MyApplication.rector.getImage());
        assertEquals(1, MyApplication.rector.getId());
        assertEquals(image, login().getImage());
        // an upload answered with an expired login says so and opens login
        MyApplication.rector.setAuthxcid("expired");
        pickAndClip(main);
        waitForToast("登录已失效，请重新登录");
        // An expired session starts LoginActivity from main.
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    /** Picks an image from the gallery and confirms it in ClipImageActivity: the upload starts. */
    private static void pickAndClip(MainActivity main) throws Exception {
        main.findViewById(R.id.user_head_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_img).performClick();
        Intent pick = nextStarted(main);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery reply is a file URI to a fresh JPEG; main answers by starting
        // ClipImageActivity with it.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image(main, "picked.jpg"))));
        Intent clip = nextStarted(main);
        assertEquals(ClipImageActivity.class.getName(), clip.getComponent().getClassName());
        // The clipper is built from the real intent, and its OK result code and intent are read
        // from its shadow and handed back to main, which starts the upload.
        ClipImageActivity clipper = Robolectric.buildActivity(ClipImageActivity.class, clip).setup().get();
        clipper.findViewById(R.id.btn_ok).performClick();
        shadowOf(main).receiveResult(clip, shadowOf(clipper).getResultCode(), shadowOf(clipper).getResultIntent());
    }

    @Test
    public void cameraWritesThroughTheFileProviderAndThePhotoGoesToClipping() throws Exception {
        MainActivity main = mine();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.user_head_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_open_camera).performClick();
        Intent camera = nextStarted(main);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(main.getPackageName() + ".fileProvider", out.getAuthority());
        // The provider URI path starts with /external/; the rest is resolved against the pinned
        // storage root, which only matches the provider's root because pinExternalStorage ran.
        File shot = new File(Environment.getExternalStorageDirectory(), out.getPath().substring("/external/".length()));
        Files.copy(image(main, "shot.jpg").toPath(), shot.toPath()); // the camera app writes where the uri points
        // The camera reply carries no data intent, so the app must use the file it named in
        // EXTRA_OUTPUT.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        Intent clip = nextStarted(main);
        assertTrue(clip.getData().getPath().endsWith(out.getLastPathSegment()));
        // The clipper does not finish at once, which the assertion takes as the photo having
        // loaded.
        assertFalse("the photo decodes", Robolectric.buildActivity(ClipImageActivity.class, clip).setup().get().isFinishing());
    }

    @Test
    public void logoutClearsTheLoginAndEndsTheToken() throws Exception {
        MainActivity main = mine();
        // The principal is kept so that its token can be sent again after logout clears it.
        LoginModel.DataBean old = MyApplication.rector;
        main.findViewById(R.id.btn_logout).performClick();
        assertTrue(texts(decor()).contains("是否退出登录?"));
        List<Button> b = buttons(decor());
        // The last button in the confirm dialog confirms the logout.
        b.get(b.size() - 1).performClick();
        waitFor(main::isFinishing);
        Intent next = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("source", -1));
        assertNull(MyApplication.rector);
        // The whole system preferences file is emptied, not only the login entries.
        assertTrue(main.getSharedPreferences("system", Context.MODE_PRIVATE).getAll().isEmpty());
        // With the old principal back in place, a second logout request carries the ended token,
        // and the server answers with status -10000.
        MyApplication.rector = old;
        assertEquals(-10000, Retrofit.getApiService().logoutC("").execute().body().getStatus());
    }

    @Test
    public void rowsOpenTheirScreens() {
        MainActivity main = mine();
        // Three parallel arrays: index i pairs a row id, the activity it must start and, for the
        // two WebView rows, the page path appended to Retrofit.BASE_URL; null skips the url check.
        int[] rows = {R.id.rl_xylx, R.id.rl_address_book, R.id.rl_school_feedback, R.id.rl_yhxy, R.id.rl_ysxy};
        Class<?>[] opens = {StudentsMessageActivity.class, AddressBookActivity.class, FeedbackActivity.class,
                WebViewActivity.class, WebViewActivity.class};
        String[] pages = {null, null, null, "page/user_agreement.html", "page/privacy.html"};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            Intent next = nextStarted(main);
            assertEquals(opens[i].getName(), next.getComponent().getClassName());
            if (pages[i] != null) assertEquals(Retrofit.BASE_URL + pages[i], next.getStringExtra("url"));
        }
    }

    @Test
    public void manualUpdateInstallsOnlyAnApkSignedLikeTheApp() throws Exception {
        MainActivity main = mine();
        File apk = new File(main.getFilesDir(), "exejialid_1.2.0.apk");
        // Round 0 downloads an archive with no matching signatures, which must be discarded; round
        // 1 repeats the same flow after the package manager reports matching ones.
        for (int round = 0; round < 2; round++) {
            main.findViewById(R.id.rl_school_update).performClick();
            waitFor(() -> texts(decor()).contains("新增剩余名额筛选"));
            List<Button> b = buttons(decor());
            // The last button in the update dialog accepts the update.
            b.get(b.size() - 1).performClick();
            // The latest dialog after accepting is the download progress, and its closing marks
            // the end of download and check.
            Dialog progress = ShadowDialog.getLatestDialog();
            waitFor(() -> !progress.isShowing());
            if (round == 0) {
                assertNull("an unsigned download is not installed", nextStarted(main));
                // The rejected download is deleted, not left in the files dir.
                assertFalse(apk.exists());
                // the server's APK is now a build of this app with the app's own signature
                PackageManager pm = main.getPackageManager();
                // The same Signature array goes on the installed package and on the archive info
                // for the download path, so both the package name and the signatures compare
                // equal.
                Signature[] sig = {new Signature("3082")};
                shadowOf(pm).getInternalMutablePackageInfo(main.getPackageName()).signatures = sig;
                PackageInfo archive = new PackageInfo();
                archive.packageName = main.getPackageName();
                archive.signatures = sig;
                shadowOf(pm).setPackageArchiveInfo(apk.getPath(), archive);
            }
        }
        // Only round 1 starts an activity: the VIEW intent for the downloaded file.
        Intent install = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertTrue(install.getData().toString().endsWith("exejialid_1.2.0.apk"));
    }
}
