/*
 * Base class for the Robolectric tests. Before each test it starts a MockWebServer on a fixed
 * port, which answers every request from a path-keyed map that tests fill with answer and replies
 * 404 to anything unscripted. request and assertNoRequest pull recorded requests and decode their
 * url-encoded bodies into maps. waitFor, type, texts and logIn cover the screen side.
 */
package com.fendeno.emilocker.distributor;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** The backend on localhost:18080 (brand.json's apiBase) as a MockWebServer that answers by path. */
public abstract class AppTest {
    protected final MockWebServer server = new MockWebServer();
    /**
     * Concurrent because the server's dispatcher reads it on its own thread while tests write it.
     */
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                MockResponse answer = answers.get(path(request));
                return answer != null ? answer : new MockResponse().setResponseCode(404);
            }
        });
        server.start(18080);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private static String path(RecordedRequest request) {
        // Strips the API prefix and any query, so keys look like Distributor/distributor_login;
        // answers and requests use the same form.
        return request.getPath().replaceFirst("^/api/v2/", "").replaceFirst("\\?.*", "");
    }

    protected void answer(String path, String body) {
        answer(path, new MockResponse().setBody(body));
    }

    protected void answer(String path, MockResponse response) {
        answers.put(path, response);
    }

    /** The next request to the path, as form fields; null when none comes within the time. */
    protected Map<String, String> request(String path, long millis) throws Exception {
        // Idles the main looper each round so the app's queued work can send its request while the
        // test waits.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            RecordedRequest r = server.takeRequest(20, TimeUnit.MILLISECONDS);
            // Requests to other paths met while waiting are taken off the queue and dropped, so
            // calls must follow the order in which the app sends them.
            if (r == null || !path(r).equals(path)) continue;
            Map<String, String> form = new HashMap<>();
            for (String pair : r.getBody().readUtf8().split("&")) {
                String[] kv = pair.split("=", 2);
                // Pairs without '=' are skipped and keys are not decoded; a value such as a%40b
                // decodes to a@b.
                if (kv.length == 2) form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8.name()));
            }
            return form;
        }
        return null;
    }

    protected Map<String, String> request(String path) throws Exception {
        Map<String, String> form = request(path, 5000);
        // Five seconds is the default wait; no request in that time fails the test.
        assertTrue("no request to " + path, form != null);
        return form;
    }

    protected void assertNoRequest(String path) throws Exception {
        // 300 ms is the window in which a refused action must not have sent anything.
        assertNull(request(path, 300));
    }

    protected static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The session that a login saves. */
    protected static void logIn() {
        // Writes the keys a successful login stores, so screens start as a logged-in distributor
        // with id 7 and token tok.
        prefs().edit().putString("dis_id", "7").putString("login_token", "tok").putString("dis_name", "Asha Traders")
                .putString("dis_email", "asha@example.com").putString("dis_mobile", "9000000001")
                .putString("dis_address", "Pune").apply();
    }

    protected static void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            // Fails after five seconds and puts the last toast in the message.
            assertTrue("timed out; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Every shown text under the view, one a line. */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        // Empty TextViews still add a line, and only TextViews are printed, so a row of three
        // labels reads as three lines, each ending in a newline.
        if (v.isShown() && v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
