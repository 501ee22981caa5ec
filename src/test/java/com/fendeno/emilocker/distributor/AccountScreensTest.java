/*
 * Drives the account screens under Robolectric against the mocked backend from AppTest. Each test
 * scripts the endpoint's JSON, opens the screen with a saved session, and types and taps as a user
 * would. It then checks the form fields the app posted and the toasts and list rows it shows.
 * Invalid input is tried first, and assertNoRequest proves the screen refused it before any
 * network call.
 */
package com.fendeno.emilocker.distributor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.fendeno.emilocker.distributor.activity.ChangePasswordActivity;
import com.fendeno.emilocker.distributor.activity.DevicesActivity;
import com.fendeno.emilocker.distributor.activity.FrpAccountActivity;
import com.fendeno.emilocker.distributor.activity.ReportsActivity;
import com.fendeno.emilocker.distributor.activity.SessionsActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends AppTest {

    /**
     * Saves the session before building the screen because the screens read dis_id and login_token
     * while they start; setup runs the activity through create, start and resume.
     */
    private <T extends Activity> T open(Class<T> screen) {
        logIn();
        return Robolectric.buildActivity(screen).setup().get();
    }

    @Test
    public void changePasswordRefusesEmptyOrUnequalFieldsThenChangesAndCloses() throws Exception {
        // The answer must be registered before the click, since the dispatcher looks it up when
        // the request arrives and otherwise replies 404.
        answer("Distributor/changePassword", "{\"code\":200,\"message\":\"Password changed\"}");
        ChangePasswordActivity screen = open(ChangePasswordActivity.class);
        assertTrue(texts(screen.findViewById(R.id.header)).contains("Change Password"));
        type(screen, R.id.et_current, "old");
        type(screen, R.id.et_new, "new1");
        screen.findViewById(R.id.btn_change).performClick();
        assertEquals("Fill in all fields", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_repeat, "new2");
        screen.findViewById(R.id.btn_change).performClick();
        assertEquals("New passwords do not match", ShadowToast.getTextOfLatestToast());
        // Waits 300 ms and fails if either refused click still sent a change request.
        assertNoRequest("Distributor/changePassword");

        type(screen, R.id.et_repeat, "new1");
        screen.findViewById(R.id.btn_change).performClick();
        Map<String, String> form = request("Distributor/changePassword");
        // dis_id 7 and token tok come from the session logIn saved, so the screen must take them
        // from preferences, not from the typed fields.
        assertEquals("7", form.get("dis_id"));
        assertEquals("old", form.get("password"));
        assertEquals("new1", form.get("newpassword"));
        assertEquals("tok", form.get("login_token"));
        // The screen finishes once the reply is handled; the toast checked next carries the
        // server's message text.
        waitFor(screen::isFinishing);
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void frpAccountRefusesEmptyFieldsThenSavesAndShowsTheMessage() throws Exception {
        answer("Distributor/set_frp", "{\"code\":200,\"message\":\"FRP account saved\"}");
        FrpAccountActivity screen = open(FrpAccountActivity.class);
        type(screen, R.id.et_frp_gaia, "1234567890");
        screen.findViewById(R.id.btn_save).performClick();
        assertEquals("Fill in all fields", ShadowToast.getTextOfLatestToast());
        assertNoRequest("Distributor/set_frp");

        type(screen, R.id.et_frp_email, "owner@example.com");
        screen.findViewById(R.id.btn_save).performClick();
        Map<String, String> form = request("Distributor/set_frp");
        assertEquals("1234567890", form.get("frp_gaia"));
        assertEquals("owner@example.com", form.get("frp_email"));
        waitFor(() -> "FRP account saved".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sessionsMarkThisDeviceAndLogOutAnotherThenReload() throws Exception {
        answer("Distributor/distributor_sessions", "{\"code\":200,\"sessions\":["
                + "{\"id\":1,\"device_name\":\"robolectric\",\"last_active\":\"2026-12-15 10:00\",\"is_current\":true},"
                + "{\"id\":2,\"device_name\":\"Pixel 8\",\"last_active\":\"2026-12-14 09:00\",\"is_current\":false}]}");
        answer("Distributor/distributor_logout_session", "{\"code\":200}");
        SessionsActivity screen = open(SessionsActivity.class);
        // The list request carries this device's name, which the first scripted session row also
        // uses and marks as current.
        assertEquals("robolectric", request("Distributor/distributor_sessions").get("device_name"));
        ViewGroup list = screen.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() == 2);
        String current = texts(list.getChildAt(0)), other = texts(list.getChildAt(1));
        // The current row is labelled and has no Log out text; the other row is the reverse.
        assertTrue(current.contains("This device") && !current.contains("Log out"));
        assertTrue(other.contains("Pixel 8") && other.contains("Last active: 2026-12-14 09:00"));
        assertTrue(other.contains("Log out") && !other.contains("This device"));

        // The first child of the row's end container is taken as the log-out control of the
        // second, non-current session.
        ViewGroup end = list.getChildAt(1).findViewById(R.id.row_end);
        end.getChildAt(0).performClick();
        // The logout posts the row's session id, 2 here, and a fresh sessions request must follow,
        // which shows that the list reloads.
        assertEquals("2", request("Distributor/distributor_logout_session").get("session_id"));
        request("Distributor/distributor_sessions");
    }

    @Test
    public void devicesShowEachWithAStatusBadgeOrTheEmptyState() throws Exception {
        answer("Distributor/distributor_devices", "{\"code\":200,\"devices\":[{\"device_name\":\"Galaxy A14\","
                + "\"imei\":\"356789012345671\",\"shop_name\":\"City Mobiles\",\"status\":\"locked\"}]}");
        DevicesActivity screen = open(DevicesActivity.class);
        assertEquals("", request("Distributor/distributor_devices").get("shop_id"));
        ViewGroup list = screen.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() == 1);
        // Each device row prints its name, then IMEI and shop joined by a middle dot, then the
        // status badge, one shown text per line as texts builds it.
        assertEquals("Galaxy A14\nIMEI 356789012345671 · City Mobiles\nlocked\n", texts(list.getChildAt(0)));

        answer("Distributor/distributor_devices", "{\"code\":200,\"devices\":[]}");
        // Reopening after the answer is swapped for an empty array checks that the list shows its
        // empty-state text instead of rows.
        ViewGroup empty = open(DevicesActivity.class).findViewById(R.id.list);
        waitFor(() -> texts(empty).contains("No devices yet"));
    }

    @Test
    public void reportsAskForTheRangeAndShowTheTotalAndRowsOrTheEmptyState() throws Exception {
        answer("Distributor/distributor_retailer_enroll_stats", "{\"code\":200,\"total\":3,\"retailers\":["
                + "{\"shop_id\":11,\"shop_name\":\"City Mobiles\",\"shop_mobile\":\"9100000011\",\"enroll_count\":2},"
                + "{\"shop_id\":12,\"shop_name\":\"Phone Point\",\"shop_mobile\":\"9100000012\",\"enroll_count\":1}]}");
        ReportsActivity screen = open(ReportsActivity.class);
        screen.findViewById(R.id.btn_week).performClick();
        Map<String, String> form = request("Distributor/distributor_retailer_enroll_stats");
        // The expected dates are computed as the screen must compute them: today as to and today
        // minus six days as from, so the week covers seven days counting today.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar cal = Calendar.getInstance();
        assertEquals("7days", form.get("range"));
        assertEquals(fmt.format(cal.getTime()), form.get("to"));
        cal.add(Calendar.DAY_OF_YEAR, -6);
        assertEquals(fmt.format(cal.getTime()), form.get("from"));
        ViewGroup list = screen.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() == 2);
        assertTrue(texts(screen.findViewById(R.id.txt_total)).contains("3"));
        // Rows print the shop name, mobile and enrolment count on separate lines.
        assertEquals("City Mobiles\n9100000011\n2\n", texts(list.getChildAt(0)));

        answer("Distributor/distributor_retailer_enroll_stats", "{\"code\":200,\"total\":0,\"retailers\":[]}");
        screen.findViewById(R.id.btn_today).performClick();
        form = request("Distributor/distributor_retailer_enroll_stats");
        // Today sends the same date as both from and to, a one-day range.
        assertEquals(form.get("to"), form.get("from"));
        waitFor(() -> texts(list).contains("No enrolments"));
        assertFalse(texts(list).contains("City Mobiles"));
    }
}
