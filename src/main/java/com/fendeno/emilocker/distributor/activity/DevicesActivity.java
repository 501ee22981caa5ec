/*
 * Loads the devices once, in onCreate, and parses the raw JSON body by hand instead of through a
 * model class. The answer needs code 200 and a devices array. Each entry becomes an item_row with
 * the device name, IMEI, shop and a status badge. Errors reach the user only as toasts, and the
 * screen does not reload by itself.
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
import com.fendeno.emilocker.distributor.api.RetrofitClient;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The financed devices of all this distributor's shops, each with its status. */
public class DevicesActivity extends Activity {
    /**
     * Container that the device rows, or the single empty state, are appended to.
     */
    private LinearLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devices);
        NavBarHelper.createHeaderView(this, findViewById(R.id.root), "My Devices");
        NavBarHelper.setupEdgeToEdge(this);
        BrandManager.applyStatusBarBrand(this);
        BrandRecolor.recolorBrandViews(this);
        list = findViewById(R.id.list);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int disId = 0;
        try { disId = Integer.parseInt(prefs.getString("dis_id", "0")); } catch (Exception ignored) {}
        RetrofitClient.getInstance().getApi()
                .distributor_devices(disId, prefs.getString("login_token", ""), "")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // body() is null on a non-2xx status. The resulting
                            // NullPointerException, like any JSON parse error, ends in the catch
                            // below with "Request failed".
                            showDevices(new JSONObject(response.body().string()));
                        } catch (Exception e) {
                            ToastHelper.show(DevicesActivity.this, "Request failed");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ToastHelper.show(DevicesActivity.this, "No connection to the server");
                    }
                });
    }

    private void showDevices(JSONObject obj) {
        // optInt gives 0 when code is missing, so a body without a code is treated as a failure.
        if (obj.optInt("code") != 200) {
            ToastHelper.show(this, obj.optString("message", "Request failed"));
            return;
        }
        JSONArray devices = obj.optJSONArray("devices");
        // A missing array and an empty one both show the same empty state.
        if (devices == null || devices.length() == 0) {
            list.addView(StatusViews.createEmptyState(this, R.drawable.ic_empty, "No devices yet",
                    "Devices enrolled by your retailers show here"));
            return;
        }
        for (int i = 0; i < devices.length(); i++) {
            JSONObject d = devices.optJSONObject(i);
            // attachToRoot is false so the row takes its layout params from list but is added
            // explicitly below.
            View row = getLayoutInflater().inflate(R.layout.item_row, list, false);
            ((TextView) row.findViewById(R.id.row_title)).setText(d.optString("device_name"));
            ((TextView) row.findViewById(R.id.row_subtitle)).setText(
                    "IMEI " + d.optString("imei") + " · " + d.optString("shop_name"));
            // optString gives "" for a missing status, and that empty text becomes the badge
            // label.
            String status = d.optString("status");
            ((ViewGroup) row.findViewById(R.id.row_end)).addView(StatusViews.createBadge(this, status,
                    "locked".equalsIgnoreCase(status) ? StatusViews.BadgeStyle.ERROR : StatusViews.BadgeStyle.SUCCESS));
            list.addView(row);
        }
    }
}
