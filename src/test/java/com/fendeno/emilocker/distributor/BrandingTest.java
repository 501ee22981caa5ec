/*
 * Checks the branding and remote-config helpers against the mocked backend. Fetched branding is
 * cached in the brand_runtime preferences, and later screens read their colours, logo and font
 * from there. The config endpoint's settings are cached in default preferences. Files from
 * stubs/files are served as raw bytes, so the logo and font downloads get real content.
 */
package com.fendeno.emilocker.distributor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import app.brand.AppConfig;
import app.brand.BrandFont;
import app.brand.BrandManager;

import com.fendeno.emilocker.distributor.activity.ChangePasswordActivity;
import com.fendeno.emilocker.distributor.activity.MainScreenActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.mockwebserver.MockResponse;

import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrandingTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The preferences file where fetched branding values are kept.
     */
    private SharedPreferences runtime() {
        return app.getSharedPreferences("brand_runtime", Context.MODE_PRIVATE);
    }

    private void answerFile(String path, String file) throws Exception {
        answer(path, new MockResponse().setBody(new Buffer().write(Files.readAllBytes(Paths.get(file)))));
    }

    @Test
    public void fetchedBrandingIsCachedAndALaterScreenTakesItsColoursAndLogo() throws Exception {
        // The logo URL points back at the mock server, so loading the logo becomes a request the
        // test can wait for.
        String logoUrl = server.url("/api/v2/logo.png").toString();
        answer("branding", "{\"themeColor\":\"#0F766E\",\"accentColor\":\"#F97316\",\"brandName\":\"Stand-in\","
                + "\"supportMobile\":\"+911800000000\",\"logoUrl\":\"" + logoUrl + "\"}");
        answerFile("logo.png", "stubs/files/logo.png");
        BrandManager.fetchBranding(app);
        // The fetch is asynchronous; the primary key appearing marks that the reply has been
        // stored.
        waitFor(() -> runtime().contains("primary"));
        assertEquals("#0F766E", runtime().getString("primary", ""));
        assertEquals("#F97316", runtime().getString("accent", ""));
        assertEquals(logoUrl, runtime().getString("logo", ""));
        assertEquals("Stand-in", runtime().getString("name", ""));
        assertEquals("+911800000000", runtime().getString("support", ""));
        // The reply has no font, and the stored font is an empty string rather than missing, as
        // the null default would show.
        assertEquals("", runtime().getString("font", null));

        logIn();
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // 0xFF0F766E is the theme colour with full alpha; the header and the status bar both take
        // it.
        waitFor(() -> ((ColorDrawable) screen.findViewById(R.id.header).getBackground()).getColor() == 0xFF0F766E);
        assertEquals(0xFF0F766E, screen.getWindow().getStatusBarColor());

        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        ImageView logo = main.findViewById(R.id.img_logo);
        // The drawable shown before the download is kept so the wait can detect that the loaded
        // logo replaced it.
        Drawable placeholder = logo.getDrawable();
        request("logo.png");
        waitFor(() -> logo.getDrawable() != placeholder);
    }

    @Test
    public void brandFontIsDownloadedOnceAndApplied() throws Exception {
        answerFile("brand.ttf", "stubs/files/brand.ttf");
        runtime().edit().putString("font", server.url("/api/v2/brand.ttf").toString()).commit();
        BrandFont.resolveBrandTypeface(app);
        // Called twice before the download ends, yet the test later expects no second request.
        BrandFont.resolveBrandTypeface(app);
        request("brand.ttf");
        // The cache file name is brand_font_, then the URL string's hashCode in hex, then .ttf, so
        // the same URL always maps to the same file.
        File cached = new File(app.getCacheDir(), "brand_font_"
                + Integer.toHexString(server.url("/api/v2/brand.ttf").toString().hashCode()) + ".ttf");
        waitFor(() -> cached.length() == new File("stubs/files/brand.ttf").length());
        Typeface brand = BrandFont.resolveBrandTypeface(app);
        // Once the file is complete, repeated calls give the very same Typeface object.
        assertSame(brand, BrandFont.resolveBrandTypeface(app));
        assertNull(request("brand.ttf", 300));

        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        TextView label = screen.findViewById(R.id.header_label);
        // New screens set the brand typeface on their header label.
        waitFor(() -> label.getTypeface() == brand);
    }

    @Test
    public void remoteConfigIsCachedAndOnlyOneEnablesSelfRegistration() throws Exception {
        answer("Config/app", "{\"settings\":{\"app_self_register\":\"1\"}}");
        AppConfig.refreshConfigAsync(app);
        waitFor(() -> AppConfig.isSelfRegisterEnabled(app));

        answer("Config/app", "{\"settings\":{\"app_self_register\":\"0\"}}");
        AppConfig.refreshConfigAsync(app);
        // A 0 replaces the cached 1, and self-registration turns off.
        waitFor(() -> "0".equals(AppConfig.getConfigString(app, "app_self_register", "")));
        assertFalse(AppConfig.isSelfRegisterEnabled(app));

        answer("Config/app", "not json");
        AppConfig.refreshConfigAsync(app);
        request("Config/app");
        // An unparseable reply leaves the cached value of 0 in place.
        waitFor(() -> "0".equals(AppConfig.getConfigString(app, "app_self_register", "")));

        prefs().edit().putString("app_config_json", "not json").commit();
        assertFalse(AppConfig.isSelfRegisterEnabled(app));
        // When the stored config itself cannot be parsed, lookups return the caller's fallback and
        // self-registration stays off.
        assertTrue(AppConfig.getConfigString(app, "app_self_register", "fallback").equals("fallback"));
    }
}
