/*
 * Runs the whole app headless under Robolectric as a scripted device: run starts the launcher
 * activity and applies each step from the steps property. After every step, settle idles the main
 * looper and keeps a hand-made back stack of ActivityControllers in step with what the app starts
 * and finishes. start honours the clear-task, clear-top and single-top flags, and it only
 * remembers intents for other apps so that pick can answer them. report prints the top screen or
 * dialog and renders it to a PNG.
 */
package com.fendeno.emilocker.distributor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Stand-in for the phone, used by the README's start: launches the launcher activity under
 * Robolectric, performs the steps a person would (-Dsteps="type ID TEXT; tap ID; back; pick FILE;
 * offline; online"), starts each app activity the app asks for, then prints the top screen's
 * visible texts, the last toast and any dialog's texts, and writes target/screen.png.
 * Not matched by surefire's default includes: run it with -Dtest=AppHost.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppHost.GalleryImage.class)
public class AppHost {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Used as a stack through push, pop and peek, so peek is the newest, visible screen.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * The last intent aimed outside the app, kept so pick can deliver a result to it; null until
     * the app asks.
     */
    private Intent askedOtherApp;

    @Test
    public void run() throws Exception {
        // The network present at start is kept so the online step can restore exactly it after
        // offline set none.
        NetworkInfo network = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        settle();
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        for (String step : System.getProperty("steps", "").split(";")) {
            // Splits into at most three parts, so the text of a type step may contain spaces; a
            // blank step leaves p[0] empty and is skipped.
            String[] p = step.trim().split("\\s+", 3);
            if (p[0].isEmpty()) continue;
            System.out.println("step: " + step.trim());
            switch (p[0]) {
                case "type": ((TextView) find(p[1])).setText(p[2]); break;
                case "tap": find(p[1]).performClick(); break;
                case "back": top().onBackPressed(); break;
                case "pick": pick(new File(p[1])); break;
                case "offline": case "online":
                    shadowOf(app.getSystemService(ConnectivityManager.class))
                            .setActiveNetworkInfo(p[0].equals("online") ? network : null);
                    // The broadcast tells any connectivity receivers the app registered; changing
                    // the shadow alone would only affect later queries.
                    app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                    break;
                default: throw new IllegalArgumentException("unknown step: " + step);
            }
            settle();
        }
        report();
    }

    /** Reads a picked image as the phone does; Robolectric's own answers a blank 100x100 one. */
    @Implements(MediaStore.Images.Media.class)
    public static class GalleryImage {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws Exception {
            // Decodes the stream registered for the uri, so the picked file's real pixels reach
            // the app; the stream is closed after decoding.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    private Activity top() { return stack.peek().get(); }

    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** A view by its id name, in the showing dialog first, then in the top screen. */
    private View find(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        // Falls back to framework ids, such as those of stock dialog buttons, when the app has no
        // id of that name.
        if (id == 0) id = app.getResources().getIdentifier(name, "id", "android");
        View v = dialog() != null ? dialog().findViewById(id) : null;
        if (v == null) v = top().findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view " + name + " on " + top().getClass().getSimpleName());
        return v;
    }

    /** Answers the app's request for a gallery image with the given file. */
    private void pick(File file) throws Exception {
        if (askedOtherApp == null) throw new IllegalStateException("the app has not asked for an image");
        Uri uri = Uri.fromFile(file);
        shadowOf(top().getContentResolver()).registerInputStream(uri, new FileInputStream(file));
        // Delivers RESULT_OK with the file's uri as data to the top activity, as if the requested
        // app had returned it.
        shadowOf(top()).receiveResult(askedOtherApp, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Runs the main looper for a while, starting the activities asked for and dropping finished ones. */
    private void settle() throws Exception {
        // Thirty rounds of idling and 50 ms sleeps give background replies about a second and a
        // half to reach the main looper.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) start(next);
            boolean topFinished = false;
            // Iterates over a copy because finished controllers are removed from the stack inside
            // the loop.
            for (ActivityController<? extends Activity> c : stack.toArray(new ActivityController[0])) {
                if (c.get().isFinishing()) {
                    topFinished |= c == stack.peek();
                    stack.remove(c);
                    c.pause().stop().destroy();
                }
            }
            // Only when the visible screen finished does the one below come back to the
            // foreground; removing a covered activity leaves the top as it is.
            if (topFinished && !stack.isEmpty()) stack.peek().start().resume();
            Thread.sleep(50);
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws Exception {
        ComponentName c = intent.getComponent();
        // A null component means an implicit intent, such as a gallery request, and is handled
        // like one for another app.
        if (c == null || !c.getPackageName().equals(app.getPackageName())) {
            System.out.println("the app asks another app for: " + intent.toUri(0));
            askedOtherApp = intent;
            return;
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(c.getClassName());
        int flags = intent.getFlags();
        boolean inStack = stack.stream().anyMatch(a -> a.get().getClass() == cls);
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) stack.pop().pause().stop().destroy();
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && inStack) {
            // Clear-top pops everything above the existing instance; covered notes whether
            // anything was above it, which decides whether it must be restarted.
            boolean covered = top().getClass() != cls;
            while (top().getClass() != cls) stack.pop().pause().stop().destroy();
            if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                if (covered) stack.peek().start();
                // With single-top the existing instance is kept and gets the intent through
                // onNewIntent instead of being recreated.
                stack.peek().newIntent(intent);
                if (covered) stack.peek().resume();
                return;
            }
            // Without single-top the old instance is destroyed too, and a fresh one is built in
            // its place.
            stack.pop().pause().stop().destroy();
        }
        // The previous top is paused and stopped but kept, so it can be resumed when the new one
        // finishes.
        if (!stack.isEmpty()) stack.peek().pause().stop();
        stack.push(Robolectric.buildActivity(cls, intent).setup());
    }

    private void report() throws Exception {
        Dialog d = dialog();
        System.out.println("screen: " + top().getClass().getSimpleName());
        printTexts(top().getWindow().getDecorView(), "  ");
        System.out.println("last toast: " + ShadowToast.getTextOfLatestToast());
        if (d != null) {
            System.out.println("dialog:");
            printTexts(d.getWindow().getDecorView(), "  ");
        }
        View root = (d != null ? d.getWindow() : top().getWindow()).getDecorView();
        // A zero-size view would make createBitmap fail, so each side is at least one pixel.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/screen.png");
    }

    private void printTexts(View v, String indent) {
        // Hidden views and everything below them are skipped, so only what a user could see is
        // printed.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i), indent);
        }
    }
}
