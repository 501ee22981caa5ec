/*
 * Holds two sources of branding. The bundled brand.json asset is read once, lazily, by the first
 * getter that calls loadBrandAsset, and it fills the static name, support number, API base, admin
 * id and status bar color. The runtime colors, logo, name, support number and font come from the
 * server through fetchBranding and are cached in the "brand_runtime" preferences, which
 * getPrimaryColor, getAccentColor and getLogoUrl read back. fetchBranding takes both its admin id
 * and its base URL from the asset, so a build without an admin id never fetches runtime branding.
 */
package app.brand;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Brand settings from the bundled brand.json asset and from the runtime
 * branding cached in the "brand_runtime" preferences.
 */
public abstract class BrandManager {
    /**
     * The fields below are set only by loadBrandAsset; empty strings and zero mean the asset gave
     * no value.
     */
    private static String name = "";
    private static String support = "";
    private static String apiBase = "";
    private static int adminId = 0;
    private static int statusBarColor = 0;
    /**
     * Set before the asset is read, so a missing or broken asset is tried once and later calls
     * keep the defaults.
     */
    private static boolean loaded = false;
    private static boolean enabled = false;

    public static void fetchBranding(final Context context) {
        // An admin id of 0 or less becomes "0" and ends the call before any thread starts.
        int id = getAdminId(context);
        String adminId = id > 0 ? String.valueOf(id) : "0";
        if (adminId == null || adminId.isEmpty() || adminId.equals("0")) return;
        final String base = getApiBase(context, "https://backend.example/api/v2/");
        new Thread(() -> fetchBrandingJson(base, adminId, context)).start();
    }

    private static void fetchBrandingJson(String baseUrl, String adminId, Context context) {
        HttpURLConnection conn = null;
        try {
            // The base is joined without a separator, so it must end in a slash: a base ending in
            // "/api/v2/" with admin id 42 gives ".../api/v2/branding?admin_id=42".
            String urlStr = baseUrl + "branding?admin_id=" + adminId;

            conn = (HttpURLConnection) new URL(urlStr).openConnection();
            conn.setConnectTimeout(6000);
            conn.setReadTimeout(6000);

            StringBuilder sb = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) sb.append(line);
            }

            // Preferences are written only after the whole body parses, so a failed request or bad
            // JSON leaves the previous runtime branding as it was. A field missing from the
            // response is stored as an empty string, which the getters treat as unset.
            JSONObject obj = new JSONObject(sb.toString());
            android.content.SharedPreferences.Editor ed = context.getApplicationContext()
                    .getSharedPreferences("brand_runtime", Context.MODE_PRIVATE).edit();
            ed.putString("primary",  obj.optString("themeColor", "").trim());
            ed.putString("accent",   obj.optString("accentColor", "").trim());
            ed.putString("logo",     obj.optString("logoUrl", "").trim());
            ed.putString("name",     obj.optString("brandName", "").trim());
            ed.putString("support",  obj.optString("supportMobile", "").trim());
            ed.putString("font",     obj.optString("fontUrl", "").trim());
            ed.apply();
        } catch (Throwable ignored) {
        } finally {
            try { if (conn != null) conn.disconnect(); } catch (Throwable ignored) {}
        }
    }

    private static synchronized void loadBrandAsset(Context context) {
        if (loaded) return;
        loaded = true;
        try {
            Context appCtx = context.getApplicationContext();
            InputStream is = appCtx.getAssets().open("brand.json");
            byte[] buf = new byte[is.available()];
            is.read(buf);
            is.close();
            JSONObject json = new JSONObject(new String(buf, "UTF-8"));
            name = json.optString("name", "").trim();
            support = json.optString("support", "").trim();
            apiBase = json.optString("apiBase", "").trim();
            adminId = json.optInt("adminId", 0);
            String c = json.optString("color", "").trim();
            // A missing or unparsable color leaves statusBarColor at 0, which applyStatusBarBrand
            // and getStatusBarColorOr treat as no brand color.
            if (!c.isEmpty()) {
                try { statusBarColor = Color.parseColor(c); } catch (Throwable ignored) {}
            }
            // Branding counts as enabled only when the asset names a brand; any exception while
            // reading turns it off.
            enabled = !name.isEmpty();
        } catch (Throwable ignored) {
            enabled = false;
        }
    }

    public static int getAdminId(Context context) {
        loadBrandAsset(context);
        return adminId;
    }

    public static int getAccentColor(Context context) {
        return parseColorSetting(context, "accent");
    }

    public static String getSupportNumber(Context context) {
        loadBrandAsset(context);
        return support;
    }

    public static boolean isBrandingEnabled(Context context) {
        loadBrandAsset(context);
        return enabled;
    }

    public static String getLogoUrl(Context context) {
        return getCachedBrandValue(context, "logo");
    }

    public static String getBrandName(Context context, String fallback) {
        loadBrandAsset(context);
        return enabled && !name.isEmpty() ? name : fallback;
    }

    public static String getApiBase(Context context, String fallback) {
        loadBrandAsset(context);
        return !apiBase.isEmpty() ? apiBase : fallback;
    }

    /**
     * Empty or unparsable values give 0, so a color that parses to 0, fully transparent black,
     * cannot be told apart from no color.
     */
    private static int parseColorSetting(Context context, String key) {
        String value = getCachedBrandValue(context, key);
        if (value == null || value.isEmpty()) return 0;
        try {
            return Color.parseColor(value);
        } catch (Throwable ignored) {
            return 0;
        }
    }

    public static int getPrimaryColor(Context context) {
        return parseColorSetting(context, "primary");
    }

    public static void applyStatusBarBrand(Activity activity) {
        loadBrandAsset(activity);
        if (statusBarColor == 0) return;
        try {
            activity.getWindow().setStatusBarColor(statusBarColor);
        } catch (Throwable ignored) {}
    }

    public static int getStatusBarColorOr(Context context, int fallback) {
        loadBrandAsset(context);
        return statusBarColor != 0 ? statusBarColor : fallback;
    }

    /**
     * Missing keys and lookup failures both come back as an empty string.
     */
    private static String getCachedBrandValue(Context context, String key) {
        try {
            return context.getApplicationContext()
                    .getSharedPreferences("brand_runtime", Context.MODE_PRIVATE)
                    .getString(key, "");
        } catch (Throwable ignored) {
            return "";
        }
    }
}
