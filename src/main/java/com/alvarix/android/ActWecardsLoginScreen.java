/*
 * Collects a country code, phone number and password, validates them and sends them as a JSON
 * login request. After BaseActivity's setup order, iniControl finds the views and prefills the
 * dialing code from CountryCodeInfoController. setListener keeps the code field starting with "+"
 * and handles focus and scrolling. A tap on the next button checks connectivity, runs isvalide and
 * calls method_user_login_api_call. That method sends the request through Interface_AsyncTask: one
 * callback gives the UTF-8 decoded body to a new UserLoginController, and the other leaves the
 * screen.
 */
package com.alvarix.android;

import Controllers.CountryCodeInfoController;
import Controllers.UserLoginController;

import Helper.CustomToastMessage;
import Helper.LogShowHide;
import Helper.Methods;
import Helper.NetConnection;
import Helper.Validate;

import WebServiceCall.Interface_AsyncTask;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ActWecardsLoginScreen extends BaseActivity implements View.OnClickListener
{

    ScrollView act_login_scrollView;
    LinearLayout main_layout;
    public SharedPreferences prefsPrivate;
    Interface_AsyncTask.Webservice_Call webservice_call;
    Interface_AsyncTask interface_asyncTask;
    public NetConnection internet;
    /**
     * Connectivity snapshot; taken in iniControl and refreshed on every tap of the next button.
     */
    public Boolean netConnection;
    String screenName;
    public boolean isfocusPassword = false;
    Activity activity;
    CountryCodeInfoController countryCodeInfoController;
    /**
     * Replaced in method_user_login_api_response by a controller built from the server response.
     */
    UserLoginController login_controller;
    private TextView tvCustomTitleBar;
    private EditText act_login_country_code_etxt;
    private EditText act_login_country_phone_num_etxt;
    private EditText act_login_password_etxt;
    private ImageView ivCustomTitleBarBack;
    private Button act_login_next_btn;

    @Override
    public void iniControl()
    {
        activity = ActWecardsLoginScreen.this;
        main_layout = findViewById(R.id.main_layout);
        act_login_scrollView = findViewById(R.id.act_login_scrollView);
        tvCustomTitleBar = findViewById(R.id.tvCustomTitleBar);
        act_login_country_code_etxt = findViewById(R.id.act_login_country_code_etxt);
        act_login_country_phone_num_etxt = findViewById(R.id.act_login_country_phone_num_etxt);
        act_login_password_etxt = findViewById(R.id.act_login_password_etxt);
        act_login_next_btn = findViewById(R.id.act_login_next_btn);
        ivCustomTitleBarBack = findViewById(R.id.ivCustomTitleBarBack);
        tvCustomTitleBar.setTypeface(getTypeface().getRegularFont());
        internet = new NetConnection(activity);
        netConnection = internet.HaveNetworkConnection();

        prefsPrivate = getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);
        countryCodeInfoController = new CountryCodeInfoController(activity);
        login_controller = new UserLoginController(activity);

        // Prefills "+" plus the dialing code and moves the cursor after it; setListener runs
        // later, so this prefill does not pass through the "+" watcher.
        act_login_country_code_etxt.setText("+" + countryCodeInfoController.getUserCountryCode().getDialingCode());
        act_login_country_code_etxt.setSelection(act_login_country_code_etxt.length());

        act_login_next_btn.setOnClickListener(this);
        // The 5-character cap counts the "+", leaving room for 4 digits, e.g. "+1234".
        act_login_country_code_etxt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        // The phone number is capped at 15 characters.
        act_login_country_phone_num_etxt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        Methods.restricted_Insert_space(act_login_password_etxt);

        screenName = getIntent().getStringExtra("screen_name");
    }

    @Override
    public void setPreview()
    {
        tvCustomTitleBar.setTypeface(getTypeface().getRegularFont());
        act_login_country_code_etxt.setTypeface(getTypeface().getRegularFont());
        act_login_country_phone_num_etxt.setTypeface(getTypeface().getRegularFont());
        act_login_password_etxt.setTypeface(getTypeface().getRegularFont());
        act_login_next_btn.setTypeface(getTypeface().getRegularFont());
    }

    @Override
    public void setCustomTitleBar()
    {
        tvCustomTitleBar.setText("Login");
        ivCustomTitleBarBack.setVisibility(View.VISIBLE);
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

        act_login_country_code_etxt.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // Setting the text inside afterTextChanged calls this watcher again, and the loop
                // stops because the new text starts with "+". Trace: clearing the field gives
                // length 0 and sets "+"; the second pass sees "+" and only moves the cursor.
                if (editable.length() <= 0)
                {
                    act_login_country_code_etxt.setText("+");
                }
                else if (!editable.toString().startsWith("+"))
                {
                    // Removes every "+" before adding one in front, so "4+4" becomes "+44"; text
                    // that already starts with "+" is left unchanged, even if it contains another
                    // "+".
                    act_login_country_code_etxt.setText("+" + editable.toString().trim().replace("+", ""));
                }
                // Puts the cursor back at the end after every change, including edits made in the
                // middle.
                act_login_country_code_etxt.setSelection(act_login_country_code_etxt.getText().length());
            }
        });

        act_login_country_code_etxt.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // The IME next action moves focus to the phone field; returning true consumes the
                // action.
                if (actionId == EditorInfo.IME_ACTION_NEXT)
                {
                    act_login_country_phone_num_etxt.requestFocus();
                    return true;
                }
                return false;
            }
        });

        method_check_keyboard_open();

        act_login_password_etxt.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    // When the password field gains focus, scrolls toward the next button.
                    method_scrollView_move(act_login_next_btn);
                }
            }
        });
    }

    public void method_check_keyboard_open()
    {
        // This listener is never removed, so it runs on every layout pass; whenever
        // Methods.isKeyboardShown reports false, focus inside main_layout is cleared.
        main_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                if (!Methods.isKeyboardShown(main_layout.getRootView()))
                {
                    main_layout.clearFocus();
                }
            }
        });
    }

    public void method_scrollView_move(final Button nextBtn)
    {
        // The target scrollY is the button's window y plus its height, e.g. a button at y 900 that
        // is 120 tall gives 1020; window coordinates shift with the current scroll, so the target
        // depends on where the view is already scrolled.
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(act_login_scrollView, "scrollY", getPointOfView(nextBtn).y + nextBtn.getHeight());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator);
        animatorSet.setDuration(800);
        animatorSet.start();
    }

    public Point getPointOfView(View view)
    {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new Point(location[0], location[1]);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        method_exit_activity(activity);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            method_exit_activity(activity);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.act_login_next_btn:
                // Connectivity is read again on each tap instead of trusting the value from
                // iniControl.
                netConnection = internet.HaveNetworkConnection();

                if (netConnection)
                {
                    if (isvalide())
                    {
                        // The keyboard is hidden only when validation passes and the request is
                        // about to be sent.
                        Methods.HideSoftKeyboard(activity);
                        method_user_login_api_call();
                    }
                }
                else
                {
                    CustomToastMessage.animRedTextMethod(activity, getResources().getString(R.string.The_internet_connection_appears_to_be_offline));
                }
                break;
        }
    }

    public void method_user_login_api_call()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            // Strips the "+" the watcher keeps, so "+44" is sent as "44"; any "+" in the phone
            // number is removed too.
            jsonObject.put("country_code", act_login_country_code_etxt.getText().toString().replace("+", ""));
            jsonObject.put("phone_number", act_login_country_phone_num_etxt.getText().toString().replace("+", ""));
            jsonObject.put("password", act_login_password_etxt.getText().toString());


            webservice_call = new Interface_AsyncTask.Webservice_Call()
            {
                @Override
                public void doInBackground(byte[] responce) throws UnsupportedEncodingException
                {
                    // Decodes the raw response bytes as UTF-8, which is why this callback declares
                    // UnsupportedEncodingException, and passes the text on to
                    // method_user_login_api_response.
                    method_user_login_api_response(new String(responce, "UTF-8"));
                }

                @Override
                public void webservice_responce(byte[] responce)
                {
                    // This callback closes the screen with the transition chosen from the intent
                    // extras.
                    method_exit_activity(activity);
                }
            };

            // The request is set up only by constructing Interface_AsyncTask with the payload, the
            // USER_LOGIN URL, this activity and the callbacks; no further call is made on the
            // object here.
            interface_asyncTask = new Interface_AsyncTask(jsonObject, WebServiceCall.WebServices_Url.URLS.USER_LOGIN, activity, webservice_call, true);

        }
        catch (JSONException e)
        {
            // A JSONException from put skips the request entirely and is only logged.
            e.printStackTrace();
            LogShowHide.LogShowHideMethod("Exception", e.getMessage());
        }
    }

    public void method_user_login_api_response(String response)
    {
        // Builds a fresh UserLoginController from the response text, replacing the one made in
        // iniControl.
        login_controller = new UserLoginController(activity, response);
    }

    public boolean isvalide()
    {
        boolean isvalue = false;
        // When all three fields are empty, one general message is shown; otherwise the first empty
        // field, in the order code, phone, password, gets its own message. E.g. a code of only "+"
        // and an empty phone number with a password filled in fails this test and reports the
        // country code. The "+" is removed before the check, so the lone "+" is never what gets
        // tested.
        if (Validate.isEmpty(act_login_country_code_etxt.getText().toString().replace("+", "")) && Validate.isEmpty(act_login_country_phone_num_etxt.getText().toString()) && Validate.isEmpty(act_login_password_etxt.getText().toString()))
        {
            CustomToastMessage.animRedTextMethod(activity, getResources().getString(R.string.PLEASE_ENTER_REQUIRED_INFORMATION));
        }
        else if (Validate.isEmpty(act_login_country_code_etxt.getText().toString().replace("+", "")))
        {
            CustomToastMessage.animRedTextMethod(activity, getResources().getString(R.string.PLEASE_ENTER_YOUR_COUNTRY_CODE));
        }
        else if (Validate.isEmpty(act_login_country_phone_num_etxt.getText().toString()))
        {
            CustomToastMessage.animRedTextMethod(activity, getResources().getString(R.string.PLEASE_ENTER_YOUR_PHONE_NUMBER));
        }
        else if (Validate.isEmpty(act_login_password_etxt.getText().toString()))
        {
            CustomToastMessage.animRedTextMethod(activity, getResources().getString(R.string.PLEASE_ENTER_YOUR_PASSWORD));
        }
        else
        {
            isvalue = true;
        }
        return isvalue;
    }

    @Override
    public int setLayout()
    {
        return R.layout.act_wecards_login_screen;
    }
}
