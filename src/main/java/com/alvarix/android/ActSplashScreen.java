/*
 * Shows the splash layout, optionally plays a reveal animation over the two title texts, and after
 * a fixed delay opens the next screen. A stored boolean under
 * Prefkeys.HOME.IS_SPLASHSCREEN_ANIMATION, true when absent, decides both whether the animation
 * runs and whether the next screen is the intro or the home screen. The first delayed navigation
 * stores false, so later launches skip the animation and go to the home screen. The animation runs
 * as a chain: initcontrol waits for layout, then startAnimationCode, startFirstAnimation and
 * startSecondAnimation each schedule the next step. A back press or a pause cancels the pending
 * navigation through discard.
 */
package com.alvarix.android;

import Helper.AppTypeface;
import Helper.Prefkeys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cameraAndGallery.DeleteImg;
import cameraAndGallery.FileUtils;

import java.io.File;

public class ActSplashScreen extends Activity
{
    /**
     * Delay before navigating, 4000 ms; the animation chain takes about 600 + 600 + 1200 + 1200 =
     * 3600 ms from the first layout pass, which fits inside this delay when layout happens
     * promptly.
     */
    private static int SPLASH_TIME_OUT = 4000;
    Activity activity;
    RelativeLayout rlView;
    RelativeLayout rlSubView;
    TextView tvName;
    TextView tvsubName;
    TextView tvPoweredBy;
    ViewGroup.LayoutParams layoutParams;
    /**
     * Set only by onBackPressed; the navigation runnable checks it so that a back press racing the
     * delay does not open another screen.
     */
    private boolean backPressed;
    private Handler handler;
    private Runnable runnable;
    private SharedPreferences prefsPrivate;

    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_splash_screen);
        activity = ActSplashScreen.this;
        prefsPrivate = getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);

        tvName = findViewById(R.id.tvName);
        rlView = findViewById(R.id.rlView);
        tvsubName = findViewById(R.id.tvsubName);
        rlSubView = findViewById(R.id.rlSubView);
        tvPoweredBy = findViewById(R.id.tvPoweredBy);
        AppTypeface appTypeface = new AppTypeface(activity);
        tvName.setTypeface(appTypeface.getRegularFont());
        tvPoweredBy.setTypeface(appTypeface.getRegularFont());
        tvsubName.setTypeface(appTypeface.getBoldFont());

        // Animated path: the cover views are sized after layout and the texts are revealed by the
        // animation; otherwise both texts are shown at once.
        if (prefsPrivate.getBoolean((Prefkeys.HOME.IS_SPLASHSCREEN_ANIMATION), true))
        {
            initcontrol();
        }
        else
        {
            tvName.setVisibility(View.VISIBLE);
            tvsubName.setVisibility(View.VISIBLE);
        }

        handler = new Handler();
        runnable = () ->
        {
            if (!backPressed)
            {
                Intent intent;
                // Reads the flag again when the runnable fires instead of reusing the onCreate
                // value; on the first launch this routes to the intro screen and stores false, so
                // this branch is taken only once.
                if (prefsPrivate.getBoolean((Prefkeys.HOME.IS_SPLASHSCREEN_ANIMATION), true))
                {
                    intent = new Intent(ActSplashScreen.this, ActIntroScreen.class);

                    SharedPreferences.Editor editor = prefsPrivate.edit();
                    editor.putBoolean((Prefkeys.HOME.IS_SPLASHSCREEN_ANIMATION), false);
                    editor.apply();
                }
                else
                {
                    intent = new Intent(ActSplashScreen.this, ActHomeScreen.class);
                }
                startActivity(intent);
                finish();
                // The transition is set right after startActivity and finish, which is when
                // overridePendingTransition applies to this screen switch.
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        };
        // Posted on the handler kept in a field so that discard can remove it later.
        handler.postDelayed(runnable, SPLASH_TIME_OUT);

        // Recursively deletes the DIRECTORY folder under external storage through DeleteImg, then
        // calls FileUtils.createApplicationFolder; this runs on every creation, whatever the
        // animation flag says.
        File deleteFile = new File(Environment.getExternalStorageDirectory() + "/DIRECTORY");
        DeleteImg.DeleteRecursive(deleteFile, activity);
        FileUtils.createApplicationFolder();
    }

    private void initcontrol()
    {

        RelativeLayout relativeLayout = findViewById(R.id.rlSplashScreen);
        // The text views report zero width and height until the first layout pass, so the cover
        // views are sized from inside a global layout listener.
        relativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Removed on its first call so that sizing and the animation start only once, even
                // though layout passes repeat.
                relativeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                tvName.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                layoutParams = rlView.getLayoutParams();
                // Each cover view takes the exact size of the text it hides, so sliding it right
                // by that width uncovers the whole text.
                layoutParams.width = tvName.getWidth();
                layoutParams.height = tvName.getHeight();
                rlView.setLayoutParams(layoutParams);

                layoutParams = rlSubView.getLayoutParams();
                layoutParams.width = tvsubName.getWidth();
                layoutParams.height = tvsubName.getHeight();
                rlSubView.setLayoutParams(layoutParams);
                startAnimationCode();
            }
        });
    }


    private void startAnimationCode()
    {
        //add runnable to run animation after a delay
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                //hack to make view blink
                final int[] alternate = {0};
                // Ticks every 150 ms for 600 ms, toggling rlView between invisible and visible so
                // it blinks, then starts the first slide.
                new CountDownTimer(600, 150)
                {
                    @Override
                    public void onTick(long millisUntilFinished)
                    {
                        if (alternate[0] == 0)
                        {
                            alternate[0] = 1;
                            rlView.setVisibility(View.INVISIBLE);
                        }
                        else
                        {
                            alternate[0] = 0;
                            rlView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFinish()
                    {
                        startFirstAnimation();
                    }
                }.start();
            }
        }, 600);
    }


    private void startFirstAnimation()
    {
        // Forces rlView visible, because the blink leaves it in whatever state its last tick set.
        rlView.setVisibility(View.VISIBLE);
        tvName.setVisibility(View.VISIBLE);
        // Slides the cover right by the name text's width over 1200 ms; the matching 1200 ms delay
        // below then hides the cover and starts the subtitle reveal.
        rlView.animate().translationX(tvName.getWidth()).setDuration(1200).start();

        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                rlView.setVisibility(View.GONE);
                startSecondAnimation();
            }
        }, 1200);
    }

    private void startSecondAnimation()
    {
        rlSubView.setVisibility(View.VISIBLE);
        tvsubName.setVisibility(View.VISIBLE);
        // Same slide for the subtitle cover; hiding it after 1200 ms ends the chain.
        rlSubView.animate().translationX(tvsubName.getWidth()).setDuration(1200).start();

        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                rlSubView.setVisibility(View.GONE);

            }
        }, 1200);
    }


    /**
     * Returns the view's top-left corner in window coordinates.
     */
    public Point getPointOfView(View view)
    {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new Point(location[0], location[1]);
    }

    @Override
    protected void onPause()
    {
        // Cancels the pending navigation and finishes every activity in this task whenever the
        // screen is paused.
        discard();
        finishAffinity();
        super.onPause();
    }

    @Override
    public void onBackPressed()
    {
        backPressed = true;
        discard();
        finishAffinity();
        super.onBackPressed();
    }

    /**
     * Removes the navigation runnable and, through the null token, every other callback and
     * message queued on this handler; the animation steps post through their own Handler
     * instances, so they stay queued.
     */
    private void discard()
    {
        if (handler != null)
        {
            if (runnable != null)
            {
                handler.removeCallbacks(runnable);
                handler.removeCallbacksAndMessages(null);

            }
        }
    }
}
