/*
 * Sets up shared navigation chrome for activities: a bottom tab bar, a header inserted at the top
 * of a given parent, an empty-state row, and window-inset padding for drawing edge to edge.
 * setupBottomTabs binds tab clicks to activity launches that reuse existing instances without
 * animation, then marks the active tab. createHeaderView adds a view with id header that
 * setupEdgeToEdge later looks up, so the header must exist before setupEdgeToEdge runs for the
 * header branch to apply. Inset padding is split so that the bottom nav, when present, takes the
 * bottom system bar inset and the content area does not.
 */
package app.brand;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import app.widget.StatusViews;

import com.fendeno.emilocker.distributor.R;
import com.fendeno.emilocker.distributor.activity.MainScreenActivity;
import com.fendeno.emilocker.distributor.activity.MyRetailersActivity;

/**
 * Bottom tab bar, common header and edge-to-edge helpers.
 *
 * Tab clicks are bound by resource id; each tab action is a Runnable.
 */
public abstract class NavBarHelper {

    @SuppressWarnings("deprecation")
    public static void setupBottomTabs(final Activity activity, final @IdRes int activeTabId) {
        try {
            View nav = activity.findViewById(R.id.bottom_nav_container);
            // Activities without the bottom nav container are left untouched, including their
            // insets.
            if (nav == null) return;
            applyBottomNavInset(activity);

            bindTabClick(activity, R.id.nav_home,      () -> startMainScreen(activity));
            bindTabClick(activity, R.id.nav_board,     () -> openRetailersTab(activity));
            // A second id that also opens My Retailers
            bindTabClick(activity, R.id.pos_board3,    () -> openRetailersAltTab(activity));
            bindTabClick(activity, R.id.nav_settings,  () -> startProfileScreen(activity));

            // The highlight is set after binding; pos_board3 has no state of its own in
            // updateTabs.
            updateTabs(activity, activeTabId);
        } catch (Throwable ignored) {}
    }

    /** Keeps the bottom nav's initial top padding and pads its bottom by the system bar inset. */
    @SuppressWarnings("deprecation")
    public static void applyBottomNavInset(final Activity activity) {
        try {
            final View nav = activity.findViewById(R.id.bottom_nav_container);
            if (nav == null) return;
            // Read once, before the listener, so repeated inset dispatches reuse the original top
            // padding instead of stacking it; left and right padding are forced to 0.
            final int initialTop = nav.getPaddingTop();
            ViewCompat.setOnApplyWindowInsetsListener(nav, (v, insets) -> {
                int bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
                v.setPadding(0, initialTop, 0, bottom);
                return insets;
            });
            // Requests a dispatch now so the padding applies even if insets were already delivered
            // before the listener was set.
            ViewCompat.requestApplyInsets(nav);
        } catch (Throwable ignored) {}
    }

    // ══════════════════════════════════════════════════════════════════
    //  CREATE HEADER VIEW — label only, back + home buttons
    // ══════════════════════════════════════════════════════════════════
    @SuppressWarnings("deprecation")
    public static View createHeaderView(final Activity activity, ViewGroup parent, String screenLabel) {
        // Inflated without attaching so it can be placed at index 0 below, which makes it the
        // parent's first child.
        View header = activity.getLayoutInflater().inflate(R.layout.layout_common_header, parent, false);
        // setupEdgeToEdge looks the header up by this id, so the id must be set before that call.
        header.setId(R.id.header);

        TextView label = header.findViewById(R.id.header_label);
        if (label != null) label.setText(screenLabel);

        View back = header.findViewById(R.id.header_back);
        if (back != null) back.setOnClickListener(v -> activity.finish());

        View home = header.findViewById(R.id.header_home);
        if (home != null) {
            home.setOnClickListener(v -> {
                Intent i = new Intent(activity, MainScreenActivity.class);
                // CLEAR_TOP with SINGLE_TOP returns to an existing MainScreenActivity in the task,
                // closes the activities above it, and delivers the intent to that instance instead
                // of creating a new copy.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(i);
                // Zero animation resources turn off the transition, matching the tab launches
                // below.
                activity.overridePendingTransition(0, 0);
            });
        }

        parent.addView(header, 0);
        return header;
    }

