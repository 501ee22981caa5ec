/*
 * Acts as the entry gate. Any non-empty login_token sends the user straight to MainScreenActivity
 * without inflating the form. Otherwise it logs in with the trimmed mobile number and password
 * plus the device model. On code 200 it stores the seven session values that LogoutHelper later
 * removes, and the main screen replaces this one.
 */
package com.fendeno.emilocker.distributor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;

import app.brand.BrandManager;
import app.brand.BrandRecolor;
import app.brand.NavBarHelper;
import app.brand.ToastHelper;

import com.fendeno.emilocker.distributor.R;
import com.fendeno.emilocker.distributor.api.LoginDistributorModel;
import com.fendeno.emilocker.distributor.api.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Mobile and password login; a saved login_token skips the form. */
public class LoginActivity extends Activity {
    /**
     * Kept in a field because both onCreate and the login callback read or write it.
     */
    private SharedPreferences prefs;
    private EditText mobileEdit, passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The token is not checked with the server here, so any stored value, even an expired one,
        // skips the form.
        if (!prefs.getString("login_token", "").isEmpty()) {
            openMainScreen();
            // Returning here skips setContentView, so a finishing activity never inflates the
            // form.
            return;
        }
        setContentView(R.layout.activity_login);
        mobileEdit = findViewById(R.id.et_mobile);
        passwordEdit = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
        NavBarHelper.setupEdgeToEdge(this);
        BrandManager.applyStatusBarBrand(this);
        BrandRecolor.recolorBrandViews(this);
    }

    private void login() {
        String mobile = mobileEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        if (mobile.isEmpty() || password.isEmpty()) {
            ToastHelper.show(this, "Enter mobile number and password");
            return;
        }
        RetrofitClient.getInstance().getApi()
                .login_distributor(mobile, password, Build.MODEL)
                .enqueue(new Callback<LoginDistributorModel>() {
                    @Override
                    public void onResponse(Call<LoginDistributorModel> call, Response<LoginDistributorModel> response) {
                        LoginDistributorModel body = response.body();
                        // getCode and a null body both count as failure unless the code is exactly
                        // 200. The server's message is shown when there is one.
                        if (body == null || body.getCode() != 200) {
                            ToastHelper.show(LoginActivity.this, body != null ? body.getMessage() : "Login failed");
                            return;
                        }
                        prefs.edit()
                                .putString("dis_id", String.valueOf(body.getId()))
                                .putString("login_token", body.getLoginToken())
                                .putString("dis_name", body.getName())
                                .putString("dis_email", body.getEmail())
                                .putString("dis_mobile", body.getMobile())
                                .putString("dis_address", body.getAddress())
                                .putString("profile_image", body.getProfileImage())
                                .apply();
                        openMainScreen();
                    }

                    @Override
                    public void onFailure(Call<LoginDistributorModel> call, Throwable t) {
                        ToastHelper.show(LoginActivity.this, "No connection to the server");
                    }
                });
    }

    private void openMainScreen() {
        startActivity(new Intent(this, MainScreenActivity.class));
        // finish() removes the login screen from the back stack, so Back from the main screen
        // leaves the app instead of returning here.
        finish();
    }
}
