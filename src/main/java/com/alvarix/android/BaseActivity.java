/*
 * Base for the app's screens: onCreate sets the layout from setLayout, then calls iniControl,
 * setPreview, setListener and setCustomTitleBar in that order. Subclasses must therefore find
 * their views in iniControl before the later steps use them. It also starts Crashlytics through
 * Fabric on each creation. Back presses and the back key go through method_exit_activity, which
 * finishes the screen and picks the exit transition from intent extras. Helpers create the
 * typeface, preferences and title-bar setup on demand.
 */
package com.alvarix.android;

import CustomViews.CustomImageView;

import Helper.AppTypeface;
import Helper.Prefkeys;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public abstract class BaseActivity extends AppCompatActivity
{

    public AppTypeface appTypeface;
    public SharedPreferences preferences;
    public Prefkeys preferencesKey;

    abstract public int setLayout();

    abstract public void iniControl();

    abstract public void setListener();

    abstract public void setPreview();

    abstract public void setCustomTitleBar();

    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Runs on every creation of any subclass, before the screen setup, so a crash there is
        // reported too.
        initializeCrashlytics();

        setContentView(setLayout());
        iniControl();
        setPreview();
        setListener();
        setCustomTitleBar();

    }

    private void initializeCrashlytics() {
        // Initialises Fabric with the Crashlytics kit, with debuggable set to true.
        Fabric.with(new Fabric.Builder(this)
                .kits(new Crashlytics())
                .debuggable(true)
                .build());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            method_exit_activity(BaseActivity.this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void method_exit_activity(Activity reference)
    {
        finish();
        // This extra is checked first and defaults to false; it gives no_change with slide_down.
        // Otherwise isScreenSlidingAnimation, default true, picks the right slide, so an intent
        // with neither extra slides right; only an explicit false for both gives no animation.
        if (getIntent().getBooleanExtra("isScreenSlidingAnimationNoChange", false))
        {
            reference.overridePendingTransition(R.anim.no_change, R.anim.slide_down);
        }
        else if (getIntent().getBooleanExtra("isScreenSlidingAnimation", true))
        {
            reference.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
        else
        {
            reference.overridePendingTransition(0, 0);
        }
    }

    public SharedPreferences getPreferences()
    {
        // Creates a new Prefkeys on every call and stores it and its preferences in the public
        // fields before returning them.
        preferencesKey = new Prefkeys(this);
        preferences = preferencesKey.getprefsPrivate();
        return preferences;
    }

    public void setTitleOfCustomTitleBar(Activity activity, String title)
    {
        // Expects the current layout to contain tvCustomTitleBar and a CustomImageView with id
        // ivCustomTitleBarBack; findViewById returns null when either is absent.
        TextView textView = findViewById(R.id.tvCustomTitleBar);
        textView.setText(title);
        textView.setSelected(true);
        textView.setTypeface(getTypeface().getRegularFont());

        CustomImageView customImageView = findViewById(R.id.ivCustomTitleBarBack);
        customImageView.setVisibility(View.VISIBLE);
        customImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The activity argument is used only to apply the exit transition.
                method_exit_activity(activity);
            }
        });
    }

    public AppTypeface getTypeface()
    {
        // Builds a new AppTypeface on every call and also keeps it in the public field.
        appTypeface = new AppTypeface(this);
        return appTypeface;
    }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed finishes the activity; method_exit_activity then applies the
        // transition chosen from the intent extras.
        super.onBackPressed();
        method_exit_activity(BaseActivity.this);
    }
}
