/*
 * Finds the device's country as a CountryInfo entry. The constructor loads the country list from a
 * string-array resource once. getCurrentCountry picks a code from the SIM, then from the default
 * locale on CDMA phones, then from the network, and finally from the first locale of the resource
 * configuration. It then matches that code against the list.
 */
package com.QUASATEC.LoginWithWeCards.country;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.QUASATEC.LoginWithWeCards.R;
import com.QUASATEC.LoginWithWeCards.helpers.DialogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryDetector {

    private final List<CountryInfo> countries = new ArrayList<>();
    private Activity activity;

    public CountryDetector(Activity hostActivity) {
        this.activity = hostActivity;
        loadCountries();
    }

    private CountryInfo findCountry(String identifier) {
        if (identifier != null) {
            for (CountryInfo country : countries) {
                // The match ignores case and checks the ISO code and the name, and the first match
                // wins. For example, "us" and "US" find the same entry.
                if (country.getIsoCode().equalsIgnoreCase(identifier)
                        || country.getCountryName().equalsIgnoreCase(identifier)) {
                    return country;
                }
            }
        }
        // A null or unmatched identifier gives an empty CountryInfo, so callers get "" rather than
        // null.
        return new CountryInfo();
    }

    private void loadCountries() {
        String[] rawCountries = activity.getResources().getStringArray(R.array.fullCountryInfo);
        for (String rawCountry : rawCountries) {
            // The limit of 3 keeps extra commas in the last part: "A,B,C,D" gives "A", "B" and
            // "C,D". Each entry needs at least two commas.
            String[] parts = rawCountry.split(",", 3);
            countries.add(new CountryInfo(parts[0], parts[1], parts[2]));
        }
    }

    private String detectCountryCode() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            String simCountryCode = telephonyManager.getSimCountryIso();
            // Only a two-letter SIM code is accepted. Otherwise the CDMA check or the network code
            // is tried.
            if (simCountryCode != null && simCountryCode.length() == 2) {
                return simCountryCode.toUpperCase(Locale.US);
            } else if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                return Locale.getDefault().getCountry().toUpperCase(Locale.US);
            } else {
                String networkCountry = telephonyManager.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) {
                    return networkCountry.toUpperCase(Locale.US);
                }
            }
        } catch (Exception exception) {
            // Any exception from the telephony calls shows a dialog, and the code still falls
            // through to the locale.
            DialogHelper.showMessageDialog(activity, "Any queries/feedback email to info@support.example");
        }
        Locale locale;
        // API 24 and later read the first entry of the locale list. Older versions read the single
        // locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = activity.getResources().getConfiguration().getLocales().get(0);
        } else {
            //noinspection deprecation
            locale = activity.getResources().getConfiguration().locale;
        }
        return locale.getCountry();
    }

    /**
     * Returns the detected country information using SIM, carrier, or locale data.
     *
     * @return hydrated {@link CountryInfo}.
     */
    public CountryInfo getCurrentCountry() {
        return findCountry(detectCountryCode());
    }
}
