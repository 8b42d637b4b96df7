/*
 * Sends a logout request carrying the stored login token and user id, and when the reply parses
 * with a "result" object it wipes the login fields kept in the "PREFS_PRIVATE" preferences.
 * method_logout_api_call builds the request and a callback; the callback decodes the reply as
 * UTF-8 and hands it to method_logout_response, which calls methodDeleteUserData and then
 * constructs releaseMemory with the activity. The activity-taking constructor must be used before
 * method_logout_api_call or logoutSuccessFully, because the no-argument one leaves activity and
 * prefsPrivate null.
 */
package Controllers;

import Database.Database;

import Helper.LogShowHide;
import Helper.NetConnection;
import Helper.Prefkeys;

import WebServiceCall.Interface_AsyncTask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alvarix.android.ActSettingsScreen;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutController {
    Activity activity;
    NetConnection internet;
    Boolean netConnection;
    Database mdb;
    Interface_AsyncTask interface_asyncTask;
    Interface_AsyncTask.Webservice_Call webservice_call;
    SharedPreferences prefsPrivate;

    /**
     * Leaves every field null; only methodDeleteUserData works after this constructor, since it
     * receives its own activity and reopens the preferences.
     */
    public LogoutController() {

    }

    public LogoutController(Activity activity) {
        this.activity = activity;

        // The preferences opened here supply the token and user id sent by method_logout_api_call.
        prefsPrivate = activity.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);

    }


    public void method_logout_api_call() {
        JSONObject object = new JSONObject();
        try {
            // getString falls back to "", so a missing token or user id is sent as an empty string
            // rather than left out.
            object.put("login_token",
                    prefsPrivate.getString(Prefkeys.LOGIN_USER.LOGIN_TOKEN, ""));
            object.put("user_id",
                    prefsPrivate.getString(Prefkeys.LOGIN_USER.USER_ID, ""));

            // Only webservice_responce does any work; doInBackground is left empty.
            webservice_call = new Interface_AsyncTask.Webservice_Call() {

                @Override
                public void doInBackground(byte[] response) {

                }

                @Override
                public void webservice_responce(byte[] response) throws UnsupportedEncodingException {

                    String responceData = new String(response, "UTF-8");
                    method_logout_response(responceData);
                }
            };
            // The request body, logout URL, activity and callback go to Interface_AsyncTask; the
            // trailing true is the value the paging controllers pass only for their first page.
            interface_asyncTask = new Interface_AsyncTask(object,
                    WebServiceCall.WebServices_Url.URLS.USER_LOGOUT, activity,
                    webservice_call, true);

        } catch (JSONException e) {
            e.printStackTrace();
            LogShowHide.LogShowHideMethod("Exception", e.getMessage());
        }
    }

    public void method_logout_response(String responceData) {
        try {
            JSONObject jsonobject = new JSONObject(responceData);
            // throws when the response carries no "result", which skips the local logout
            JSONObject jsonResult = jsonobject.getJSONObject("result");
            // The content of "result" is not examined: any parsed reply holding a result object
            // clears the stored login before releaseMemory is constructed.
            methodDeleteUserData(activity);
            new releaseMemory(activity);
        } catch (JSONException e) {
            LogShowHide.LogShowHideMethod("Exception", e.getMessage());
        }
    }


    /**
     * finish() takes the current activity off the back stack, so pressing back from the settings
     * screen does not return to it.
     */
    public void logoutSuccessFully() {
        Intent intent = new Intent(activity, ActSettingsScreen.class);
        activity.startActivity(intent);
        activity.finish();
    }

    public void methodDeleteUserData(Activity activity) {
        // The preferences are reopened from the argument and the field is replaced, so this method
        // does not depend on which constructor ran.
        prefsPrivate = activity.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefsPrivate.edit();
        prefsEditor.putString(Prefkeys.LOGIN_USER.PHONE_NUMBER, "");
        prefsEditor.putString(Prefkeys.LOGIN_USER.COUNTRY_CODE, "");
        prefsEditor.putString(Prefkeys.LOGIN_USER.LOGIN_TOKEN, "");
        prefsEditor.putString(Prefkeys.LOGIN_USER.ROLE, "");
        prefsEditor.putString(Prefkeys.LOGIN_USER.USER_ID, "");
        prefsEditor.putString(Prefkeys.LOGIN_USER.FULL_NAME_USER, "");
        prefsEditor.putString(Prefkeys.LOGIN_USER.PHOTO_USER, "");
        // Entries are overwritten rather than removed: strings become "", IS_LOGIN and
        // IS_NOTIFICATION_COUNT become false and the count becomes "0".
        prefsEditor.putBoolean(Prefkeys.LOGIN_USER.IS_LOGIN, false);
        prefsEditor.putBoolean(Prefkeys.HOME.IS_NOTIFICATION_COUNT, false);
        prefsEditor.putString(Prefkeys.HOME.NOTIFICATION_COUNT, "0");
        // commit writes synchronously and returns only after the values are stored.
        prefsEditor.commit();
    }
}
