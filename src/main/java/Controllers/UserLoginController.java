package Controllers;

import Helper.Prefkeys;

import WebServiceCall.Interface_AsyncTask;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginController {

    public Activity activity;
    public SharedPreferences prefsPrivate;

    String password = "";

    /**
     * This form leaves prefsPrivate unset, and method_create_account_response relies on it.
     */
    public UserLoginController(Activity activity) {
        this.activity = activity;
    }

    // For Login
    public UserLoginController(Activity activity, String response) {
        // Saves the login response as soon as the object is built.
        this.activity = activity;
        prefsPrivate = activity.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);
        method_create_account_response(response);
    }

    Interface_AsyncTask.Webservice_Call webservice_call;
    Interface_AsyncTask interface_asyncTask;

    /**
     * A response that is not JSON stores nothing. Otherwise any key missing from the response is
     * stored as an empty string, and IS_LOGIN is set to true. commit writes synchronously, so the
     * values are saved before this method returns.
     */
    public void method_create_account_response(String response) {

        JSONObject result = null;
        try {
            result = new JSONObject(response);

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        SharedPreferences.Editor ed = prefsPrivate.edit();
        ed.putString(Prefkeys.LOGIN_USER.PHONE_NUMBER, result.optString("phone_number"));
        ed.putString(Prefkeys.LOGIN_USER.COUNTRY_CODE, result.optString("country_code"));
        ed.putString(Prefkeys.LOGIN_USER.LOGIN_TOKEN, result.optString("login_token"));
        ed.putString(Prefkeys.LOGIN_USER.USER_ID, result.optString("user_id"));
        ed.putString(Prefkeys.LOGIN_USER.FULL_NAME_USER, result.optString("full_name"));
        ed.putString(Prefkeys.LOGIN_USER.PHOTO_USER, result.optString("photo"));
        ed.putBoolean(Prefkeys.LOGIN_USER.IS_LOGIN, true);
        ed.commit();
        new releaseMemory(activity);
    }

}
