/*
 * Reads the distributor id and token once, in onCreate, and keeps them in fields for both the list
 * and the logout calls. The list request sends this device's model name. The server marks one
 * session as current, and that row gets a badge instead of a Log out button. Logging out another
 * session reloads the whole list, whatever the server answered.
 */
package com.fendeno.emilocker.distributor.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.brand.BrandManager;
import app.brand.BrandRecolor;
import app.brand.NavBarHelper;
import app.brand.ToastHelper;
import app.widget.StatusViews;

import com.fendeno.emilocker.distributor.R;
import com.fendeno.emilocker.distributor.api.RetrofitClient;
import com.fendeno.emilocker.distributor.api.SessionListModel;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The devices logged in to this distributor's account; any other one can be logged out. */
public class SessionsActivity extends Activity {
    private LinearLayout list;
    /**
     * Stays at its default of 0 when dis_id is missing or not a number.
     */
    private int disId;
    /**
     * Read once, so a token that changes while the screen is open is not picked up until it is
     * reopened.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sessions);
        NavBarHelper.createHeaderView(this, findViewById(R.id.root), "Active Sessions");
        NavBarHelper.setupEdgeToEdge(this);
        BrandManager.applyStatusBarBrand(this);
        BrandRecolor.recolorBrandViews(this);
        list = findViewById(R.id.list);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        try { disId = Integer.parseInt(prefs.getString("dis_id", "0")); } catch (Exception ignored) {}
        token = prefs.getString("login_token", "");
        loadSessions();
    }

    private void loadSessions() {
        RetrofitClient.getInstance().getApi()
                .distributor_sessions(disId, token, Build.MODEL)
                .enqueue(new Callback<SessionListModel>() {
                    @Override
                    public void onResponse(Call<SessionListModel> call, Response<SessionListModel> response) {
                        SessionListModel body = response.body();
                        // A missing sessions list also counts as failure, so an answer with code
                        // 200 but no list leaves the rows unchanged.
                        if (body == null || body.getCode() != 200 || body.getSessions() == null) {
                            ToastHelper.show(SessionsActivity.this, body != null ? body.getMessage() : "Request failed");
                            return;
                        }
                        // Clearing only after a good answer keeps the old rows visible when a
                        // reload fails.
                        list.removeAllViews();
                        for (SessionListModel.Session s : body.getSessions()) addRow(s);
                    }

                    @Override
                    public void onFailure(Call<SessionListModel> call, Throwable t) {
                        ToastHelper.show(SessionsActivity.this, "No connection to the server");
                    }
                });
    }

    private void addRow(SessionListModel.Session session) {
        View row = getLayoutInflater().inflate(R.layout.item_row, list, false);
        ((TextView) row.findViewById(R.id.row_title)).setText(session.getDeviceName());
        ((TextView) row.findViewById(R.id.row_subtitle)).setText("Last active: " + session.getLastActive());
        ViewGroup end = row.findViewById(R.id.row_end);
        // The current session gets no button, so this screen cannot log out the device it runs on.
        if (session.isCurrent()) {
            end.addView(StatusViews.createBadge(this, "This device", StatusViews.BadgeStyle.SUCCESS));
        } else {
            Button logout = new Button(this);
            logout.setText("Log out");
            logout.setId(R.id.btn_logout_session);
            // The lambda keeps this row's session, so each button logs out only its own session
            // id.
            logout.setOnClickListener(v -> logoutSession(session.getId()));
            end.addView(logout);
        }
        list.addView(row);
    }

    private void logoutSession(int sessionId) {
        RetrofitClient.getInstance().getApi()
                .distributor_logout_session(disId, token, sessionId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Any HTTP answer, including an error status, triggers a reload. The
                        // refreshed list is the only sign of whether the logout worked.
                        loadSessions();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Reached only when no HTTP answer arrived; the list is not reloaded.
                        ToastHelper.show(SessionsActivity.this, "No connection to the server");
                    }
                });
    }
}
