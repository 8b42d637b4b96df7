/*
 * Robolectric tests for linking and unlinking an account from the settings screen, and for the
 * phone login screen, run against the HTTP server that AppTestSupport starts. Each test builds an
 * activity, fills in the login dialog or screen through its views and clicks. It then polls with
 * AppTestSupport.waitFor until SharedPreferences or the latest dialog's message shows the outcome.
 * The prefs field opens the PREFS_PRIVATE file that holds the stored login. shownMessage reads
 * whichever dialog was created last, so it sees a message only once the app has shown its message
 * dialog. Failed logins and validation errors are checked for leaving no stored user.
 */
package com.alvarix.android;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.QUASATEC.LoginWithWeCards.Model.LoginRequest;
import com.QUASATEC.LoginWithWeCards.Model.LogoutRequest;
import com.QUASATEC.LoginWithWeCards.CustomView.LoadingDialog;
import com.QUASATEC.LoginWithWeCards.api.AuthApiClient;
import com.QUASATEC.LoginWithWeCards.databinding.LayoutDialogBinding;
import com.QUASATEC.LoginWithWeCards.databinding.LoginscreenBinding;
import com.QUASATEC.LoginWithWeCards.dialog.LoginDialog;
import com.bumptech.glide.request.Request;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import Helper.Prefkeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** Long enough for a reply from the stand-in on a busy machine; the waits end as soon as it comes. */
    private static final long WAIT = 10000;

    /**
     * Checked after each action with contains, or with getString and getBoolean defaults, which
     * tells a missing key from an empty value.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Makes sure the server is up for each test, including after a test that stopped it.
        AppTestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        // Opened by name, so the test reads the file where the stored login state is checked.
        prefs = app.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);
        // A Philippine SIM, as the seed users have.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("ph");
    }

    /**
     * setup() brings the activity to resumed, so its rows and buttons are laid out and clickable.
     */
    private static ActSettingsScreen settings() {
        return Robolectric.buildActivity(ActSettingsScreen.class).setup().get();
    }

    private static Dialog openLoginDialog(ActSettingsScreen settings) {
        settings.findViewById(R.id.rlLinkWecards).performClick();
        // getLatestDialog returns the dialog created most recently; the first test checks that the
        // link row's click makes it a LoginDialog.
        return ShadowDialog.getLatestDialog();
    }

    private static void signIn(Dialog dialog, String countryCode, String phone, String password) {
        // A null country code keeps the field's prefilled value, while an empty string clears it.
        if (countryCode != null) {
            ((EditText) dialog.findViewById(R.id.tiet_country_code)).setText(countryCode);
        }
        ((EditText) dialog.findViewById(R.id.tiet_phone_number)).setText(phone);
        ((EditText) dialog.findViewById(R.id.tiet_password)).setText(password);
        // The click runs validation at once and, if that passes, starts the request, so callers
        // poll for the outcome.
        dialog.findViewById(R.id.btnSignin).performClick();
    }

    private static String shownMessage() {
        // Message dialogs hold a ctvMessage view; when the latest dialog is another kind, such as
        // the loading spinner, the lookup gives null and so does this method.
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.ctvMessage);
        return message == null ? null : message.getText().toString();
    }

    private static boolean shown(ActSettingsScreen settings, int id) {
        // Only VISIBLE counts, so both INVISIBLE and GONE read as not shown.
        return settings.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void linkingFromHomeWithTheSeedUserFillsTheSettingsPanel() {
        ActHomeScreen home = Robolectric.buildActivity(ActHomeScreen.class).setup().get();
        home.findViewById(R.id.ivCustomTitleBarIcon).performClick();
        // followStarted is expected to return the activity that the icon's click started.
        ActSettingsScreen settings = (ActSettingsScreen) AppTestSupport.followStarted(home);
        // Before login the link row shows and the profile panel does not.
        assertTrue(shown(settings, R.id.rlLinkWecards));
        assertFalse(shown(settings, R.id.act_setting_profile_img_rlayout));

        Dialog dialog = openLoginDialog(settings);
        assertTrue(dialog instanceof LoginDialog);
        // The dialing code is prefilled from the SIM country set in setUp, so signIn below is
        // given null to keep it.
        assertEquals("+63", ((EditText) dialog.findViewById(R.id.tiet_country_code)).getText().toString());
        ImageView photo = settings.findViewById(R.id.act_setting_profile_img);
        signIn(dialog, null, "9171110001", "maria123");

        // IS_LOGIN is polled, and the id and token are read right after it, so they are expected
        // to be stored no later than that flag.
        assertTrue(AppTestSupport.waitFor(() -> prefs.getBoolean(Prefkeys.LOGIN_USER.IS_LOGIN, false), WAIT));
        assertEquals("1", prefs.getString(Prefkeys.LOGIN_USER.USER_ID, ""));
        assertFalse(prefs.getString(Prefkeys.LOGIN_USER.LOGIN_TOKEN, "").isEmpty());
        assertFalse(dialog.isShowing());
        // The profile panel replacing the link row, and the stored name showing, show that the
        // settings screen refreshed from the stored user.
        assertTrue(shown(settings, R.id.act_setting_profile_img_rlayout));
        assertFalse(shown(settings, R.id.rlLinkWecards));
        assertEquals("Maria Santos", ((TextView) settings.findViewById(R.id.act_setting_profile_name_txt)).getText().toString());
        // Glide keeps its request in the view's tag; it completes once the photo has loaded.
        assertTrue(AppTestSupport.waitFor(() -> ((Request) photo.getTag()).isComplete(), WAIT));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStoresNothing() {
        ActSettingsScreen settings = settings();
        Dialog dialog = openLoginDialog(settings);
        signIn(dialog, "+63", "9171110001", "wrong");

        // The dialog shows the server's own text; polling stops as soon as it appears.
        assertTrue(AppTestSupport.waitFor(() -> "Invalid phone number or password.".equals(shownMessage()), WAIT));
        // On failure none of the three keys is written, not even as an empty value.
        assertFalse(prefs.contains(Prefkeys.LOGIN_USER.USER_ID));
        assertFalse(prefs.contains(Prefkeys.LOGIN_USER.LOGIN_TOKEN));
        assertFalse(prefs.getBoolean(Prefkeys.LOGIN_USER.IS_LOGIN, false));
        // The login dialog stays open so the user can try again.
        assertTrue(dialog.isShowing());
        assertTrue(shown(settings, R.id.rlLinkWecards));
    }

    @Test
    public void withTheSignInServiceDownOrAGatewayInItsPlaceTheSpinnerGoesWithAMessageAndASignInWorksOnceItIsBack() throws Exception {
        ActSettingsScreen settings = settings();
        Dialog dialog = openLoginDialog(settings);
        // The port is read before the server stops, so the gateway below can listen on the same
        // address the app calls.
        int port = AppTestSupport.server().port();
        // With nothing listening, the sign-in request cannot connect.
        AppTestSupport.stopServer();
        HttpServer gateway = null;
        try {
            signIn(dialog, "+63", "9171110001", "maria123");
            // Right after the click, the latest dialog is the loading spinner, shown while the
            // request is in flight.
            Dialog spinner = ShadowDialog.getLatestDialog();
            assertTrue(spinner instanceof LoadingDialog && spinner.isShowing());
            // A failed connection ends in the no-connection message, and the spinner is closed by
            // then.
            assertTrue(AppTestSupport.waitFor(() -> settings.getString(R.string.noInternetConnection).equals(shownMessage()), WAIT));
            assertFalse(spinner.isShowing());

            // A gateway answers in the service's place, with no result object.
            gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            // Every path gets status 200 with a JSON body that has an error field but no result
            // object, so the app meets a success status whose body lacks the data it reads.
            gateway.createContext("/", exchange -> {
                byte[] body = "{\"error\":\"Bad gateway\"}".getBytes(StandardCharsets.UTF_8);
                // Passing the body length declares a fixed-length reply, and the body is written
                // in full before the exchange closes.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            gateway.start();
            // The retry comes from the same login dialog, which is still open.
            dialog.findViewById(R.id.btnSignin).performClick();
            // Back closes the spinner while the reply is awaited.
            spinner.onBackPressed();
            assertFalse(spinner.isShowing());
            // A body without a result object leads to the app's own fallback message, not the
            // gateway's error text.
            assertTrue(AppTestSupport.waitFor(() -> "Any queries/feedback email to info@support.example".equals(shownMessage()), WAIT));
        } finally {
            // The finally block stops the gateway and brings the regular server back even if an
            // assertion fails, so the retry below and later tests can reach it.
            if (gateway != null) {
                gateway.stop(0);
            }
            AppTestSupport.server();
        }

        // The dialog survives both failures, and one more sign-in against the restored server logs
        // in and closes it.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnSignin).performClick();
        assertTrue(AppTestSupport.waitFor(() -> prefs.getBoolean(Prefkeys.LOGIN_USER.IS_LOGIN, false), WAIT));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void createAccountHandsTheKeyToTheWeCardsAppAlone() {
        // Registers an installed package with a version code, so the app finds the other app on
        // the device when Create account is clicked.
        PackageInfo weCards = new PackageInfo();
        weCards.packageName = "com.QUASATEC.WeCards";
        weCards.versionCode = 5;
        weCards.applicationInfo = new ApplicationInfo();
        weCards.applicationInfo.packageName = weCards.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weCards);
        ActSettingsScreen settings = settings();
        openLoginDialog(settings).findViewById(R.id.tv_create_account).performClick();

        // Setting the package on the intent limits it to that one app, and the packagename extra
        // tells that app which package asked.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals("com.QUASATEC.WeCards.LoginWithWecards", next.getAction());
        assertEquals("com.QUASATEC.WeCards", next.getPackage());
        assertEquals(settings.getPackageName(), next.getStringExtra("packagename"));
    }

    @Test
    public void loginDialogChecksNetworkThenEachEmptyField() {
        ActSettingsScreen settings = settings();
        Dialog dialog = openLoginDialog(settings);
        ConnectivityManager connectivity = (ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so it can be put back after the offline check.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The network is checked before the fields: even valid input gets the no-connection
        // message.
        signIn(dialog, "+63", "9171110001", "maria123");
        // No wait is used here: these checks happen on the click itself, so the message is there
        // at once.
        assertEquals(settings.getString(R.string.noInternetConnection), shownMessage());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // The checks come in order: all fields empty, a bare plus as country code, a blank phone
        // number, then an empty password. Each case fills the earlier fields validly, so only the
        // check under test fails.
        signIn(dialog, "", "", "");
        assertEquals(settings.getString(R.string.enterRequiredInformation), shownMessage());
        signIn(dialog, "+", "9171110001", "maria123");
        assertEquals(settings.getString(R.string.enterCoutryCode), shownMessage());
        // A single space counts as an empty phone number.
        signIn(dialog, "+63", " ", "maria123");
        assertEquals(settings.getString(R.string.enterPhoneNumber), shownMessage());
        signIn(dialog, "+63", "9171110001", "");
        assertEquals(settings.getString(R.string.enterPassword), shownMessage());
        // runFor(300) lets any posted work run before the check that no user id was stored.
        AppTestSupport.runFor(300);
        assertFalse(prefs.contains(Prefkeys.LOGIN_USER.USER_ID));
    }

    @Test
    public void unlinkAfterConfirmingLogsOutAtTheStandInAndClearsTheStoredUser() throws Exception {
        // Logs in through the API client to get a real token, then writes the same keys a login
        // stores, so the settings screen opens already linked.
        LoginRequest request = new LoginRequest();
        request.setCountry_code("63");
        request.setPhone_number("9181110002");
        request.setPassword("jose456");
        // execute() runs the call synchronously on the test thread; the user fields sit under
        // result.data in the reply.
        JSONObject data = new JSONObject(AuthApiClient.getAuthApi().login(request).execute().body().string())
                .getJSONObject("result").getJSONObject("data");
        String token = data.getString("login_token");
        prefs.edit().putString(Prefkeys.LOGIN_USER.USER_ID, data.getString("user_id"))
                .putString(Prefkeys.LOGIN_USER.LOGIN_TOKEN, token)
                .putString(Prefkeys.LOGIN_USER.FULL_NAME_USER, data.getString("full_name"))
                .putBoolean(Prefkeys.LOGIN_USER.IS_LOGIN, true).commit();

        ActSettingsScreen settings = settings();
        assertTrue(shown(settings, R.id.act_setting_profile_img_rlayout));
        settings.findViewById(R.id.btnUnlinkAccount).performClick();
        // The confirmation shows the logout message, and only its positive button starts the
        // logout.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string.logout_alert_message), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // A default of true makes the wait end only once IS_LOGIN is stored as false.
        assertTrue(AppTestSupport.waitFor(() -> !prefs.getBoolean(Prefkeys.LOGIN_USER.IS_LOGIN, true), WAIT));
        // The id and token are overwritten with empty strings rather than removed, so getString
        // with a null default returns "".
        assertEquals("", prefs.getString(Prefkeys.LOGIN_USER.USER_ID, null));
        assertEquals("", prefs.getString(Prefkeys.LOGIN_USER.LOGIN_TOKEN, null));
        assertTrue(shown(settings, R.id.rlLinkWecards));
        assertFalse(shown(settings, R.id.act_setting_profile_img_rlayout));
        // The token was logged out at the stand-in.
        String again = AuthApiClient.getAuthApi().logout(new LogoutRequest(token, data.getString("user_id"))).execute().body().string();
        // The reply is the assertion's message, so it is printed if the check fails; the
        // invalid-token answer shows the unlink logged the token out.
        assertTrue(again, again.contains("Invalid Token."));
    }

    @Test
    public void eachSettingsRowOpensWhatItNames() {
        ActSettingsScreen settings = settings();
        RecyclerView rows = settings.findViewById(R.id.rvSettingsOptions);
        // Each row gives the custom_title extra, the activity class started and the url extra,
        // with null where no url is sent.
        String[][] expected = {
                {"About", ActWebviewScreen.class.getName(), "https://www.directory-service.example/alvarix/aboutus.html"},
                {"Contact Us", ActContactusScreen.class.getName(), null},
                {"Terms & Conditions", ActWebviewScreen.class.getName(), "https://www.directory-service.example/alvarix/terms_and_condition.html"},
                {"Privacy Policy", ActWebviewScreen.class.getName(), "https://www.directory-service.example/alvarix/privacy_policy.html"}};
        // The list must have exactly as many rows as expected, no more.
        assertEquals(expected.length, rows.getChildCount());
        Intent terms = null;
        for (int i = 0; i < expected.length; i++) {
            rows.getChildAt(i).performClick();
            // getNextStartedActivity removes the intent it returns, so each click's intent is read
            // once, in order.
            Intent next = shadowOf(settings).getNextStartedActivity();
            assertEquals(expected[i][1], next.getComponent().getClassName());
            assertEquals(expected[i][0], next.getStringExtra("custom_title"));
            assertEquals(expected[i][2], next.getStringExtra("url"));
            // The terms intent is kept so the web screen can be started with it below.
            if (i == 2) {
                terms = next;
            }
        }
        // Building ActWebviewScreen from that intent checks that it puts custom_title in the title
        // bar and loads url in its WebView.
        ActWebviewScreen web = Robolectric.buildActivity(ActWebviewScreen.class, terms).setup().get();
        assertEquals("Terms & Conditions", ((TextView) web.findViewById(R.id.tvCustomTitleBar)).getText().toString());
        assertEquals(expected[2][2], shadowOf((android.webkit.WebView) web.findViewById(R.id.wv)).getLastLoadedUrl());
    }

    @Test
    public void phoneLoginScreenPrefillsTheDialingCodeAndStoresTheUser() {
        ActWecardsLoginScreen login = Robolectric.buildActivity(ActWecardsLoginScreen.class).setup().get();
        EditText code = login.findViewById(R.id.act_login_country_code_etxt);
        // The phone login screen also prefills the dialing code from the SIM country.
        assertEquals("+63", code.getText().toString());
        ((EditText) login.findViewById(R.id.act_login_country_phone_num_etxt)).setText("9181110002");
        ((EditText) login.findViewById(R.id.act_login_password_etxt)).setText("jose456");
        login.findViewById(R.id.act_login_next_btn).performClick();

        // Success is shown by isFinishing turning true, since the screen closes itself once the
        // user is stored.
        assertTrue(AppTestSupport.waitFor(login::isFinishing, WAIT));
        assertTrue(prefs.getBoolean(Prefkeys.LOGIN_USER.IS_LOGIN, false));
        assertEquals("2", prefs.getString(Prefkeys.LOGIN_USER.USER_ID, ""));
        assertEquals("Jose Reyes", prefs.getString(Prefkeys.LOGIN_USER.FULL_NAME_USER, ""));
        assertFalse(prefs.getString(Prefkeys.LOGIN_USER.LOGIN_TOKEN, "").isEmpty());
    }

    @Test
    public void phoneLoginWithAWrongPasswordShowsTheServersMessage() {
        ActWecardsLoginScreen login = Robolectric.buildActivity(ActWecardsLoginScreen.class).setup().get();
        ((EditText) login.findViewById(R.id.act_login_country_phone_num_etxt)).setText("9181110002");
        ((EditText) login.findViewById(R.id.act_login_password_etxt)).setText("wrong");
        login.findViewById(R.id.act_login_next_btn).performClick();

        // This screen shows the server's message as a toast rather than a dialog, and it stays
        // open.
        assertTrue(AppTestSupport.waitFor(() -> "Invalid phone number or password.".equals(ShadowToast.getTextOfLatestToast()), WAIT));
        assertFalse(login.isFinishing());
        assertFalse(prefs.contains(Prefkeys.LOGIN_USER.USER_ID));
    }

    @Test
    public void phoneLoginScreenChecksEachEmptyFieldInOrder() {
        ActWecardsLoginScreen login = Robolectric.buildActivity(ActWecardsLoginScreen.class).setup().get();
        EditText code = login.findViewById(R.id.act_login_country_code_etxt);
        EditText phone = login.findViewById(R.id.act_login_country_phone_num_etxt);
        EditText password = login.findViewById(R.id.act_login_password_etxt);
        // Each case gives the country code, phone number and password to enter, followed by the
        // toast expected after clicking next.
        String[][] cases = {
                {"", "", "", login.getString(R.string.PLEASE_ENTER_REQUIRED_INFORMATION)},
                {"+", "9181110002", "jose456", login.getString(R.string.PLEASE_ENTER_YOUR_COUNTRY_CODE)},
                {"+63", "", "jose456", login.getString(R.string.PLEASE_ENTER_YOUR_PHONE_NUMBER)},
                {"+63", "9181110002", "", login.getString(R.string.PLEASE_ENTER_YOUR_PASSWORD)}};
        for (String[] c : cases) {
            code.setText(c[0]);
            phone.setText(c[1]);
            password.setText(c[2]);
            login.findViewById(R.id.act_login_next_btn).performClick();
            // Validation runs on the click, so the latest toast already holds the expected
            // message.
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // After a short pause the screen is still open and no user id has been stored.
        AppTestSupport.runFor(300);
        assertFalse(login.isFinishing());
        assertFalse(prefs.contains(Prefkeys.LOGIN_USER.USER_ID));
    }

    @Test
    public void bindingClassesBindTheirLayouts() {
        // Inflating with the app theme lets the layouts' theme attributes resolve; the null parent
        // means no root layout params are applied.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        View login = inflater.inflate(R.layout.loginscreen, null);
        LoginscreenBinding binding = LoginscreenBinding.bind(login);
        // bind must give back the same view instances that findViewById finds, so each binding
        // field points at the inflated view itself.
        assertSame(login.findViewById(R.id.btnSignin), binding.btnSignin);
        assertSame(login.findViewById(R.id.tiet_country_code), binding.tietCountryCode);
        assertSame(login.findViewById(R.id.tiet_password), binding.tietPassword);
        assertSame(login.findViewById(R.id.layout_confirm), binding.layoutConfirm);
        assertSame(login.findViewById(R.id.btnOk), binding.btnOk);

        View message = inflater.inflate(R.layout.layout_dialog, null);
        LayoutDialogBinding dialogBinding = LayoutDialogBinding.bind(message);
        // The message layout's binding is checked the same way, field by field.
        assertSame(message.findViewById(R.id.ctvMessage), dialogBinding.ctvMessage);
        assertSame(message.findViewById(R.id.cbtn_ok), dialogBinding.cbtnOk);
    }
}
