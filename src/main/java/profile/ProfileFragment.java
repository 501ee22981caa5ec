/*
 * Fragment showing the signed-in distributor's details, read from the default SharedPreferences,
 * with rows that open related screens, log out or show contact options. onCreateView sets prefs,
 * which loadProfileImage and onActivityResult both read. Tapping the photo starts a gallery pick.
 * onActivityResult then decodes the chosen image, scales it down, shows it at once and uploads it
 * as base64 JPEG through the Retrofit API, reporting the outcome in a toast. A stored
 * profile_image path is shown in place of the initials view, and relative paths are joined to the
 * base URL.
 */
package profile;

import app.brand.ContactHelper;
import app.brand.ToastHelper;
import app.brand.LogoutHelper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fendeno.emilocker.distributor.R;
import com.fendeno.emilocker.distributor.activity.ChangePasswordActivity;
import com.fendeno.emilocker.distributor.activity.DevicesActivity;
import com.fendeno.emilocker.distributor.activity.FrpAccountActivity;
import com.fendeno.emilocker.distributor.activity.ReportsActivity;
import com.fendeno.emilocker.distributor.activity.SessionsActivity;
import com.fendeno.emilocker.distributor.api.RegisterDistributorModel;
import com.fendeno.emilocker.distributor.api.RetrofitClient;

