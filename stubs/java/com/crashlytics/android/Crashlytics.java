package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics kit, which can't be had here: a kit that Fabric.Builder takes and
 * that reports nothing.
 */
public class Crashlytics {
}
