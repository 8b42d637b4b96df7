/*
 * The constructor registers the tracker as a listener with each enabled provider and seeds the
 * position from a last known fix. Later onLocationChanged callbacks overwrite that position, and
 * the getters read whatever was stored last. Callers check canGetLocation first and, when it is
 * false, can call checkLocationSettings to send the user to the system settings. The listener
 * stays registered with the location manager until stopUsingGPS is called.
 */
package Helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

/**
 * The device position from the location service: the last known fix of the network or GPS
 * provider, kept up to date until stopUsingGPS. Latitude and longitude stay 0 while no fix is
 * known or the location permission is missing.
 */
public class GPSTracker implements LocationListener {

    /**
     * Updates are requested at most once every 60000 ms and only after a move of at least 10
     * metres.
     */
    private static final long MIN_TIME_BW_UPDATES = 60000;
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

    private Activity activity;
    private LocationManager locationManager;
    private Location location;
    /**
     * Set only in getLocation. It stays true even before any fix arrives, so the latitude and
     * longitude can still read 0 while it is true.
     */
    private boolean canGetLocation = false;

    public GPSTracker(Activity activity) {
        this.activity = activity;
        getLocation();
    }

    private void getLocation() {
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Only fine location is checked. Without it nothing is registered and canGetLocation stays
        // false.
        if (locationManager == null || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // GPS is tried first, so its last known fix wins when both providers are enabled, and the
        // network fix is taken only when GPS has none. Every enabled provider is registered, so
        // later updates from either one overwrite the position.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                canGetLocation = true;
                locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                if (location == null) {
                    location = locationManager.getLastKnownLocation(provider);
                }
            }
        }
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    /**
     * True when a location provider is on and the permission is granted.
     */
    public boolean canGetLocation() {
        return canGetLocation;
    }

    /**
     * Asks the user to turn location on, opening the location settings on "Settings".
     */
    public void checkLocationSettings() {
        new AlertDialog.Builder(activity)
                .setTitle("Location is off")
                .setMessage("Turn on location in Settings to find places near you.")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    public void stopUsingGPS() {
        if (locationManager != null) {
            // A single removeUpdates call unregisters this listener from every provider it was
            // registered with.
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // The newest fix from either provider replaces the stored one, whatever its accuracy.
        this.location = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
