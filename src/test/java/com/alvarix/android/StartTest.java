/*
 * Robolectric tests of the launch flow. The splash screen should send a first run to the intro and
 * clear the saved splash flag, and send a later run straight to home. On the intro, both the next
 * button and the skip button should end by starting home. setUp starts the local server through
 * AppTestSupport.server() before each test and opens the private preferences the flag lives in.
 */
package com.alvarix.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import Helper.Prefkeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        AppTestSupport.server();
        // Opens the "PREFS_PRIVATE" file so a test can preset the splash flag before the launch
        // and read it back afterwards.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);
    }

    private Intent splashThenNext() {
        ActSplashScreen splash = Robolectric.buildActivity(ActSplashScreen.class).setup().get();
        // Runs the main looper's queued and delayed tasks for five simulated seconds, so any work
        // the splash posts within that time has run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Gives null when nothing was started, and the callers' getComponent() then throws.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunGoesFromSplashToIntroAndClearsTheFlag() {
        assertEquals(ActIntroScreen.class.getName(), splashThenNext().getComponent().getClassName());
        // The default of true means this passes only if a false value was actually stored.
        assertFalse(prefs.getBoolean(Prefkeys.HOME.IS_SPLASHSCREEN_ANIMATION, true));
    }

    @Test
    public void laterRunGoesFromSplashToHome() {
        // commit() writes synchronously, so the flag is stored before the splash reads it.
        prefs.edit().putBoolean(Prefkeys.HOME.IS_SPLASHSCREEN_ANIMATION, false).commit();
        assertEquals(ActHomeScreen.class.getName(), splashThenNext().getComponent().getClassName());
    }

    @Test
    public void introNextPagesThenStartsHome() {
        ActIntroScreen intro = Robolectric.buildActivity(ActIntroScreen.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.view_pager);
        Button next = intro.findViewById(R.id.btn_next);
        next.performClick();
        // The first click only moves the pager from item 0 to item 1 and relabels the button with
        // the start string.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(intro.getString(R.string.start), next.getText().toString());
        // A click on that later page starts home instead of paging again.
        next.performClick();
        assertEquals(ActHomeScreen.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void introSkipStartsHome() {
        ActIntroScreen intro = Robolectric.buildActivity(ActIntroScreen.class).setup().get();
        intro.findViewById(R.id.btn_skip).performClick();
        assertEquals(ActHomeScreen.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }
}
