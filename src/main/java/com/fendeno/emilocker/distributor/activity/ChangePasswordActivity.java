/*
 * Reads the three fields at tap time, checks them on the device, then sends the change with the
 * stored distributor id and token. The screen closes only when the server answers with code 200.
 * Any other answer leaves it open and shows the server's message or a fallback.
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
import com.fendeno.emilocker.distributor.api.RegisterDistributorModel;
import com.fendeno.emilocker.distributor.api.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Changes the distributor's password: the current one, the new one and its repeat. */
public class ChangePasswordActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        NavBarHelper.createHeaderView(this, findViewById(R.id.root), "Change Password");
        NavBarHelper.setupEdgeToEdge(this);
        BrandManager.applyStatusBarBrand(this);
        BrandRecolor.recolorBrandViews(this);
        findViewById(R.id.btn_change).setOnClickListener(v -> changePassword());
    }

    /**
     * Trimming removes spaces around a password before it is checked and sent, and a field of only
     * spaces counts as empty.
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private void changePassword() {
        String current = text(R.id.et_current), newPassword = text(R.id.et_new), repeat = text(R.id.et_repeat);
        // Empty fields are checked before the match, so three blank fields report "Fill in all
        // fields" rather than a mismatch.
        if (current.isEmpty() || newPassword.isEmpty() || repeat.isEmpty()) {
            ToastHelper.show(this, "Fill in all fields");
            return;
        }
        if (!newPassword.equals(repeat)) {
            ToastHelper.show(this, "New passwords do not match");
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int disId = 0;
        // A missing or non-numeric dis_id leaves 0, and the request is still sent with id 0.
        try { disId = Integer.parseInt(prefs.getString("dis_id", "0")); } catch (Exception ignored) {}
        RetrofitClient.getInstance().getApi()
                .change_password(disId, current, newPassword, prefs.getString("login_token", ""))
                .enqueue(new Callback<RegisterDistributorModel>() {
                    @Override
                    public void onResponse(Call<RegisterDistributorModel> call, Response<RegisterDistributorModel> response) {
                        RegisterDistributorModel body = response.body();
                        // The server's message is shown on success and on failure alike. A null
                        // body, which Retrofit gives for a non-2xx status, shows the fallback
                        // instead.
                        ToastHelper.show(ChangePasswordActivity.this, body != null ? body.getMessage() : "Request failed");
                        // Code 200 is the only success signal; any other code keeps the form open
                        // so the user can retry.
                        if (body != null && body.getCode() == 200) finish();
                    }

                    @Override
                    public void onFailure(Call<RegisterDistributorModel> call, Throwable t) {
                        // Retrofit calls onFailure only when there was no HTTP answer at all, such
                        // as no network or a timeout.
                        ToastHelper.show(ChangePasswordActivity.this, "No connection to the server");
                    }
                });
    }
}
