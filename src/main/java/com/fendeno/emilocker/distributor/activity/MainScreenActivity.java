/*
 * One activity serves two tabs: a fixed home layout, and a ProfileFragment added to
 * home_container. The open_profile extra picks the tab when the activity is created and again when
 * an existing instance gets a new intent. A connectivity receiver is registered only while the
 * activity is resumed.
 */
package com.fendeno.emilocker.distributor.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.brand.BrandManager;
import app.brand.BrandRecolor;
import app.brand.NavBarHelper;
import connectivity.ConnectivityReceiver;
import profile.ProfileFragment;

import com.fendeno.emilocker.distributor.R;

/** Home tab, and the settings tab's profile when started with the open_profile extra. */
public class MainScreenActivity extends FragmentActivity {
    /**
     * The same instance is registered and unregistered, which unregisterReceiver needs in order to
     * find it.
     */
    private final ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);
        TextView brandName = findViewById(R.id.txt_brand_name);
        brandName.setText(BrandManager.getBrandName(this, getString(R.string.app_name)));
        NavBarHelper.setupBottomTabs(this, R.id.nav_home);
        NavBarHelper.setupEdgeToEdge(this);
        BrandManager.applyStatusBarBrand(this);
        showTab(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the latest request, not the one that first
        // created the activity.
        setIntent(intent);
        showTab(intent);
    }

    private void showTab(Intent intent) {
        boolean profile = intent.getBooleanExtra("open_profile", false);
        // The home content is hidden rather than removed, so switching back needs no re-inflation.
        findViewById(R.id.home_content).setVisibility(profile ? View.GONE : View.VISIBLE);
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.home_container);
        // The fragment is added only when none is shown and removed only when one is. This keeps
        // at most one, including after recreation, when the fragment manager has already restored
        // the fragment and shown is not null.
        if (profile && shown == null) {
            // commitNow applies the change before the tabs and colours are updated below.
            getSupportFragmentManager().beginTransaction().add(R.id.home_container, new ProfileFragment()).commitNow();
        } else if (!profile && shown != null) {
            getSupportFragmentManager().beginTransaction().remove(shown).commitNow();
        }
        // The highlighted tab always follows the same flag as the content, so the two cannot
        // disagree.
        NavBarHelper.updateTabs(this, profile ? R.id.nav_settings : R.id.nav_home);
        BrandRecolor.recolorBrandViews(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        // Unregistering before super.onPause pairs with the registration in onResume. Without it,
        // the next onResume would register the receiver again and the receiver would leak.
        unregisterReceiver(connectivityReceiver);
        super.onPause();
    }
}
