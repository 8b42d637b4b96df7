package com.QUASATEC.LoginWithWeCards.Model;

import android.app.Activity;

import com.QUASATEC.LoginWithWeCards.Controller.Handler.LoginHandler;
import com.QUASATEC.LoginWithWeCards.Controller.LoginWithWeCards;
import com.QUASATEC.LoginWithWeCards.Model.login.LoginRequestFactory;

/**
 * Builds an empty request for LoginDialog to fill, and hands the login data to the handler the
 * host activity registered.
 */
public class DefaultLoginRequestFactory extends LoginRequestFactory {

    @Override
    public LoginRequest createRequest() {
        return new LoginRequest();
    }

    @Override
    public void performLogin(Activity activity, String loginData) {
        // Nothing is registered once the host has called unRegisterCommunicator.
        LoginHandler loginHandler = LoginWithWeCards.getCommunicator(activity);
        if (loginHandler != null) {
            loginHandler.loginResult(loginData);
        }
    }
}
