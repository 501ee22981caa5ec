/*
 * Applies runtime branding to an activity's existing view tree. recolorBrandViews posts a font
 * pass through BrandFont when a font is cached. It then reads the primary and accent colors and
 * the logo URL from BrandManager, decides which of them differ from the app's own resource colors,
 * sets the status bar, and posts one recursive walk. The walk swaps colors by exact match: the
 * default primary becomes the new primary, the default dark or navy becomes a darkened primary,
 * and the default accent becomes the new accent. ImageViews whose id name contains "logo" get the
 * logo URL through Glide.
 */
package app.brand;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import com.fendeno.emilocker.distributor.R;

public abstract class BrandRecolor {

    public static void recolorBrandViews(final Activity activity) {
        if (activity == null) return;
        try {
            SharedPreferences sp = activity.getApplicationContext()
                    .getSharedPreferences("brand_runtime", android.content.Context.MODE_PRIVATE);
            String fontUrl = sp.getString("font", "");
            // The font pass does not depend on colors and is posted even if the color step below
            // returns early.
            if (fontUrl != null && !fontUrl.isEmpty()) {
                final View decorView = activity.getWindow().getDecorView();
                decorView.post(() -> applyFontToView(decorView));
            }
        } catch (Throwable ignored) {}

        try {
            int primaryColor = BrandManager.getPrimaryColor(activity);
            int accentColor = BrandManager.getAccentColor(activity);
            // This returns before the logo is considered, so a logo URL alone, with neither color
            // set, changes nothing.
            if (primaryColor == 0 && accentColor == 0) return;

            final int defaultPrimary = ContextCompat.getColor(activity, R.color.ds_primary);
            final int defaultAccent = ContextCompat.getColor(activity, R.color.ds_accent);
            // These are looked up by name, so a build without ds_primary_dark falls back to the
            // primary and one without ds_navy falls back to the dark color; the walk's first
            // branch then treats such colors as primary.
            final int defaultDarkPrimary = getThemeColor(activity, "ds_primary_dark", defaultPrimary);
            final int defaultNavyColor = getThemeColor(activity, "ds_navy", defaultDarkPrimary);

            boolean useRuntimeColors;
            try {
                // An optional bool resource can switch runtime recoloring off; when it is absent
                // or unreadable, recoloring stays on.
                int resId = activity.getResources().getIdentifier("d2_runtime_recolor", "bool", activity.getPackageName());
                useRuntimeColors = resId != 0 ? activity.getResources().getBoolean(resId) : true;
            } catch (Throwable ignored) { useRuntimeColors = true; }

            // A runtime color equal to the bundled default is skipped, since swapping it for
            // itself would change nothing.
            final boolean changePrimary = useRuntimeColors && primaryColor != 0 && primaryColor != defaultPrimary;
            final boolean changeAccent = useRuntimeColors && accentColor != 0 && accentColor != defaultAccent;
            final String logoUrl = BrandManager.getLogoUrl(activity);
            final boolean changeLogo = useRuntimeColors && logoUrl != null && !logoUrl.isEmpty();

            if (!changePrimary && !changeAccent && !changeLogo) return;

            // The walk reads this only when changePrimary is set.
            final int darkPrimary = darkenColor(primaryColor, 0.72f);

            if (changePrimary) {
                try { activity.getWindow().setStatusBarColor(primaryColor); } catch (Throwable ignored) {}
            }

            final View rootView = activity.getWindow().getDecorView();
            // Posting defers the walk to the main thread queue, so it runs after the current setup
            // step and sees the views that step adds.
            rootView.post(() -> recolorViewAsync(
                    rootView, defaultPrimary, primaryColor, defaultAccent,
                    accentColor, defaultDarkPrimary, defaultNavyColor, darkPrimary,
                    changePrimary, changeAccent, activity));

        } catch (Throwable ignored) {}
    }

    private static int getThemeColor(Activity activity, String name, int fallback) {
        try {
            int id = activity.getResources().getIdentifier(name, "color", activity.getPackageName());
            if (id != 0) return ContextCompat.getColor(activity, id);
        } catch (Throwable ignored) {}
        return fallback;
    }

    /**
     * Each channel is multiplied by factor and rounded, and Color.rgb makes the result opaque:
     * #3366CC (51, 102, 204) at 0.72 becomes (37, 73, 147).
     */
    private static int darkenColor(int color, float factor) {
        return Color.rgb(
                Math.round(Color.red(color) * factor),
                Math.round(Color.green(color) * factor),
                Math.round(Color.blue(color) * factor));
    }

