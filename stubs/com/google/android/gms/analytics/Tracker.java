package com.google.android.gms.analytics;

/** Stand-in for the Google Analytics tracker (see GoogleAnalytics): nothing is sent. */
public class Tracker {
}
