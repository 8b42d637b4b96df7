package com.alvarix.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests and the start command share: the stand-in server on this machine, with the app's
 * service URLs pointed at it before the app first reads them, and a main looper run in real time.
 */
public class AppTestSupport {

    private static StubServer server;
    private static int port;

    /** The running stand-in; after stopServer() a new one comes up on the same port. */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(port);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            port = server.port();
            System.setProperty("webservice.url", server.webServiceUrl());
            System.setProperty("wecards.url", server.baseUrl());
        }
        return server;
    }

    /** Takes the stand-in down, as a service that can't be reached. */
    public static synchronized void stopServer() {
        server().stop();
        server = null;
    }

    /**
     * Runs the main looper in real time until the condition holds or the time is up; background
     * work (AsyncTask, Retrofit) goes on in its own threads meanwhile.
     */
    public static boolean waitFor(Callable<Boolean> condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        long last = System.currentTimeMillis();
        while (true) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(now - last));
            last = now;
            try {
                if (condition.call()) {
                    return true;
                }
            } catch (Exception ignored) {
                // not there yet
            }
            if (now > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    public static void runFor(long millis) {
        waitFor(() -> false, millis);
    }

    /**
     * Starts the activity that the given one asked for last, as Android would.
     */
    public static Activity followStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The texts of the shown TextViews (buttons and fields included), in layout order.
     */
    public static void visibleTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleTexts(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Draws the activity's window into a PNG (Robolectric's NATIVE graphics mode draws real pixels).
     */
    public static void writePng(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = 1080;
        int height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
