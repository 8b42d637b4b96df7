package Controllers;

import android.app.Activity;

import com.QUASATEC.LoginWithWeCards.country.CountryDetector;
import com.QUASATEC.LoginWithWeCards.country.CountryInfo;

/**
 * Gives the country the device is in, with its dialing code, from the login library's country
 * list.
 */
public class CountryCodeInfoController {

    private final CountryDetector countryDetector;

    public CountryCodeInfoController(Activity activity) {
        countryDetector = new CountryDetector(activity);
    }

    /**
     * An unknown country gives an empty CountryInfo, whose dialing code is "".
     */
    public CountryInfo getUserCountryCode() {
        return countryDetector.getCurrentCountry();
    }
}
