package app.brand;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Custom font loader — downloads brand font from server and caches it locally.
 * Falls back to bundled Manrope font if no brand font is available.
 * Reads the font URL from cached SharedPreferences.
 */
public abstract class BrandFont {

    private static volatile Typeface cachedTypeface = null;
    // "\u0000" never matches a real font source, so it forces a fresh lookup.
    private static volatile String cachedFontSource = "\u0000";
    private static volatile boolean fontDownloading = false;

    public static void applyBrandFont(View root) {
        if (root == null) return;
        Typeface tf = resolveBrandTypeface(root.getContext());
        applyTypefaceRecursive(root, tf);
    }

    private static Typeface loadManropeFont(Context context) {
        try {
            int id = context.getResources().getIdentifier("manrope", "font", context.getPackageName());
            if (id != 0) return ResourcesCompat.getFont(context, id);
        } catch (Throwable ignored) {}
        return null;
    }

    private static File brandFontFile(Context context, String fontUrl) {
        return new File(context.getCacheDir(), "brand_font_" + Integer.toHexString(fontUrl.hashCode()) + ".ttf");
    }

    public static Typeface resolveBrandTypeface(Context context) {
        if (context == null) return Typeface.DEFAULT;
        Context appCtx = context.getApplicationContext();
        String fontSource = appCtx
                .getSharedPreferences("brand_runtime", Context.MODE_PRIVATE)
                .getString("font", "");
        String currentSource = fontSource == null ? "" : fontSource.trim();

        if (cachedTypeface != null && cachedFontSource.equals(currentSource)) {
            return cachedTypeface;
        }

        Typeface tf = null;
        boolean downloading = false;

        if (!currentSource.isEmpty()) {
            File fontFile = brandFontFile(appCtx, currentSource);
            if (fontFile.exists() && fontFile.length() > 0) {
                try {
                    tf = Typeface.createFromFile(fontFile);
                } catch (Throwable ignored) {}
            } else {
                downloading = true;
                downloadFontAsync(appCtx, currentSource, fontFile);
            }
        }

        if (tf == null) {
            tf = loadManropeFont(appCtx);
        }
        if (tf == null) {
            tf = Typeface.DEFAULT;
        }

        if (!downloading) {
            cachedTypeface = tf;
            cachedFontSource = currentSource;
        }

        return tf;
    }

    private static void downloadFontAsync(Context context, String fontUrl, File file) {
        if (fontDownloading) return;
        fontDownloading = true;
        new Thread(() -> downloadFont(fontUrl, file)).start();
    }

    private static void downloadFont(String fontUrl, File file) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(fontUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);

            File tmp = new File(file.getAbsolutePath() + ".tmp");
            try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) > 0) out.write(buf, 0, len);
                out.flush();
            }

            if (tmp.length() > 0) {
                tmp.renameTo(file);
            }

            cachedFontSource = "\u0000";
        } catch (Throwable ignored) {
        } finally {
            fontDownloading = false;
            try { if (conn != null) conn.disconnect(); } catch (Throwable ignored) {}
        }
    }

    private static void applyTypefaceRecursive(View v, Typeface tf) {
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            int style = tv.getTypeface() != null ? tv.getTypeface().getStyle() : Typeface.NORMAL;
            tv.setTypeface(tf, style);
        } else if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup vg = (android.view.ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                applyTypefaceRecursive(vg.getChildAt(i), tf);
            }
        }
    }
}