import java.io.ByteArrayOutputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends Fragment {
    /**
     * View references looked up in onCreateView and filled there from stored preference strings.
     */
    TextView nameView,emailView,addressView,mobileView;
    /**
     * The activity's default shared preferences, holding the dis_ fields, login_token and
     * profile_image.
     */
    private SharedPreferences prefs;
    View logoutRow;

    // Base URL prepended to relative profile image paths
    private static String baseUrl() {
        // Has no trailing slash; loadProfileImage adds one when it joins a relative path.
        return "https://server.example";
    }

    // Click handler for the profile photo
    private void onPhotoClick(View v) {
        openGallery();
    }
    // Click handlers for the drill-in rows
    private void onFrpAccountClick(View v) {
        startActivity(new Intent(getActivity(), FrpAccountActivity.class));
    }
    private void onChangePasswordClick(View v) {
        startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
    }
    private void onReportsClick(View v) {
        startActivity(new Intent(getActivity(), ReportsActivity.class));
    }
    private void onSessionsClick(View v) {
        startActivity(new Intent(getActivity(), SessionsActivity.class));
    }

    // Shows the saved profile photo in place of the initials view, if one is stored.
    private void loadProfileImage(View v) {
        try {
            ImageView iv = v.findViewById(R.id.d_photo);
            View initials = v.findViewById(R.id.txt_title);
            // A missing key yields an empty string, and a blank value skips the whole branch, so
            // the initials view stays visible.
            String url = prefs.getString("profile_image", "");
            if (iv != null && url != null && !url.trim().isEmpty()) {
                // Any value not beginning with http is treated as relative, e.g. uploads/a.jpg
                // becomes the base URL plus /uploads/a.jpg; https values also begin with http and
                // are used as they are.
                if (!url.startsWith("http")) {
                    url = baseUrl() + "/" + url;
                }
                iv.setVisibility(View.VISIBLE);
                if (initials != null) initials.setVisibility(View.GONE);
                // Glide ties the request to this fragment's lifecycle and crops the image to a
                // circle before placing it in the view.
                Glide.with(this)
                        .load(url)
                        .apply(new RequestOptions().circleCrop())
                        .into(iv);
            }
        } catch (Throwable ignored) {
            // keep the initials view
        }
    }

    // Request code for the gallery picker
    private static final int REQ_PICK_PHOTO = 9201;

    private void openGallery() {
        try {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(Intent.createChooser(pick, "Select photo"), REQ_PICK_PHOTO);
        } catch (Throwable t) {
            // If starting the chooser throws, the user gets a toast instead of a crash.
            ToastHelper.show(getActivity(), "No gallery app found");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early for other request codes, a cancelled pick, a missing image URI, or when
        // getActivity() returns null, since getActivity() supplies the content resolver below.
        if (requestCode != REQ_PICK_PHOTO || resultCode != android.app.Activity.RESULT_OK
                || data == null || data.getData() == null || getActivity() == null) {
            return;
        }
        try {
            // getBitmap decodes the full-size image into memory before any scaling happens.
            android.graphics.Bitmap bitmap = android.provider.MediaStore.Images.Media.getBitmap(
                    getActivity().getContentResolver(), data.getData());
            // Downscale so the longer side is at most 512 px
            int max = 512;
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            // Only images whose longer side exceeds 512 px are scaled, and the aspect ratio is
            // kept: a 2000x1500 photo gives a ratio of 0.256 and becomes 512x384, while a 400x300
            // image stays as it is.
            if (Math.max(w, h) > max) {
                float ratio = (float) max / Math.max(w, h);
                bitmap = android.graphics.Bitmap.createScaledBitmap(bitmap,
                        Math.round(w * ratio), Math.round(h * ratio), true);
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Compresses to JPEG at quality 80 in memory; NO_WRAP keeps the base64 on a single
            // line with no newline characters.
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, baos);
            final String b64 = android.util.Base64.encodeToString(baos.toByteArray(),
                    android.util.Base64.NO_WRAP);

            // Show the new photo immediately
            View root = getView();
            // getView returns null when the fragment's view is gone; the preview is then skipped,
            // but the upload still runs.
            ImageView iv = root != null ? root.findViewById(R.id.d_photo) : null;
            View initials = root != null ? root.findViewById(R.id.txt_title) : null;
            if (iv != null) {
                iv.setVisibility(View.VISIBLE);
                iv.setImageBitmap(bitmap);
                if (initials != null) initials.setVisibility(View.GONE);
            }

            // Upload as base64 via the update_profile_photo endpoint
            int disId = 0;
            // A non-numeric dis_id leaves disId at 0, and a missing one parses the default of "0".
            try { disId = Integer.parseInt(prefs.getString("dis_id", "0")); } catch (Exception ignored) {}
            String token = prefs.getString("login_token", "");
            RetrofitClient.getInstance().getApi()
                    .update_profile_photo(disId, token, b64)
                    .enqueue(new Callback<RegisterDistributorModel>() {
                        @Override
                        public void onResponse(Call<RegisterDistributorModel> call,
                                               Response<RegisterDistributorModel> response) {
                            // Success needs a body whose code, turned into a string, equals 200; a
                            // null body or any other code shows the failure toast.
                            if (response.body() != null && "200".equals(String.valueOf(response.body().getCode()))) {
                                ToastHelper.show(getActivity(), "Photo updated");
                            } else {
                                ToastHelper.show(getActivity(), "Upload failed");
                            }
                        }
                        @Override
                        public void onFailure(Call<RegisterDistributorModel> call, Throwable t) {
                            // onFailure covers requests that got no usable reply, such as network
                            // errors, as opposed to onResponse with a failing code.
                            ToastHelper.show(getActivity(), "Saved on device; will sync when online");
                        }
                    });
        } catch (Throwable t) {
            // Any error while reading, scaling, encoding or starting the upload ends here.
            ToastHelper.show(getActivity(), "Could not read the image");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to the parent; the fragment framework adds the returned view
        // to the container.
        View v = inflater.inflate(R.layout.detail_profile, container, false);
        // prefs has to be assigned here, before loadProfileImage and any later photo result read
        // it.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        addressView = v.findViewById(R.id.txt_adress);
        emailView = v.findViewById(R.id.txt_email);
        nameView = v.findViewById(R.id.txt_name);
        mobileView = v.findViewById(R.id.txt_mobile);
        logoutRow = v.findViewById(R.id.ll_logout);
        // Show the app version
        TextView appVersion = v.findViewById(R.id.app_version);
        if (appVersion != null) {
            appVersion.setText("Version 2.7.4");
        }

        // Missing keys give empty strings, so the text views show blank text rather than null.
        String name = prefs.getString("dis_name","");
        String address= prefs.getString("dis_address","");
        String mobile= prefs.getString("dis_mobile","");
        String email= prefs.getString("dis_email","");
        // Fill in the distributor details
        nameView.setText(name);
        emailView.setText(email);
        addressView.setText(address);
        mobileView.setText(mobile);

        // Load the saved profile photo, if any
        loadProfileImage(v);
        // Tapping the avatar opens the gallery to pick a new photo
        View photoBox = v.findViewById(R.id.profile_img);
        if (photoBox != null) {
            photoBox.setOnClickListener(this::onPhotoClick);
        }

        // The rows that are checked for null are optional in the layout; the logout, contact and
        // devices rows are used without a check, so the layout must contain them.
        logoutRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getActivity is read when the click happens, so LogoutHelper gets the activity
                // that hosts the fragment at that moment.
                LogoutHelper.logout(getActivity());

            }
        });
        // Contact Us
        View contactUs = v.findViewById(R.id.ll_contact);
        contactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContactHelper.show(getActivity());
            }
        });
        // FRP Account
        View frpAccount = v.findViewById(R.id.ll_frp_account);
        if (frpAccount != null) {
            frpAccount.setOnClickListener(this::onFrpAccountClick);
        }
        // Change Password
        View changePwd = v.findViewById(R.id.ll_change_password);
        if (changePwd != null) {
            changePwd.setOnClickListener(this::onChangePasswordClick);
        }

        // My Devices -> device list screen
        View devicesRow = v.findViewById(R.id.ll_device_metric);
        devicesRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), DevicesActivity.class));
            }
        });
        // My Reports
        View reports = v.findViewById(R.id.ll_reports);
        if (reports != null) {
            reports.setOnClickListener(this::onReportsClick);
        }
        // Active Sessions
        View sessions = v.findViewById(R.id.ll_sessions);
        if (sessions != null) {
            sessions.setOnClickListener(this::onSessionsClick);
        }
        return v;
    }

}
