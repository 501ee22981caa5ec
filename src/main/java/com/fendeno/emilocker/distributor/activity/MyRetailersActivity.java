/*
 * Builds a reusable empty-state row with a Reload action once, then fetches the retailer list. The
 * same load runs again whenever Reload is tapped. A successful load clears and rebuilds the rows
 * and shows the empty row only when there are no retailers. A failed load keeps whatever was shown
 * and shows a toast instead.
 */
package com.fendeno.emilocker.distributor.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.brand.BrandManager;
import app.brand.BrandRecolor;
import app.brand.NavBarHelper;
import app.brand.ToastHelper;
import app.widget.StatusViews;

import com.fendeno.emilocker.distributor.R;
import com.fendeno.emilocker.distributor.api.InformationRetailerModel;
import com.fendeno.emilocker.distributor.api.ListRetailerModel;
import com.fendeno.emilocker.distributor.api.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The distributor's retailers (the board tab), each with its status. */
public class MyRetailersActivity extends Activity {
    private LinearLayout list;
    /**
     * Lives in the content container outside list, so list.removeAllViews() never removes it; only
     * its visibility changes.
     */
    private View emptyRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_retailers);
        NavBarHelper.createHeaderView(this, findViewById(R.id.root), "My Retailers");
        NavBarHelper.setupEdgeToEdge(this);
        NavBarHelper.setupBottomTabs(this, R.id.nav_board);
        BrandManager.applyStatusBarBrand(this);
        BrandRecolor.recolorBrandViews(this);
        list = findViewById(R.id.list);
        // The Reload action calls loadRetailers directly, so it repeats the whole request with
        // freshly read credentials.
        emptyRow = NavBarHelper.createActionRow(this, R.drawable.ic_empty, "No retailers yet",
                "Retailers you add show here", "Reload", this::loadRetailers);
        ((ViewGroup) findViewById(R.id.content)).addView(emptyRow);
        loadRetailers();
    }

    private void loadRetailers() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int disId = 0;
        // The preferences are read again on every load; a missing or non-numeric dis_id sends 0.
        try { disId = Integer.parseInt(prefs.getString("dis_id", "0")); } catch (Exception ignored) {}
        RetrofitClient.getInstance().getApi()
                .distributor_retailers(disId, prefs.getString("login_token", ""))
                .enqueue(new Callback<InformationRetailerModel>() {
                    @Override
                    public void onResponse(Call<InformationRetailerModel> call, Response<InformationRetailerModel> response) {
                        InformationRetailerModel body = response.body();
                        // getCode maps a missing code to 0, so such an answer is treated as a
                        // failure, shows a toast and leaves the current rows untouched.
                        if (body == null || body.getCode() != 200) {
                            ToastHelper.show(MyRetailersActivity.this, body != null ? body.getMessage() : "Request failed");
                            return;
                        }
                        showRetailers(body);
                    }

                    @Override
                    public void onFailure(Call<InformationRetailerModel> call, Throwable t) {
                        ToastHelper.show(MyRetailersActivity.this, "No connection to the server");
                    }
                });
    }

    private void showRetailers(InformationRetailerModel info) {
        // Rows are cleared only after a successful answer, so repeated reloads never duplicate
        // retailers.
        list.removeAllViews();
        // A null list and an empty list are treated the same.
        boolean empty = info.getData() == null || info.getData().isEmpty();
        emptyRow.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) return;
        for (ListRetailerModel r : info.getData()) {
            View row = getLayoutInflater().inflate(R.layout.item_row, list, false);
            ((TextView) row.findViewById(R.id.row_title)).setText(r.getShopName());
            ((TextView) row.findViewById(R.id.row_subtitle)).setText(r.getFirstName() + " " + r.getLastName()
                    + " · " + r.getMobile() + "\n" + r.getCityName() + ", " + r.getStateName()
                    + " · Keys used: " + r.getUsedKey());
            // Only the exact string "1" counts as active. "0", null or any other value shows the
            // Inactive badge in the error style.
            boolean active = "1".equals(r.getStatus());
            ((ViewGroup) row.findViewById(R.id.row_end)).addView(StatusViews.createBadge(this,
                    active ? "Active" : "Inactive",
                    active ? StatusViews.BadgeStyle.SUCCESS : StatusViews.BadgeStyle.ERROR));
            list.addView(row);
        }
    }
}
