package com.QUASATEC.LoginWithWeCards.Model.login;

import android.app.Activity;

import com.QUASATEC.LoginWithWeCards.Model.LoginRequest;

/**
 * Creates login request objects and handles the result of a login.
 */
public abstract class LoginRequestFactory {

    /**
     * Builds the request payload that will be sent to the WeCards login API.
     *
     * @return Login request instance.
     */
    public abstract LoginRequest createRequest();

    /**
     * Handles the login result for the given activity.
     *
     * @param activity   hosting activity.
     * @param loginData  login data returned by the login endpoint.
     */
    public abstract void performLogin(Activity activity, String loginData);
}
