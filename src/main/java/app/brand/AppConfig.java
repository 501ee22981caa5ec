/*
 * Keeps a JSON app configuration in the default shared preferences and reads string settings from
 * its "settings" object. refreshConfigAsync fetches the payload on a background thread from the
 * brand API base plus "Config/app" and stores it only when the response is 200 and the body
 * parses. Readers such as isSelfRegisterEnabled go through getConfigString, which returns the
 * fallback for any missing, empty or unreadable value.
 */
package app.brand;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public abstract class AppConfig {

    private static final String KEY = "app_config_json";
    private static final String PATH = "Config/app";

    public static String getConfigString(android.content.Context ctx, String key, String fallback) {
        try {
            String json = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext()).getString(KEY, "");
            // A stored value under 3 characters cannot hold a settings member (the smallest
            // object, "{}", is 2 characters), so parsing is skipped.
            if (json == null || json.length() < 3) return fallback;
            JSONObject root = new JSONObject(json);
            JSONObject settings = root.optJSONObject("settings");
            if (settings == null) return fallback;
            String val = settings.optString(key, fallback);
            return (val == null || val.isEmpty()) ? fallback : val;
        } catch (Exception e) {
            return fallback;
        }
    }

    private static void fetchRemoteConfig(Context context) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(BrandManager.getApiBase(context, "https://backend.example/api/v2/") + PATH).openConnection();
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            conn.setRequestProperty("Accept", "application/json");
            // Any other status, or any exception, leaves the previously cached payload in place.
            if (conn.getResponseCode() == 200) {
                StringBuilder sb = new StringBuilder();
                try (BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                    String line;
                    while ((line = br.readLine()) != null) sb.append(line);
                }
                // Only cache the payload if it parses as JSON.
                new JSONObject(sb.toString());
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY, sb.toString()).apply();
            }
        } catch (Exception ignored) {
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    public static void refreshConfigAsync(Context context) {
        // The application context is captured so the thread holds no reference to an activity.
        final Context app = context.getApplicationContext();
        new Thread(() -> fetchRemoteConfig(app)).start();
    }

    public static boolean isSelfRegisterEnabled(Context context) {
        String val = getConfigString(context, "app_self_register", "0");
        // Only the exact string "1" enables it; "true" or a missing key gives false.
        return "1".equals(val);
    }
}
