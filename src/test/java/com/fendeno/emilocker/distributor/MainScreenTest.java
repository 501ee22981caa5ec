/*
 * Exercises the distributor main screen under Robolectric: tab switching, the profile view, photo
 * upload, logout, the support contact and the offline dialog. Each test logs in and builds the
 * activity through main, and one flag decides whether it opens on the profile view. Tab taps are
 * checked by the intent they start. Because those intents reuse the running screen, the test hands
 * them back through newIntent to see the switch.
 */
package com.fendeno.emilocker.distributor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Base64;

import com.fendeno.emilocker.distributor.activity.LoginActivity;
import com.fendeno.emilocker.distributor.activity.MainScreenActivity;
import com.fendeno.emilocker.distributor.activity.MyRetailersActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode makes Bitmap compress and decode work on real pixels, which the upload test
 * needs in order to measure the image that was sent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppHost.GalleryImage.class)
public class MainScreenTest extends AppTest {
    /**
     * Clear-top with single-top brings the existing screen forward and passes the intent to
     * onNewIntent instead of stacking a new copy.
     */
    private static final int TAB_FLAGS = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;

    /**
     * Logs in first so the screen finds a session; setup runs create, start and resume, and the
     * open_profile extra starts the screen on the profile view.
     */
    private ActivityController<MainScreenActivity> main(boolean profile) {
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainScreenActivity.class);
        if (profile) intent.putExtra("open_profile", true);
        return Robolectric.buildActivity(MainScreenActivity.class, intent).setup();
    }

    /**
     * Returns the next intent the click started, or null if it started none; each call uses up one
     * queued intent.
     */
    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tabsStartTheirScreensAndOpenProfileArrivesThroughOnNewIntent() {
        ActivityController<MainScreenActivity> controller = main(false);
        MainScreenActivity main = controller.get();
        assertTrue(texts(main.findViewById(R.id.home_content)).contains("Distributor"));
        for (int id : new int[] {R.id.nav_board, R.id.pos_board3}) {
            Intent board = tap(main, id);
            assertEquals(MyRetailersActivity.class.getName(), board.getComponent().getClassName());
            assertEquals(TAB_FLAGS, board.getFlags());
        }
        Intent settings = tap(main, R.id.nav_settings);
        assertEquals(MainScreenActivity.class.getName(), settings.getComponent().getClassName());
        assertTrue(settings.getBooleanExtra("open_profile", false));
        assertEquals(TAB_FLAGS, settings.getFlags());

        // Robolectric does not deliver the started intent back by itself, so the test passes it to
        // the same controller as a new intent.
        controller.newIntent(settings);
        assertTrue(main.findViewById(R.id.txt_name).isShown());
        assertFalse(main.findViewById(R.id.home_content).isShown());
        assertTrue(main.findViewById(R.id.nav_settings).isSelected());

        Intent home = tap(main, R.id.nav_home);
        assertFalse(home.hasExtra("open_profile"));
        controller.newIntent(home);
        // Null rather than hidden shows that the profile views are taken out of the hierarchy when
        // home returns.
        assertNull(main.findViewById(R.id.txt_name));
        assertTrue(main.findViewById(R.id.home_content).isShown());
        assertTrue(main.findViewById(R.id.nav_home).isSelected());
    }

    @Test
    public void profileShowsTheSavedDetails() {
        String shown = texts(main(true).get().findViewById(R.id.home_container));
        for (String s : new String[] {"Asha Traders", "asha@example.com", "9000000001", "Pune", "Version 2.7.4"}) {
            assertTrue(s, shown.contains(s));
        }
    }

    @Test
    public void pickedImageIsShrunkAndUploadedAndTheToastFollowsTheAnswer() throws Exception {
        MainScreenActivity main = main(true).get();
        // The answer is queued before the pick because the upload starts as soon as the result
        // arrives.
        answer("Distributor/updateProfilePhoto", "{\"code\":200,\"message\":\"ok\"}");
        pick(main);
        // The session id goes out as dis_id here, while the retailer list sends the same id as
        // distributor_id.
        Map<String, String> form = request("Distributor/updateProfilePhoto");
        assertEquals("7", form.get("dis_id"));
        assertEquals("tok", form.get("login_token"));
        byte[] jpeg = Base64.decode(form.get("image"), Base64.DEFAULT);
        // The first two bytes are the JPEG start marker, so the picked PNG is re-encoded before
        // sending.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        Bitmap sent = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The 2000x1500 pick is scaled by 512/2000 = 0.256, giving 512 by 1500 x 0.256 = 384, so
        // the 4:3 ratio is kept.
        assertEquals(512, sent.getWidth());
        assertEquals(384, sent.getHeight());
        assertTrue(main.findViewById(R.id.d_photo).isShown());
        waitFor(() -> "Photo updated".equals(ShadowToast.getTextOfLatestToast()));

        // A reply whose code is 401 must give the failure toast even though the endpoint answered.
        answer("Distributor/updateProfilePhoto", "{\"code\":401,\"message\":\"Session expired\"}");
        pick(main);
        waitFor(() -> "Upload failed".equals(ShadowToast.getTextOfLatestToast()));

        // With the server stopped, the request cannot get through and the photo is reported as
        // kept for a later sync.
        server.shutdown();
        pick(main);
        waitFor(() -> "Saved on device; will sync when online".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the photo and answers the gallery request with a 2000x1500 image. */
    private void pick(MainScreenActivity main) throws Exception {
        main.findViewById(R.id.profile_img).performClick();
        // The started intent wraps the GET_CONTENT request in its EXTRA_INTENT extra, as a chooser
        // does.
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) asked.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, image);
        Uri uri = Uri.parse("content://media/external/images/1");
        // A fresh stream is registered on each pick because a ByteArrayInputStream is used up
        // after one read.
        shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(image.toByteArray()));
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void logOutClearsTheSessionAndOpensLogin() {
        MainScreenActivity main = main(true).get();
        Intent next = tap(main, R.id.ll_logout);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // New-task with clear-task empties the back stack, so Back from login cannot return here.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        for (String key : new String[] {"dis_id", "login_token", "dis_name", "dis_email", "dis_mobile", "dis_address"}) {
            assertFalse(key, prefs().contains(key));
        }
    }

    @Test
    public void contactShowsTheSupportNumberAndDialsIt() {
        MainScreenActivity main = main(true).get();
        main.findViewById(R.id.ll_contact).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("+911234567890"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+911234567890", dial.getDataString());
    }

    @Test
    public void offlineShowsTheDialogAndRetryWhileOnlineDismissesIt() {
        MainScreenActivity main = main(false).get();
        ConnectivityManager cm = main.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // The broadcast is sent by hand and the looper is idled so that the screen's receiver sees
        // the lost network.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        shadowOf(cm).setActiveNetworkInfo(network);
        dialog.findViewById(R.id.btn_retry).performClick();
        assertFalse(dialog.isShowing());
        // The latest dialog is still the same one, so retrying while online closed it without
        // opening another.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }
}
