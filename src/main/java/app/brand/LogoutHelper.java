/*
 * Ends the session on the device only: it removes the seven keys LoginActivity writes at login,
 * then starts the login screen in a fresh task.
 */
package app.brand;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.fendeno.emilocker.distributor.activity.LoginActivity;

public abstract class LogoutHelper {

    private static final String[] SESSION_KEYS = {
            "dis_id", "login_token", "dis_name", "dis_email", "dis_mobile", "dis_address", "profile_image"};

    /** Clears the saved session and returns to the login screen with the back stack cleared. */
    public static void logout(Context context) {
        android.content.SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context).edit();
        for (String key : SESSION_KEYS) ed.remove(key);
        // apply() updates the in-memory preferences at once, so LoginActivity already sees an
        // empty token.
        ed.apply();
        Intent i = new Intent(context, LoginActivity.class);
        // CLEAR_TASK drops every activity underneath, so Back cannot reach a signed-in screen.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
    }
}