    public static void bindTabClick(final Activity activity, @IdRes int viewId, final Runnable task) {
        View view = activity.findViewById(viewId);
        // A missing view is ignored, and a null task makes the click do nothing.
        if (view != null) view.setOnClickListener(v -> { if (task != null) task.run(); });
    }

    public static void setupEdgeToEdge(final Activity activity) {
        try {
            android.view.Window window = activity.getWindow();
            // Lets the window draw behind the status and navigation bars, which makes the inset
            // listeners below responsible for padding.
            WindowCompat.setDecorFitsSystemWindows(window, false);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                // Without this, Android 10 and later may draw a contrast scrim behind transparent
                // system bars.
                window.setStatusBarContrastEnforced(false);
                window.setNavigationBarContrastEnforced(false);
            }

            // Content reaches under the bars, so the window background shows there and is set to
            // the page color.
            window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(
                    ContextCompat.getColor(activity, R.color.ds_page_background)));

            View header = activity.findViewById(R.id.header);
            if (header != null) {
                final int headerHeight = activity.getResources().getDimensionPixelSize(R.dimen.ds_header_height);

                ViewCompat.setOnApplyWindowInsetsListener(header, (v, insets) -> {
                    Insets bars = insets.getInsets(
                            WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                    ViewGroup.LayoutParams lp = v.getLayoutParams();
                    // The header grows by the top inset and pads its content down by the same
                    // amount: a 168 px header under a 72 px status bar becomes 240 px tall with 72
                    // px of top padding, so its content still gets 168 px.
                    lp.height = headerHeight + bars.top;
                    v.setLayoutParams(lp);
                    // Bottom padding stays 0 because the header sits at the top; the side insets
                    // cover cutouts and landscape bars.
                    v.setPadding(bars.left, bars.top, bars.right, 0);
                    return insets;
                });
                ViewCompat.requestApplyInsets(header);
                
                // Content area bottom inset: only when bottom_nav_container is ABSENT.
                // Activities with bottom nav get their inset from applyBottomNavInset.
                View content = activity.findViewById(android.R.id.content);
                // The bottom nav is checked only once, at setup. Activities with a nav get their
                // bottom inset from applyBottomNavInset instead, which avoids padding twice.
                if (content != null && activity.findViewById(R.id.bottom_nav_container) == null) {
                    ViewCompat.setOnApplyWindowInsetsListener(content, (v, insets) -> {
                        Insets bars = insets.getInsets(
                                WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                        // Only the bottom changes, so top, left and right padding set elsewhere
                        // stay as they are.
                        v.setPadding(v.getPaddingLeft(), v.getPaddingTop(),
                                v.getPaddingRight(), bars.bottom);
                        return insets;
                    });
                    ViewCompat.requestApplyInsets(content);
                }
            } else {
                // Edge-to-edge for activities without header:
                // apply status-bar top inset + nav-bar bottom inset to content.
                View content = activity.findViewById(android.R.id.content);
                if (content == null) return;
                ViewCompat.setOnApplyWindowInsetsListener(content, (v, insets) -> {
                    Insets bars = insets.getInsets(
                            WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                    // Checked on every dispatch here, unlike the header branch, which checks once
                    // at setup.
                    boolean hasBottomNav = activity.findViewById(R.id.bottom_nav_container) != null;
                    // Gives 0 when a bottom nav exists because applyBottomNavInset already pads the nav
                    // by this inset.
                    int bottomPad = hasBottomNav ? 0 : bars.bottom;
                    // All four sides are padded because no header takes up the top inset.
                    v.setPadding(bars.left, bars.top, bars.right, bottomPad);
                    return insets;
                });
                ViewCompat.requestApplyInsets(content);
            }
        } catch (Throwable ignored) {}
    }

    // ══════════════════════════════════════════════════════════════════
    //  EMPTY STATE ACTION ROW
    // ══════════════════════════════════════════════════════════════════
    @NonNull
    @SuppressWarnings("deprecation")
    public static View createActionRow(
            final Activity activity,
            @DrawableRes int icon,
            String title,
            String subtitle,
            String buttonText,
            final Runnable onClick) {
        LinearLayout layout = StatusViews.createEmptyState(activity, icon, title, subtitle);

        // A null button text gives the empty state without any button.
        if (buttonText != null) {
            android.widget.Button btn = new android.widget.Button(activity);
            btn.setText(buttonText);
            btn.setAllCaps(false);
            btn.setTypeface(StatusViews.getMediumTypeface());
            btn.setTextColor(ContextCompat.getColor(activity, R.color.brand_nav_active));
            btn.setBackgroundResource(R.drawable.bg_main_card);
            // Clearing the tint and the state list animator keeps the theme from tinting the card
            // background and from adding press elevation.
            btn.setBackgroundTintList(null);
            btn.setStateListAnimator(null);
            btn.setOnClickListener(v -> { if (onClick != null) onClick.run(); });
            LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            btnLp.topMargin = StatusViews.dpToPx(activity, 20.0f);
            layout.addView(btn, btnLp);
        }

        // Returned hidden and unattached; the caller adds it to a parent and makes it visible.
        layout.setVisibility(View.GONE);
        return layout;
    }

    // ══════════════════════════════════════════════════════════════════
    //  INTERNALS
    // ══════════════════════════════════════════════════════════════════

    private static void startMainScreen(Activity activity) {
        Intent i = new Intent(activity, MainScreenActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(i);
        activity.overridePendingTransition(0, 0);
    }

    private static void openRetailersTab(Activity activity) {
        startRetailersActivity(activity);
    }

    /**
     * Same destination as openRetailersTab, used for the pos_board3 id.
     */
    private static void openRetailersAltTab(Activity activity) {
        startRetailersActivity(activity);
    }

    private static void startRetailersActivity(Activity activity) {
        Intent i = new Intent(activity, MyRetailersActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(i);
        activity.overridePendingTransition(0, 0);
    }

    private static void startProfileScreen(Activity activity) {
        Intent i = new Intent(activity, MainScreenActivity.class);
        // The settings tab has no activity of its own here: it returns to MainScreenActivity with
        // open_profile set to true for that screen to read.
        i.putExtra("open_profile", true);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(i);
        activity.overridePendingTransition(0, 0);
    }

    public static void updateTabs(Activity activity, @IdRes int activeTabId) {
        // Any other id, pos_board3 included, leaves all three tabs inactive.
        boolean homeActive     = activeTabId == R.id.nav_home;
        boolean boardActive    = activeTabId == R.id.nav_board;
        boolean settingsActive = activeTabId == R.id.nav_settings;

        updateTabState(activity, R.id.nav_home,      R.id.pos_home,   R.id.nav_home_icon,   R.id.nav_home_label,   homeActive);
        updateTabState(activity, R.id.nav_board,     R.id.pos_board,  R.id.nav_board_icon,  R.id.nav_board_label,  boardActive);
        updateTabState(activity, R.id.nav_settings,  R.id.pos_settings, R.id.nav_settings_icon, R.id.nav_settings_label, settingsActive);
    }

    private static void updateTabState(
            Activity activity,
            @IdRes int tabRowId,
            @IdRes int highlightId,
            @IdRes int iconId,
            @IdRes int labelId,
            boolean isActive) {

        // Active icons and labels use separate colors, while inactive ones share
        // brand_nav_inactive.
        int iconColor  = ContextCompat.getColor(activity,
                isActive ? R.color.brand_nav_active : R.color.brand_nav_inactive);
        int labelColor = ContextCompat.getColor(activity,
                isActive ? R.color.brand_nav_active_label : R.color.brand_nav_inactive);

        View row = activity.findViewById(tabRowId);
        // setSelected drives any selected-state drawables on the row and its highlight.
        if (row != null) row.setSelected(isActive);

        View highlight = activity.findViewById(highlightId);
        if (highlight != null) highlight.setSelected(isActive);

        ImageView icon = activity.findViewById(iconId);
        // The color filter tints the icon without replacing its image.
        if (icon != null) icon.setColorFilter(iconColor);

        TextView label = activity.findViewById(labelId);
        if (label != null) label.setTextColor(labelColor);
    }
}
