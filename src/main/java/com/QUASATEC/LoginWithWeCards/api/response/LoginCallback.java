package com.QUASATEC.LoginWithWeCards.api.response;

/**
 * DefaultLoginResponseHandler calls this only on success. The data argument holds the data object
 * as JSON text.
 */
public interface LoginCallback {
    void getData(String data, String message);
}
