/*
 * On Save it reads the two trimmed fields, stops on the device if either is empty, and otherwise
 * posts them with the stored distributor id and token. The outcome appears only as a toast: the
 * screen stays open whatever the server answers.
 */
package com.fendeno.emilocker.distributor.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;

import app.brand.BrandManager;
import app.brand.BrandRecolor;
import app.brand.NavBarHelper;
import app.brand.ToastHelper;

import com.fendeno.emilocker.distributor.R;
import com.fendeno.emilocker.distributor.api.RetrofitClient;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Saves the Google account (id and email) that guards the devices' factory reset protection. */
public class FrpAccountActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frp_account);
        NavBarHelper.createHeaderView(this, findViewById(R.id.root), "FRP Account");
        NavBarHelper.setupEdgeToEdge(this);
        BrandManager.applyStatusBarBrand(this);
        BrandRecolor.recolorBrandViews(this);
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
    }

    private void save() {
        String gaia = ((EditText) findViewById(R.id.et_frp_gaia)).getText().toString().trim();
        String email = ((EditText) findViewById(R.id.et_frp_email)).getText().toString().trim();
        // A field of only spaces is trimmed to empty and fails here.
        if (gaia.isEmpty() || email.isEmpty()) {
            ToastHelper.show(this, "Fill in all fields");
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int disId = 0;
        // A missing or non-numeric dis_id falls back to 0, and the request still goes out.
        try { disId = Integer.parseInt(prefs.getString("dis_id", "0")); } catch (Exception ignored) {}
        RetrofitClient.getInstance().getApi()
                .set_frp(disId, prefs.getString("login_token", ""), gaia, email)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // A null body on a non-2xx status throws here, and the catch below
                            // handles it like bad JSON.
                            JSONObject obj = new JSONObject(response.body().string());
                            // The server's message is shown whenever it is present; the code only
                            // picks the fallback text. Code 200 with no message shows "FRP account
                            // saved", and any other code with no message shows "Request failed".
                            ToastHelper.show(FrpAccountActivity.this, obj.optString("message",
                                    obj.optInt("code") == 200 ? "FRP account saved" : "Request failed"));
                        } catch (Exception e) {
                            ToastHelper.show(FrpAccountActivity.this, "Request failed");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Reached only when no HTTP answer arrived.
                        ToastHelper.show(FrpAccountActivity.this, "No connection to the server");
                    }
                });
    }
}
