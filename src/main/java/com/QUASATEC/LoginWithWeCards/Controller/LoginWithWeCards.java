package com.QUASATEC.LoginWithWeCards.Controller;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.QUASATEC.LoginWithWeCards.Controller.Handler.LoginHandler;
import com.QUASATEC.LoginWithWeCards.Model.LogoutRequest;
import com.QUASATEC.LoginWithWeCards.R;
import com.QUASATEC.LoginWithWeCards.api.AuthApiClient;
import com.QUASATEC.LoginWithWeCards.dialog.LoginDialog;
import com.QUASATEC.LoginWithWeCards.helpers.AppState;
import com.QUASATEC.LoginWithWeCards.helpers.DialogHelper;
import com.QUASATEC.LoginWithWeCards.helpers.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Entry point of the library for a host activity. The constructor registers the host's handler,
 * so a login finished in LoginDialog reaches its loginResult; unRegisterCommunicator releases it.
 */
public class LoginWithWeCards {

    /**
     * The handler of each registered host activity.
     */
    private static final Map<Activity, LoginHandler> communicators = new HashMap<>();

    private final Activity activity;
    private final LoginHandler loginHandler;

    public LoginWithWeCards(Activity activity, LoginHandler loginHandler) {
        this.activity = activity;
        this.loginHandler = loginHandler;
        // Read by LoginDialog: the host's name is shown in its texts, and the package name and key
        // go to the WeCards app.
        AppState.hostAppName = ResourceUtils.getStringResource(activity, "app_name");
        AppState.packageName = activity.getPackageName();
        AppState.apiKey = ResourceUtils.getStringResource(activity, "wecards_api_key");
        communicators.put(activity, loginHandler);
    }

    /**
     * Returns the handler registered for the activity, or null when there is none.
     */
    public static LoginHandler getCommunicator(Activity activity) {
        return communicators.get(activity);
    }

    public void login() {
        new LoginDialog(activity);
    }

    /**
     * Logs the stored user out at the server and then reports the user id to logoutResult.
     */
    public void logout() {
        SharedPreferences preferences = activity.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);
        final String userId = preferences.getString("user_id", "");
        LogoutRequest logoutRequest = new LogoutRequest(preferences.getString("login_token", ""), userId);
        AuthApiClient.getAuthApi().logout(logoutRequest).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                loginHandler.logoutResult(userId);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                DialogHelper.showMessageDialog(activity, activity.getResources().getString(R.string.noInternetConnection));
            }
        });
    }

    public void unRegisterCommunicator() {
        communicators.remove(activity);
    }
}
