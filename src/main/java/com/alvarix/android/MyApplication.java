/*
 * Application class that installs MultiDex, keeps an ordered map of organization breadcrumbs and,
 * in static fields, records which activity is in the foreground. activityResumed and
 * activityPaused must be called by activities themselves for isActivityVisible and getActivity to
 * be current.
 */
package com.alvarix.android;

import android.app.Activity;
import android.content.Context;

import androidx.multidex.MultiDex;

import java.util.LinkedHashMap;
import java.util.Map;

public class MyApplication extends android.app.Application {
    private static boolean activityVisible;
    private static Activity activity;
    public LinkedHashMap<String, String> breadcrumbsorganizations = new LinkedHashMap<>();

    public LinkedHashMap<String, String> getBreadcrumbsOrganizations() {
        return breadcrumbsorganizations;
    }

    public void setBreadcrumbsOrganizations(LinkedHashMap<String, String> breadcrumbsorganizations) {
        this.breadcrumbsorganizations = breadcrumbsorganizations;
    }

    /**
     * Returns the entry at position size - 2 in the map's iteration order; for a map of 3 entries
     * that is the second one. A map with fewer than 2 entries gives null.
     */
    public static <K, V> Map.Entry<K, V> getSecondLastBreadcrumbsOrganizationsByIterating(Map<K, V> map)
    {
        Map.Entry<K, V> retValue = null;
        int i = 0;
        for(Map.Entry<K, V> value: map.entrySet())
        {
            if(map.size() - 2 == i)
                retValue = value;
            i++;
        }
        return retValue;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes in secondary dex files can be loaded.
        MultiDex.install(this);
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed(Activity resumedActivity) {
        activityVisible = true;
        activity = resumedActivity;
    }

    public static void activityPaused() {
        activityVisible = false;
        // The reference is dropped on pause, so getActivity returns null until an activity resumes
        // again.
        activity = null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    public static Activity getActivity() {
        return activity;
    }

}
