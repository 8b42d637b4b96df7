package com.QUASATEC.LoginWithWeCards.api.response;

import android.app.Activity;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Parses the HTTP login response and applies its side effects.
 */
public abstract class LoginResponseHandler {

    /**
     * Reads the raw response body into a string.
     *
     * @param response HTTP response from the login endpoint.
     * @return textual body value.
     */
    public abstract String parseResponse(Response<ResponseBody> response);

    /**
     * Handles persistence of the token and user account details.
     *
     * @param activity      hosting activity.
     * @param responseBody  raw response body.
     * @param callback      callback for completion.
     */
    public abstract void handleLogin(Activity activity, String responseBody, LoginCallback callback);
}
