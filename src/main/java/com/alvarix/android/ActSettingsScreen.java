/*
 * Shows the settings screen, which holds a list of fixed information entries and a profile panel.
 * The panel shows the signed-in user's name, photo and unlink button, or a link prompt when nobody
 * is signed in. It is driven by the IS_LOGIN flag and the profile fields in the private
 * preferences, and showHidePanel re-reads them on first display, on every resume and after each
 * login or logout callback. Linking and unlinking go through the login helper created in
 * iniControl, whose callbacks run a controller step before the panel refreshes.
 */
package com.alvarix.android;

import Controllers.LogoutController;
import Controllers.UserLoginController;

import CustomAdapter.SettingsListAdapter;

import Helper.AppConstants;
import Helper.Constants;
import Helper.DeprecatedMethods;
import Helper.LogShowHide;
import Helper.Methods;
import Helper.Prefkeys;

import Model.SettingsModel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.QUASATEC.LoginWithWeCards.Controller.Handler.LoginHandler;
import com.QUASATEC.LoginWithWeCards.Controller.LoginWithWeCards;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ActSettingsScreen extends BaseActivity {

    Activity activity;
    RelativeLayout act_setting_profile_img_rlayout;
    private TextView tvLinkWecards, act_setting_profile_name_txt;
    private ImageView act_setting_profile_img;
    RelativeLayout rlLinkWecards;
    Button btnUnlinkAccount;
    private RecyclerView rvSettingsOptions;
    /**
     * Passed to the adapter in iniControl and filled afterwards by prepareSettingsData, which then
     * notifies the adapter.
     */
    private List<SettingsModel> settingsList = new ArrayList<>();
    private SettingsListAdapter settingsListAdapter;

    public SharedPreferences prefsPrivate;

    UserLoginController login_controller;
    private LoginWithWeCards loginWithWecards;

    @Override
    public int setLayout() {
        return R.layout.act_settings_screen;
    }

    @Override
    public void iniControl() {
        activity = this;
        tvLinkWecards = findViewById(R.id.tvLinkWecards);
        act_setting_profile_name_txt = findViewById(R.id.act_setting_profile_name_txt);
        btnUnlinkAccount = findViewById(R.id.btnUnlinkAccount);
        act_setting_profile_img = findViewById(R.id.act_setting_profile_img);
        act_setting_profile_img_rlayout = findViewById(R.id.act_setting_profile_img_rlayout);
        rlLinkWecards = findViewById(R.id.rlLinkWecards);
        prefsPrivate = getSharedPreferences("PREFS_PRIVATE", MODE_PRIVATE);
        Log.d(AppConstants.TAG, "ActSettingsScreen: iniControl: package name: " + getPackageName());

        // Both callbacks call showHidePanel last, after their controller step, so the panel reads
        // whatever that step left in the preferences.
        loginWithWecards = new LoginWithWeCards(activity, new LoginHandler() {
            @Override
            public void loginResult(String result) {
                LogShowHide.LogShowHideMethod("Result", result);
                // A new controller is built from the raw login result string and replaces the one
                // created later in iniControl.
                login_controller = new UserLoginController(activity, result);
                showHidePanel();
            }

            @Override
            public void logoutResult(String result) {
                LogShowHide.LogShowHideMethod("Result", result);
                new LogoutController(activity).methodDeleteUserData(activity);
                showHidePanel();
            }
        });
        rvSettingsOptions = findViewById(R.id.rvSettingsOptions);

        // Built without a result, before any login callback can replace it.
        login_controller = new UserLoginController(activity);
        settingsListAdapter = new SettingsListAdapter(activity, settingsList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        rvSettingsOptions.setLayoutManager(mLayoutManager);
        rvSettingsOptions.setItemAnimator(new DefaultItemAnimator());
        rvSettingsOptions.setAdapter(settingsListAdapter);

        prepareSettingsData();
    }

    /**
     * Entries appear in the order they are added. Each pairs a title with a type code and a page
     * address, and the address is empty for Contact Us.
     */
    private void prepareSettingsData() {
        SettingsModel settings = new SettingsModel("About", "1", "https://www.directory-service.example/alvarix/aboutus.html");
        settingsList.add(settings);

        settings = new SettingsModel("Contact Us", "2", "");
        settingsList.add(settings);

        settings = new SettingsModel("Terms & Conditions", "1", "https://www.directory-service.example/alvarix/terms_and_condition.html");
        settingsList.add(settings);

        settings = new SettingsModel("Privacy Policy", "1", "https://www.directory-service.example/alvarix/privacy_policy.html");
        settingsList.add(settings);

        settingsListAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPreview() {
        tvLinkWecards.setTypeface(getTypeface().getRegularFont());
        act_setting_profile_name_txt.setTypeface(getTypeface().getRegularFont());
        btnUnlinkAccount.setTypeface(getTypeface().getBoldFont());
        showHidePanel();
    }

    public void showHidePanel() {
        // Defaults to false, so a missing flag shows the link prompt.
        if (prefsPrivate.getBoolean(Prefkeys.LOGIN_USER.IS_LOGIN, false)) {
            act_setting_profile_img_rlayout.setVisibility(View.VISIBLE);
            rlLinkWecards.setVisibility(View.GONE);
            // A missing name or photo falls back to an empty string. The photo value goes through
            // Constants.getThumbImage, and the placeholder shows while Glide loads the
            // center-cropped bitmap.
            act_setting_profile_name_txt.setText(prefsPrivate.getString(Prefkeys.LOGIN_USER.FULL_NAME_USER, ""));
            Glide
                    .with(activity)
                    .load(Constants.getThumbImage(prefsPrivate.getString(Prefkeys.LOGIN_USER.PHOTO_USER, "")))
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.drawable.user_placeholder)
                    .into(act_setting_profile_img);

            btnUnlinkAccount.setBackground(
                    Methods.set_drawable_background(
                            DeprecatedMethods.getColor(activity, R.color.app_background),
                            DeprecatedMethods.getColor(activity, R.color.app_background),
                            4, 30, 30, 30, 30)
            );
        } else {
            act_setting_profile_img_rlayout.setVisibility(View.GONE);
            rlLinkWecards.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setCustomTitleBar() {
        setTitleOfCustomTitleBar(activity, "Settings");
    }

    @Override
    public void setListener() {

        rlLinkWecards.setOnClickListener((v) -> {
            Log.d(AppConstants.TAG, "ActSettingsScreen: setListener: package name: " + getPackageName());
            loginWithWecards.login();
        });

        // The title is a custom TextView so it can use the app's bold font and centered text. OK
        // calls the helper's logout, whose callback deletes the user data, and Cancel only closes
        // the dialog.
        btnUnlinkAccount.setOnClickListener((v) -> {
            TextView title = new TextView(activity);
            title.setTypeface(getTypeface().getBoldFont());
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._16sdp));
            title.setPadding(0, (int) getResources().getDimension(R.dimen._15sdp), 0, 0);
            title.setText(getResources().getString(R.string.logout_alert_title));

            AlertDialog alertDialog = new AlertDialog.Builder(activity)
                    .setCustomTitle(title)
                    .setMessage(getResources().getString(R.string.logout_alert_message))
                    .setPositiveButton(getString(R.string.label_ok), (dialogInterface, i) -> loginWithWecards.logout())
                    .setNegativeButton(getString(R.string.label_cancel), null)
                    .show();

            // The buttons and the message view are looked up after show(), because the dialog
            // creates them only when it is shown.
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
            alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setAllCaps(false);
            TextView messageText = alertDialog.findViewById(android.R.id.message);
            messageText.setTypeface(getTypeface().getRegularFont());
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here picks up a sign-in or sign-out that happened while another screen was on
        // top.
        showHidePanel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loginWithWecards.unRegisterCommunicator();
    }

}
