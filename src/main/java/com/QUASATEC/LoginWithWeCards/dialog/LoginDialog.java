package com.QUASATEC.LoginWithWeCards.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.QUASATEC.LoginWithWeCards.CustomView.LoadingDialog;
import com.QUASATEC.LoginWithWeCards.CustomView.WeCardCustomTextView;
import com.QUASATEC.LoginWithWeCards.Model.DefaultLoginRequestFactory;
import com.QUASATEC.LoginWithWeCards.Model.LoginRequest;
import com.QUASATEC.LoginWithWeCards.Model.login.LoginRequestFactory;
import com.QUASATEC.LoginWithWeCards.R;
import com.QUASATEC.LoginWithWeCards.api.AuthApiClient;
import com.QUASATEC.LoginWithWeCards.api.response.DefaultLoginResponseHandler;
import com.QUASATEC.LoginWithWeCards.api.response.LoginResponseHandler;
import com.QUASATEC.LoginWithWeCards.country.CountryDetector;
import com.QUASATEC.LoginWithWeCards.helpers.AppState;
import com.QUASATEC.LoginWithWeCards.helpers.CustomTabs;
import com.QUASATEC.LoginWithWeCards.helpers.DialogHelper;
import com.QUASATEC.LoginWithWeCards.helpers.FontLoader;
import com.QUASATEC.LoginWithWeCards.helpers.NetworkChecker;
import com.QUASATEC.LoginWithWeCards.helpers.PackageUtils;
import com.QUASATEC.LoginWithWeCards.helpers.StringUtils;
import com.google.android.material.textfield.TextInputEditText;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Modal dialog that renders the WeCards login experience and delegates
 * responsibility-specific work to helper classes.
 */
public class LoginDialog extends Dialog {

    private final Activity hostActivity;

    private WeCardCustomTextView titleView;
    private WeCardCustomTextView signInTitleView;
    private WeCardCustomTextView continueWithView;
    private TextInputEditText countryCodeInput;
    private TextInputEditText phoneNumberInput;
    private TextInputEditText passwordInput;

    private WeCardCustomTextView weCardsNoticeView;
    private WeCardCustomTextView privacyView;
    private WeCardCustomTextView termsView;
    private WeCardCustomTextView createAccountView;
    private WeCardCustomTextView signInButton;
    private WeCardCustomTextView cancelButton;
    private WeCardCustomTextView okButton;
    private ImageView closeIcon;
    private ConstraintLayout signInWithLayout;
    private ConstraintLayout confirmLayout;
    private NestedScrollView scrollView;
    private LoadingDialog progressDialog;

    private FontLoader typefaceHelper;
    private CountryDetector countryDetector;
    private LoginResponseHandler responseHandler;
    private LoginRequestFactory loginRequestFactory;

    /**
     * Holds the raw response body, then the data JSON once login succeeds. onOkClick passes
     * whatever it holds at that moment.
     */
    private String loginData = "";
    /**
     * Height of the create-account view plus its vertical margins, measured once after the first
     * layout.
     */
    private int signUpButtonHeight = 0;

    /**
     * Creates a new login dialog associated with the provided activity.
     *
     * @param hostActivity the activity that owns the dialog lifecycle.
     */
    public LoginDialog(Activity hostActivity) {
        // show() runs onCreate, so constructing the dialog both displays it and builds its views
        // and dependencies.
        super(hostActivity);
        this.hostActivity = hostActivity;
        show();
    }

    /**
     * Opens the online terms page inside a custom tab.
     *
     * @param view triggering view.
     */
    private void openTerms(View view) {
        CustomTabs.openCustomTab(hostActivity, "https://www.portal.example/terms_and_condition.php?from=mobile");
    }

    /**
     * Invokes the focus hook when the phone number field gains focus.
     *
     * @param view  the field whose focus changed.
     * @param focus whether focus was gained.
     */
    private void onFocusChanged(View view, boolean focus) {
        if (focus) {
            onPhoneNumberFocused();
        }
    }

