/*
 * Builds small styled views in code: pill-shaped status badges and a centered empty-state block
 * made of an icon tile, a title and an optional subtitle. Both builders share createTextView for
 * text size, typeface and resolved color. They also share dpToPx, which turns every dp size,
 * padding and margin into pixels for the context's display density. createBadge first makes an
 * accent-colored text view, and applyBadgeStyle then overwrites its background, text color and
 * padding, so a badge's final look comes from its style. All members are static and keep no state
 * between calls.
 */
package app.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.fendeno.emilocker.distributor.R;

/**
 * Factory for small status badges and empty-state views.
 */
public abstract class StatusViews {

    /** Visual status a badge represents. */
    public enum BadgeStyle {
        /**
         * Each constant maps to a background drawable and a text color in applyBadgeStyle; the
         * SOLID variants pair a filled background with white text, and INFO also serves as the
         * default branch of that switch.
         */
        SUCCESS,
        SUCCESS_SOLID,
        WARNING,
        ERROR,
        ERROR_SOLID,
        INFO,
        NEUTRAL
    }

    /**
     * Creates a single-line status badge (pill) styled for the given status, with wrap-content size.
     */
    @NonNull
    public static TextView createBadge(@NonNull Context context, @NonNull String label, @NonNull BadgeStyle style) {
        // The accent color set here is only a starting value; applyBadgeStyle below replaces the
        // text color and also sets the background and padding for the chosen style.
        TextView badge = createTextView(context, label, 12f, getMediumTypeface(), R.color.distributor_theme_accent);
        badge.setGravity(Gravity.CENTER);
        // One line keeps the pill from growing taller for long labels, and the 24 dp minimum
        // height keeps short labels at pill height, e.g. 72 px on a density 3 screen.
        badge.setMaxLines(1);
        badge.setMinHeight(dpToPx(context, 24f));
        applyBadgeStyle(badge, style);
        // The params are of LinearLayout's type, so they suit a LinearLayout parent; the badge
        // sizes itself to its label plus the style padding.
        badge.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return badge;
    }

    /** Resolves a color resource for the given context. */
    public static int getColor(@NonNull Context context, @ColorRes int colorRes) {
        // Returns a packed ARGB color value rather than the resource id, which is the form
        // setTextColor and setColorFilter expect.
        return ContextCompat.getColor(context, colorRes);
    }

    /** Converts a density-independent dimension to raw pixels (rounded to the nearest pixel). */
    public static int dpToPx(@NonNull Context context, float dp) {
        // applyDimension multiplies dp by the display density before rounding, e.g. 10 dp at
        // density 2.625 gives 26.25 and rounds to 26, while 3 dp gives 7.875 and rounds to 8.
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Creates a centered empty-state block: an icon tile, a title, and an optional subtitle.
     */
    @NonNull
    public static LinearLayout createEmptyState(@NonNull Context context,
                                                @DrawableRes int iconRes,
                                                @NonNull String title,
                                                @Nullable String subtitle) {
        // A vertical stack centered horizontally, with 24 dp of padding on every side around the
        // icon, title and subtitle.
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dpToPx(context, 24f);
        container.setPadding(padding, padding, padding, padding);

        ImageView iconView = new ImageView(context);
        // The green tile is the background and the icon image sits inside 16 dp of padding, so
        // within the 64 dp square the icon itself gets 32 dp.
        iconView.setBackgroundResource(R.drawable.bg_tile_green);
        int iconPadding = dpToPx(context, 16f);
        iconView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        iconView.setImageResource(iconRes);
        // The color filter tints the icon with the accent color whatever colors the drawable
        // itself uses.
        iconView.setColorFilter(getColor(context, R.color.distributor_theme_accent));
        // Screen readers skip the decorative icon and announce only the title and subtitle text.
        iconView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        int iconSize = dpToPx(context, 64f);
        container.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));

        // The title wraps its content and gets a 16 dp top margin that separates it from the icon
        // tile.
        TextView titleView = createTextView(context, title, 16f, getMediumTypeface(), R.color.definedcolorBlack);
        titleView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = dpToPx(context, 16f);
        container.addView(titleView, titleParams);

        // An empty string is treated like null, so both cases give the same two-child layout with
        // no subtitle view.
        if (subtitle != null && !subtitle.isEmpty()) {
            TextView subtitleView = createTextView(context, subtitle, 14f, getRegularTypeface(), R.color.metallic_silver);
            subtitleView.setGravity(Gravity.CENTER);
            // Unlike the title, the subtitle spans the container width, so long text wraps and
            // each line is centered by its gravity.
            LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            subtitleParams.topMargin = dpToPx(context, 4f);
            container.addView(subtitleView, subtitleParams);
        }

        return container;
    }

    /**
     * Platform {@link Typeface} for medium-weight text.
     */
    @NonNull
    public static Typeface getMediumTypeface() {
        // Each call creates a Typeface by family name; the medium weight comes from the family
        // name, while the style flag stays NORMAL.
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    /** Platform {@link Typeface} for normal-weight text. */
    @NonNull
    public static Typeface getRegularTypeface() {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    /** Applies the background drawable and text color that represent the given {@link BadgeStyle}. */
    public static void applyBadgeStyle(@NonNull TextView badge, @NonNull BadgeStyle style) {
        Context context = badge.getContext();
        int backgroundRes;
        int textColorRes;
        // Picks one drawable and one text color per style; INFO and any unmatched value fall
        // through to the default branch.
        switch (style) {
            case SUCCESS:
                backgroundRes = R.drawable.bg_status_success;
                textColorRes = R.color.status_success_text;
                break;
            case SUCCESS_SOLID:
                backgroundRes = R.drawable.bg_status_success_solid;
                textColorRes = R.color.white;
                break;
            case WARNING:
                backgroundRes = R.drawable.bg_status_warning;
                textColorRes = R.color.status_warning_text;
                break;
            case ERROR:
                backgroundRes = R.drawable.bg_status_error;
                textColorRes = R.color.status_error_text;
                break;
            case ERROR_SOLID:
                backgroundRes = R.drawable.bg_status_error_solid;
                textColorRes = R.color.colorWhite;
                break;
            case NEUTRAL:
                backgroundRes = R.drawable.bg_status_neutral;
                textColorRes = R.color.metallic_silver;
                break;
            case INFO:
            default:
                backgroundRes = R.drawable.bg_status_info;
                textColorRes = R.color.distributor_theme_accent;
                break;
        }
        badge.setBackgroundResource(backgroundRes);
        badge.setTextColor(getColor(context, textColorRes));
        // Padding is applied after setBackgroundResource, because a background drawable can
        // replace the view's padding with its own; calling this again on the same badge resets the
        // padding to 10 dp by 3 dp.
        int horizontalPadding = dpToPx(context, 10f);
        int verticalPadding = dpToPx(context, 3f);
        badge.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    /** Builds a {@link TextView} with the given text size, typeface and color. */
    @NonNull
    private static TextView createTextView(@NonNull Context context,
                                           @NonNull String text,
                                           float textSizeSp,
                                           @NonNull Typeface typeface,
                                           @ColorRes int colorRes) {
        // Text size uses SP, so it follows the user's font scale setting, unlike the dp-based
        // sizes elsewhere in this class.
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        textView.setTypeface(typeface);
        textView.setTextColor(getColor(context, colorRes));
        return textView;
    }
}
