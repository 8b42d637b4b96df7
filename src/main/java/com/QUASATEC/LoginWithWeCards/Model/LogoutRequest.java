package com.QUASATEC.LoginWithWeCards.Model;

/**
 * Body of the logout call. Gson writes the field names as they are.
 */
public class LogoutRequest {

    private String login_token;
    private String user_id;

    public LogoutRequest(String login_token, String user_id) {
        this.login_token = login_token;
        this.user_id = user_id;
    }
}
