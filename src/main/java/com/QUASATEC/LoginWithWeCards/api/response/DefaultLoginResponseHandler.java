/*
 * Turns a login HTTP response into text and then acts on it as JSON. parseResponse reads the body
 * line by line, and handleLogin takes that text. On a "success" status, handleLogin stores user_id
 * and login_token in private shared preferences and passes the data object's JSON text and the
 * message to the callback. Any other status shows the server message in a dialog. The preferences
 * store is opened from the first activity passed in and reused afterwards.
 */
package com.QUASATEC.LoginWithWeCards.api.response;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.QUASATEC.LoginWithWeCards.helpers.DialogHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Default implementation that converts the WeCards response payload to plain text and
 * persists the returned credentials.
 */
public class DefaultLoginResponseHandler extends LoginResponseHandler {

    private SharedPreferences preferences;

    @Override
    public String parseResponse(Response<ResponseBody> response) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
        StringBuilder builder = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line is rejoined with '\n', so the result always ends in a newline; a body
                // "{...}" comes back as "{...}\n". A read failure keeps the lines read before it.
                builder.append(line).append('\n');
            }
        } catch (IOException exception) {
            exception.printStackTrace();
        } finally {
            // Runs whether reading succeeded or failed, so the body is closed in both cases.
            response.body().close();
        }
        return builder.toString();
    }

    @Override
    public void handleLogin(Activity activity, String responseBody, LoginCallback callback) {
        try {
            if (preferences == null) {
                preferences = activity.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);
            }
            // Expected shape: {"result": {"status", "message", "data": {"user_id", "login_token",
            // ...}}}. Without "result" getJSONObject throws, and the generic dialog is shown.
            JSONObject rootObject = new JSONObject(responseBody).getJSONObject("result");
            String message = rootObject.optString("message");
            // The match ignores case, so "SUCCESS" also counts. A missing status becomes ""
            // through optString and takes the dialog branch.
            if (rootObject.optString("status").equalsIgnoreCase("success")) {
                SharedPreferences.Editor editor = preferences.edit();
                // A missing "data" object throws here, before apply, so nothing is saved and the
                // generic dialog is shown. A missing key inside it is stored as "".
                editor.putString("user_id", rootObject.getJSONObject("data").optString("user_id"));
                editor.putString("login_token", rootObject.getJSONObject("data").optString("login_token"));
                editor.apply();
                // The callback runs only after both values are written to the editor.
                callback.getData(rootObject.getJSONObject("data").toString(), message);
            } else {
                DialogHelper.showMessageDialog(activity, message);
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
            DialogHelper.showMessageDialog(activity, "Any queries/feedback email to info@support.example");
        }
    }
}