    /**
     * Applies the shared typography and background treatments to the provided fields.
     *
     * @param inputs info: Views that should follow the shared style.
     */
    private void applyFieldStyle(TextInputEditText... inputs) {
        if (inputs == null || inputs.length <= 0) {
            return;
        }

        for (TextInputEditText input : inputs) {
            // typefaceHelper must already exist, so initDependencies has to run before bindViews.
            input.setTypeface(typefaceHelper.getTypeface());
            input.setBackground(ContextCompat.getDrawable(hostActivity, R.drawable.til_bottomline));
        }
    }

    /**
     * Handles the IME action for the password input by triggering sign-in.
     *
     * @param view     source view.
     * @param actionId action triggered by the IME.
     * @param event    key event that caused the action.
     * @return true when the action is consumed.
     */
    private boolean onPasswordEditorAction(TextView view, int actionId, KeyEvent event) {
        // GO on the password field goes through the same validation as tapping sign in.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            signInButton.performClick();
            return true;
        }
        return false;
    }

    /**
     * Opens the web page describing the privacy policy.
     *
     * @param view triggering view.
     */
    private void openPrivacy(View view) {
        CustomTabs.openCustomTab(hostActivity, "https://www.portal.example/privacy_policy.php?from=mobile");
    }

    /**
     * Handles the IME action for the country code field to advance to the phone input.
     *
     * @param view     source view.
     * @param actionId action triggered by the IME.
     * @param event    key event that caused the action.
     * @return true when the action is consumed.
     */
    private boolean onCountryCodeEditorAction(TextView view, int actionId, KeyEvent event) {
        // NEXT on the country code field moves focus to the phone number.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            phoneNumberInput.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Launches the store or WeCards app to complete the account sign-up flow.
     *
     * @param view triggering view.
     */
    private void onCreateAccountClick(View view) {
        openWeCardsApp();
    }

    /**
     * Dismisses the dialog when the close icon is tapped.
     *
     * @param view triggering view.
     */
    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Confirms login and notifies listeners about the successful token.
     *
     * @param view triggering view.
     */
    private void onOkClick(View view) {
        // A successful login has already passed the data JSON to the factory. This sends it again.
        loginRequestFactory.performLogin(hostActivity, loginData);
        dismiss();
    }

    /**
     * Dismisses the dialog.
     *
     * @param view triggering view.
     */
    private void onCancelClick(View view) {
        dismiss();

    }

    /**
     * Attempts the sign-in flow after validation succeeds.
     *
     * @param view triggering view.
     */
    private void onSignInClick(View view) {
        if (validateInput()) {
            submitLogin();
        }
    }

    /**
     * Initializes shared service helpers and request factories.
     */
    public void initDependencies() {
        // CountryDetector loads the country list here, and bindViews needs it to prefill the
        // country code.
        typefaceHelper = new FontLoader(hostActivity);
        countryDetector = new CountryDetector(hostActivity);
        responseHandler = new DefaultLoginResponseHandler();
        loginRequestFactory = new DefaultLoginRequestFactory();
    }

    public void showMessage(String message) {
        DialogHelper.showMessageDialog(hostActivity, message);
    }

    /**
     * Sizes the dialog window to fill the screen and disables cancelling on outside touch.
     */
    public void configureWindow() {
        Rect rect = new Rect();
        Window window = getWindow();
        if (window != null) {
            // The visible frame is read into rect, but the window is sized to full screen either
            // way.
            window.getDecorView().getWindowVisibleDisplayFrame(rect);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Only outside touches are ignored; the back key still cancels.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Binds view references from the layout and applies typography/hints.
     */
    public void bindViews() {
        titleView = findViewById(R.id.tv_title);
        signInTitleView = findViewById(R.id.tv_sign_in_title);
        continueWithView = findViewById(R.id.tv_to_con_with);
        countryCodeInput = findViewById(R.id.tiet_country_code);
        phoneNumberInput = findViewById(R.id.tiet_phone_number);
        passwordInput = findViewById(R.id.tiet_password);
        weCardsNoticeView = findViewById(R.id.tv_to_con_we);
        privacyView = findViewById(R.id.tv_privacy);
        termsView = findViewById(R.id.tv_terms);
        createAccountView = findViewById(R.id.tv_create_account);
        signInButton = findViewById(R.id.btnSignin);
        cancelButton = findViewById(R.id.btnCancel);
        okButton = findViewById(R.id.btnOk);
        closeIcon = findViewById(R.id.iv_close);
        signInWithLayout = findViewById(R.id.layout_sign_in_with);
        confirmLayout = findViewById(R.id.layout_confirm);
        scrollView = findViewById(R.id.svLogin);

        // "#" in the string resource is replaced with AppState.hostAppName.
        continueWithView.setText(hostActivity.getResources()
                .getString(R.string.label_to_continue_with)
                .replace("#", AppState.hostAppName));
        applyFieldStyle(countryCodeInput, phoneNumberInput, passwordInput);
        // Prefills "+" plus the detected country's dialing code, e.g. "+63". With no match only
        // "+" remains.
        countryCodeInput.setText(String.format("%s%s","+", countryDetector.getCurrentCountry().getDialingCode()));
        if (countryCodeInput.getText() != null) {
            // Caret goes to the end so typing appends.
            countryCodeInput.setSelection(countryCodeInput.getText().toString().trim().length());
        }
        // Five characters including the "+", e.g. "+1234". The phone number is capped at 15.
        countryCodeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        phoneNumberInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        // The listener removes itself on its first call, so the size is measured once, after
        // layout has given the view a real height.
        createAccountView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                createAccountView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                signUpButtonHeight = createAccountView.getHeight();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) createAccountView.getLayoutParams();
                signUpButtonHeight = signUpButtonHeight + layoutParams.topMargin + layoutParams.bottomMargin;
            }
        });
        weCardsNoticeView.setText(hostActivity.getResources()
                .getString(R.string.label_to_continue_we_cards_will)
                .replace("#", AppState.hostAppName));
    }

    /**
     * Called between bindViews and bindListeners; does nothing here.
     */
    public void setupExtras() {
    }

    /**
     * Registers all listeners required by user interactions.
     */
    public void bindListeners() {
        countryCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps exactly one leading "+". An empty field becomes "+", and "44" or "4+4"
                // becomes "+44". setText re-enters this watcher, which then changes nothing
                // because the text starts with "+", so it cannot loop.
                if (editable.length() <=0){
                        countryCodeInput.setText("+");
                }else{
                    if(!editable.toString().startsWith("+")){
                        countryCodeInput.setText(String.format("%s%s","+",editable.toString().trim().replace("+","")));
                    }
                }
                // setText moves the caret to the start, so it is put back at the end.
                if (countryCodeInput.getText() != null) {
                    countryCodeInput.setSelection(countryCodeInput.getText().length());
                }
            }
        });
        countryCodeInput.setOnEditorActionListener(this::onCountryCodeEditorAction);
        passwordInput.setOnEditorActionListener(this::onPasswordEditorAction);
        signInButton.setOnClickListener(this::onSignInClick);
        cancelButton.setOnClickListener(this::onCancelClick);
        okButton.setOnClickListener(this::onOkClick);
        closeIcon.setOnClickListener(this::onCloseClick);
        createAccountView.setOnClickListener(this::onCreateAccountClick);
        phoneNumberInput.setOnFocusChangeListener(this::onFocusChanged);
        privacyView.setOnClickListener(this::openPrivacy);
        termsView.setOnClickListener(this::openTerms);
    }

    /**
     * Performs the login request and forwards the response to the handler.
     */
    public void submitLogin() {
        hideKeyboard();
        showProgress();
        AuthApiClient.AuthApi authApi = AuthApiClient.getAuthApi();
        LoginRequest loginRequest = loginRequestFactory.createRequest();
        // Country code is sent without "+", e.g. "+44" becomes "44". All fields are trimmed, and a
        // null field leaves that request value unset.
        if (countryCodeInput.getText() != null) {
            loginRequest.setCountry_code(countryCodeInput.getText()
                    .toString()
                    .trim()
                    .replace("+",""));
        }
        if (passwordInput.getText() != null) {
            loginRequest.setPassword(passwordInput.getText()
                    .toString()
                    .trim());
        }
        if (phoneNumberInput.getText() != null) {
            loginRequest.setPhone_number(phoneNumberInput.getText()
                    .toString()
                    .trim());
        }
        // Retrofit on Android delivers these callbacks on the main thread, so the dialog and UI
        // calls inside are allowed.
        Call<ResponseBody> loginCall = authApi.login(loginRequest);
        loginCall.enqueue(new Callback<ResponseBody>() {
            /**
             * Processes the login data returned by the token callback.
             *
             * @param data    raw token payload.
             * @param message human readable message returned with the token.
             */
            private void onLoginData(String data, String message) {
                // Replaces the raw body stored in onResponse with the data JSON.
                loginData = data;
                loginRequestFactory.performLogin(hostActivity, loginData);
                dismiss();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                Log.e("Login With Wecards",String.valueOf(t.getMessage()));
                DialogHelper.showMessageDialog(hostActivity, hostActivity.getResources().getString(R.string.noInternetConnection));
                hideProgress();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    // The raw body is kept in loginData first. handleLogin overwrites it through
                    // onLoginData only on success.
                    loginData = responseHandler.parseResponse(response);
                    responseHandler.handleLogin(hostActivity, loginData, (data, message) -> onLoginData(data, message));
                } else {
                    DialogHelper.showMessageDialog(hostActivity, "Any queries/feedback email to info@support.example");
                }
                // Runs after both successful and error HTTP responses, after handleLogin has
                // returned.
                hideProgress();
            }
        });
    }

    /**
     * Hides the soft keyboard currently shown over the dialog.
     */
    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) hostActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Hook invoked when the phone number field gains focus; does nothing.
     */
    public void onPhoneNumberFocused() {
    }

    /**
     * Launches the WeCards sign-up experience, falling back to Google Play.
     */
    public void openWeCardsApp() {
        // The companion app's login intent is used only when its minimum version is installed,
        // carrying the AppState key and package name, and only that app may receive it. Otherwise the
        // store listing opens.
        if (PackageUtils.isMinimumVersionInstalled("com.QUASATEC.WeCards", hostActivity)) {
            Intent intent = new Intent("com.QUASATEC.WeCards.LoginWithWecards");
            intent.setPackage("com.QUASATEC.WeCards");
            intent.putExtra("api_key", AppState.apiKey);
            intent.putExtra("packagename", AppState.packageName);
            hostActivity.startActivity(intent);
        } else {
            hostActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.QUASATEC.WeCards")));
        }
    }

    /**
     * Shows a loading indicator while the network request resolves.
     */
    public void showProgress() {
        // One LoadingDialog is reused across attempts.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(hostActivity);
        }
        progressDialog.show();
    }

    /**
     * Dismisses the loading indicator.
     */
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Ensures the form has valid data before sending it to the API.
     *
     * @return true when all fields are filled; false when a message is shown.
     */
    public boolean validateInput() {
        // Checks run in order and only the first failure is shown: network, all fields empty, then
        // country code, phone and password. A country code of just "+" counts as blank.
        String validationMessage = "";

        if (!NetworkChecker.isNetworkAvailable(hostActivity)) {
            validationMessage = hostActivity.getResources().getString(R.string.noInternetConnection);
        } else if (StringUtils.isBlank(countryCodeInput.getText().toString().replace("+", ""))
                && StringUtils.isBlank(phoneNumberInput.getText().toString())
                && StringUtils.isBlank(passwordInput.getText().toString())) {
            validationMessage = hostActivity.getResources().getString(R.string.enterRequiredInformation);
        } else if (StringUtils.isBlank(countryCodeInput.getText().toString().replace("+", ""))) {
            validationMessage = hostActivity.getResources().getString(R.string.enterCoutryCode);
        } else if (StringUtils.isBlank(phoneNumberInput.getText().toString())) {
            validationMessage = hostActivity.getResources().getString(R.string.enterPhoneNumber);
        } else if (StringUtils.isBlank(passwordInput.getText().toString())) {
            validationMessage = hostActivity.getResources().getString(R.string.enterPassword);
        } else {
            return true;
        }

        showMessage(validationMessage);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which would otherwise make it throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loginscreen);

        // Order matters: dependencies before views (fonts, country list), and views before
        // listeners that reference them.
        initDependencies();
        configureWindow();
        bindViews();
        setupExtras();
        bindListeners();
    }
}