    private static void applyFontToView(View root) {
        try {
            BrandFont.applyBrandFont(root);
        } catch (Throwable ignored) {}
    }

    private static void recolorViewAsync(
            View v, int defaultPrimary, int newPrimary, int defaultAccent, int newAccent,
            int defaultDark, int defaultNavy, int darkPrimary,
            boolean changePrimary, boolean changeAccent,
            final Activity activity) {
        try {
            // Catching here keeps an exception from the walk off the main looper; the inner blocks
            // already catch per view, so this is the last guard.
            recolorView(v, defaultPrimary, newPrimary, defaultAccent, newAccent, defaultDark, defaultNavy, darkPrimary, changePrimary, changeAccent, activity);
        } catch (Throwable ignored) {}
    }

    private static void recolorView(View v, int defaultPrimary, int newPrimary, int defaultAccent, int newAccent,
                             int defaultDark, int defaultNavy, int darkPrimary, boolean changePrimary, boolean changeAccent,
                             final Activity activity) {
        if (v == null) return;

        Drawable bg = v.getBackground();
        if (bg instanceof ColorDrawable) {
            int color = ((ColorDrawable) bg).getColor();
            // The branches are exclusive and tried in order, so a color equal to both the default
            // primary and a dark default gets the new primary.
            if (changePrimary && color == defaultPrimary) {
                v.setBackgroundColor(newPrimary);
            } else if (changePrimary && (color == defaultDark || color == defaultNavy)) {
                v.setBackgroundColor(darkPrimary);
            } else if (changeAccent && color == defaultAccent) {
                v.setBackgroundColor(newAccent);
            }
        } else if (bg instanceof GradientDrawable && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            try {
                // GradientDrawable.getColor exists only from API 24, so older devices leave shape
                // backgrounds as they are; a null color list is skipped.
                ColorStateList csl = ((GradientDrawable) bg).getColor();
                if (csl != null) {
                    int color = csl.getDefaultColor();
                    // mutate gives this view its own drawable state, so other views using the same
                    // drawable resource keep their color.
                    if (changePrimary && color == defaultPrimary)
                        ((GradientDrawable) v.getBackground().mutate()).setColor(newPrimary);
                    else if (changePrimary && (color == defaultDark || color == defaultNavy))
                        ((GradientDrawable) v.getBackground().mutate()).setColor(darkPrimary);
                    else if (changeAccent && color == defaultAccent)
                        ((GradientDrawable) v.getBackground().mutate()).setColor(newAccent);
                }
            } catch (Throwable ignored) {}
        }

        // A CardView's card color is separate from its background drawable, so it is checked on
        // its own.
        if (v instanceof CardView) {
            try {
                CardView cv = (CardView) v;
                ColorStateList cs = cv.getCardBackgroundColor();
                if (cs != null) {
                    int color = cs.getDefaultColor();
                    if (changePrimary && color == defaultPrimary)
                        cv.setCardBackgroundColor(newPrimary);
                    else if (changePrimary && (color == defaultDark || color == defaultNavy))
                        cv.setCardBackgroundColor(darkPrimary);
                    else if (changeAccent && color == defaultAccent)
                        cv.setCardBackgroundColor(newAccent);
                }
            } catch (Throwable ignored) {}
        }

        if (v instanceof ImageView) {
            try {
                String entryName = "";
                try {
                    if (v.getId() != View.NO_ID)
                        entryName = activity.getResources().getResourceEntryName(v.getId());
                } catch (Throwable ignored) {}
                // Views without an id, or whose id name cannot be found, keep an empty name and
                // are left alone.
                if (entryName != null && entryName.toLowerCase().contains("logo")) {
                    String logoUrl = BrandManager.getLogoUrl(activity);
                    if (logoUrl != null && !logoUrl.isEmpty()) {
                        Glide.with(activity).load(logoUrl).into((ImageView) v);
                    }
                }
            } catch (Throwable ignored) {}
        }

        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++)
                recolorView(vg.getChildAt(i), defaultPrimary, newPrimary, defaultAccent, newAccent, defaultDark, defaultNavy, darkPrimary, changePrimary, changeAccent, activity);
        }
    }
}
