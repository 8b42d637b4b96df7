package com.alvarix.android;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see README): starts the stand-in server, launches the manifest's launcher,
 * ActSplashScreen, twice (a first run, then a later one), lets the main looper run in real time,
 * follows each activity the app starts, and prints each screen's visible texts and writes a PNG of
 * it under target/screens/. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private int shot;

    @Test
    public void start() throws Exception {
        AppTestSupport.server();
        for (int launch = 1; launch <= 2; launch++) {
            System.out.println("=== launch " + launch);
            Activity current = Robolectric.buildActivity(ActSplashScreen.class).setup().get();
            long settledAt = System.currentTimeMillis() + Long.getLong("start.settle", 8000);
            while (System.currentTimeMillis() < settledAt) {
                AppTestSupport.runFor(500);
                Activity next = AppTestSupport.followStarted(current);
                if (next != null) {
                    show(current);
                    current = next;
                    settledAt = System.currentTimeMillis() + Long.getLong("start.settle", 8000);
                }
            }
            show(current);
        }
    }

    private void show(Activity activity) throws Exception {
        List<String> texts = new ArrayList<>();
        AppTestSupport.visibleTexts(activity.getWindow().getDecorView(), texts);
        File png = new File("target/screens", String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        AppTestSupport.writePng(activity, png);
        System.out.println("--- " + activity.getClass().getSimpleName() + " (" + png + ")");
        for (String text : texts) {
            System.out.println("    " + text);
        }
    }
}
