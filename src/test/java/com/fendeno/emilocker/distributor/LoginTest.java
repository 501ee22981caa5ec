/*
 * Tests the login screen against the mocked login endpoint. A successful reply must be saved to
 * default preferences and must open the main screen. A refused or incomplete form must keep the
 * user on the login screen, and a saved session must bypass the form entirely.
 */
package com.fendeno.emilocker.distributor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fendeno.emilocker.distributor.activity.LoginActivity;
import com.fendeno.emilocker.distributor.activity.MainScreenActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    @Test
    public void rightCredentialsSaveTheSessionAndOpenTheMainScreen() throws Exception {
        answer("Distributor/distributor_login", "{\"code\":200,\"id\":7,\"login_token\":\"tok\",\"name\":\"Asha\","
                + "\"email\":\"a@example.com\",\"mobile\":\"9000000001\",\"address\":\"Pune\",\"profile_image\":\"p.jpg\"}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_mobile, "9000000001");
        type(login, R.id.et_password, "secret1");
        login.findViewById(R.id.btn_login).performClick();

        // The form is posted with the mobile and password fields exactly as typed.
        Map<String, String> form = request("Distributor/distributor_login");
        assertEquals("9000000001", form.get("mobile"));
        assertEquals("secret1", form.get("password"));
        waitFor(login::isFinishing);
        // Each reply field lands under its own preference key; the numeric id is saved as the
        // string 7.
        assertEquals("7", prefs().getString("dis_id", ""));
        assertEquals("tok", prefs().getString("login_token", ""));
        assertEquals("Asha", prefs().getString("dis_name", ""));
        assertEquals("a@example.com", prefs().getString("dis_email", ""));
        assertEquals("9000000001", prefs().getString("dis_mobile", ""));
        assertEquals("Pune", prefs().getString("dis_address", ""));
        assertEquals("p.jpg", prefs().getString("profile_image", ""));
        // The next activity is read from the login screen's shadow without being started, so the
        // test only checks that it was asked for.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainScreenActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyFieldIsRefusedAndAnotherCodeShowsTheServersMessage() throws Exception {
        answer("Distributor/distributor_login", "{\"code\":401,\"message\":\"Wrong mobile number or password\"}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_mobile, "9000000001");
        // Clicking with only the mobile filled shows a prompt and, as the next check shows, sends
        // nothing.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Enter mobile number and password", ShadowToast.getTextOfLatestToast());
        assertNoRequest("Distributor/distributor_login");

        type(login, R.id.et_password, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        // A non-200 code shows the server's own message text as the toast.
        waitFor(() -> "Wrong mobile number or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // No token is stored after the refusal, so the saved-session shortcut stays off.
        assertTrue(prefs().getString("login_token", "").isEmpty());
    }

    @Test
    public void savedTokenSkipsTheForm() {
        logIn();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With a token already saved, the screen finishes during setup and asks for the main
        // screen.
        assertTrue(login.isFinishing());
        assertEquals(MainScreenActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
