package com.QUASATEC.LoginWithWeCards.Model;

/**
 * Body of the login call. Gson writes the field names as they are.
 */
public class LoginRequest {

    private String country_code;
    private String phone_number;
    private String password;

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
