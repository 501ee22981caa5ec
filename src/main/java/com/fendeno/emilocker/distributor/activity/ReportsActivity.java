/*
 * Nothing loads until one of the three range buttons is tapped. Each tap computes an inclusive
 * from/to date pair that ends today and sends it with a range label. A successful answer replaces
 * the total and the per-retailer rows. An error shows a toast and leaves the previous figures on
 * screen.
 */
package com.fendeno.emilocker.distributor.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.brand.BrandManager;
import app.brand.BrandRecolor;
import app.brand.NavBarHelper;
import app.brand.ToastHelper;
import app.widget.StatusViews;

import com.fendeno.emilocker.distributor.R;
import com.fendeno.emilocker.distributor.api.EnrollStatRow;
import com.fendeno.emilocker.distributor.api.EnrollStatsModel;
import com.fendeno.emilocker.distributor.api.RetrofitClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Device enrolments per retailer for today, the last 7 days or the last 30 days. */
public class ReportsActivity extends Activity {
    private LinearLayout list;
    private TextView totalView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);
        NavBarHelper.createHeaderView(this, findViewById(R.id.root), "Reports");
        NavBarHelper.setupEdgeToEdge(this);
        BrandManager.applyStatusBarBrand(this);
        BrandRecolor.recolorBrandViews(this);
        list = findViewById(R.id.list);
        totalView = findViewById(R.id.txt_total);
        // Each button sends a fixed pair of label and day count; the label goes to the server
        // together with the computed dates.
        findViewById(R.id.btn_today).setOnClickListener(v -> loadStats("today", 1));
        findViewById(R.id.btn_week).setOnClickListener(v -> loadStats("7days", 7));
        findViewById(R.id.btn_month).setOnClickListener(v -> loadStats("30days", 30));
    }

    /** Asks for the counts of the given number of days that end today. */
    private void loadStats(String range, int days) {
        // Locale.US keeps the yyyy-MM-dd text in ASCII digits whatever the device language is.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // The dates come from the device clock in its default time zone.
        Calendar cal = Calendar.getInstance();
        String to = fmt.format(cal.getTime());
        // Going back days - 1 makes the range include today. For 1 day, from equals to. For 7
        // days, from is 6 days before to, so 7 calendar days are covered. Calendar.add carries
        // across month and year boundaries.
        cal.add(Calendar.DAY_OF_YEAR, 1 - days);
        String from = fmt.format(cal.getTime());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int disId = 0;
        // A missing or non-numeric dis_id sends 0.
        try { disId = Integer.parseInt(prefs.getString("dis_id", "0")); } catch (Exception ignored) {}
        RetrofitClient.getInstance().getApi()
                .distributor_retailer_enroll_stats(disId, prefs.getString("login_token", ""), range, from, to)
                .enqueue(new Callback<EnrollStatsModel>() {
                    @Override
                    public void onResponse(Call<EnrollStatsModel> call, Response<EnrollStatsModel> response) {
                        EnrollStatsModel body = response.body();
                        // A null body, or any code other than 200, stops here, and the previous
                        // range's results stay visible.
                        if (body == null || body.getCode() != 200) {
                            ToastHelper.show(ReportsActivity.this, body != null ? body.getMessage() : "Request failed");
                            return;
                        }
                        showStats(body);
                    }

                    @Override
                    public void onFailure(Call<EnrollStatsModel> call, Throwable t) {
                        ToastHelper.show(ReportsActivity.this, "No connection to the server");
                    }
                });
    }

    private void showStats(EnrollStatsModel stats) {
        // The total is set before the empty check, so a range with no rows still shows its total.
        totalView.setText("Total enrolments: " + stats.getTotal());
        // The previous range's rows are cleared so the ranges never mix.
        list.removeAllViews();
        if (stats.getRetailers() == null || stats.getRetailers().isEmpty()) {
            list.addView(StatusViews.createEmptyState(this, R.drawable.ic_empty, "No enrolments",
                    "No retailer enrolled a device in this range"));
            return;
        }
        for (EnrollStatRow r : stats.getRetailers()) {
            View row = getLayoutInflater().inflate(R.layout.item_row, list, false);
            ((TextView) row.findViewById(R.id.row_title)).setText(r.getShopName());
            ((TextView) row.findViewById(R.id.row_subtitle)).setText(r.getShopMobile());
            // The count is a plain TextView added to the row's end slot, so it takes that slot's
            // default styling.
            TextView count = new TextView(this);
            count.setText(String.valueOf(r.getEnrollCount()));
            ((LinearLayout) row.findViewById(R.id.row_end)).addView(count);
            list.addView(row);
        }
    }
}
