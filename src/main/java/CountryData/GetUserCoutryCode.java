/*
 * Reads the device's coordinates through a new GPSTracker and returns them as a LatLng after
 * stopping GPS use. When asked, it also has the tracker check location settings if the tracker
 * reports that it cannot get a location. Each call replaces the shared static tracker.
 */
package CountryData;

import Helper.GPSTracker;

import android.app.Activity;

import com.google.android.gms.maps.model.LatLng;

public class GetUserCoutryCode {
    public static GPSTracker gpsTracker;

    public static LatLng GetCurrentLocation(Activity activity, boolean iCallForCheckPermission) {
        gpsTracker = new GPSTracker(activity);
        double latitude = gpsTracker.getLatitude();
        double longitude = gpsTracker.getLongitude();
        // The coordinates are read before this check, so a settings prompt here does not change
        // the returned value.
        if (iCallForCheckPermission) {
            // check if GPS enabled
            if (!gpsTracker.canGetLocation()) {
                gpsTracker.checkLocationSettings();
            }
        }
        LatLng currentLocation = new LatLng(latitude, longitude);
        gpsTracker.stopUsingGPS();
        return currentLocation;
    }
}
