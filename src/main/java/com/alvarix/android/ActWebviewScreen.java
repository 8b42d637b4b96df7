/*
 * Loads the URL given in the "url" extra into a JavaScript-enabled WebView under a custom title
 * bar whose text comes from the "custom_title" extra. BaseActivity drives the setup: setLayout,
 * then iniControl reads the views and extras, setPreview starts the load, setListener wires the
 * back icon and setCustomTitleBar sets the title. setPreview therefore relies on fields that
 * iniControl sets. A progress dialog covers the load until a page finishes.
 */
package com.alvarix.android;

import CustomViews.ProgressDialogCustom;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

public class ActWebviewScreen extends BaseActivity
{
    public String Url;
    public String customTitle;
    Activity activity;
    private WebView wv;
    private ImageView ivCustomTitleBarBack;
    private ProgressDialogCustom progressBar;
    private TextView tvCustomTitleBar;

    @Override
    public int setLayout()
    {
        // Runs before BaseActivity calls setContentView with the returned layout, which
        // requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.act_webview_screen;
    }

    @Override
    public void iniControl()
    {
        activity = ActWebviewScreen.this;
        wv = findViewById(R.id.wv);
        ivCustomTitleBarBack = findViewById(R.id.ivCustomTitleBarBack);
        tvCustomTitleBar = findViewById(R.id.tvCustomTitleBar);
        tvCustomTitleBar.setTypeface(getTypeface().getRegularFont());

        Url = getIntent().getStringExtra("url");
        customTitle = getIntent().getStringExtra("custom_title");
    }

    @Override
    public void setPreview()
    {
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        progressBar = new ProgressDialogCustom(activity);
        progressBar.show();

        wv.setWebViewClient(new WebViewClient()
        {
            // Called for each finished page load; the isShowing check makes calls after the first
            // dismissal do nothing.
            public void onPageFinished(WebView view, String url)
            {
                if (progressBar.isShowing())
                {
                    progressBar.dismiss();
                }
            }
        });
        wv.loadUrl(Url);
    }

    @Override
    public void setCustomTitleBar()
    {
        tvCustomTitleBar.setText(customTitle);
    }

    @Override
    public void setListener()
    {
        ivCustomTitleBarBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                method_exit_activity(activity);
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // super.onBackPressed already finishes the activity; method_exit_activity adds the exit
        // transition chosen from the intent extras.
        method_exit_activity(activity);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is consumed here, so leaving by key always goes through
        // method_exit_activity.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            method_exit_activity(activity);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
