/*
 * Holds one country's ISO code, name and dialing code, taken from a resource entry. It can also be
 * built empty.
 */
package com.QUASATEC.LoginWithWeCards.country;

/**
 * Simple data holder describing a country returned from resource arrays.
 */
public class CountryInfo {

    private String isoCode;
    private String countryName;
    private String dialCode;
    private String reserved;

    /**
     * Every field is set to "", so the getters of a country that was not found return "" rather
     * than null.
     */
    public CountryInfo() {
        this.isoCode = "";
        this.countryName = "";
        this.dialCode = "";
        this.reserved = "";
    }

    public CountryInfo(String isoCode, String countryName, String dialCode) {
        this.isoCode = isoCode;
        this.countryName = countryName;
        this.dialCode = dialCode;
        this.reserved = "";
    }

    public String getIsoCode() {
        return isoCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getDialingCode() {
        return dialCode;
    }
}
