package com.QUASATEC.LoginWithWeCards.Controller.Handler;

/**
 * Implemented by the host app to receive the outcome of a login or logout.
 */
public interface LoginHandler {

    /**
     * @param result the user's data object as JSON text (user_id, login_token, full_name, ...).
     */
    void loginResult(String result);

    /**
     * @param result the id of the user that was logged out.
     */
    void logoutResult(String result);
}
