/*
 * Defines three public string constants for registration states, each value being the camel-cased
 * form of its constant's name.
 */
package com.jalnozo.app.hackersjob.renewal.gcm;

public class QuickstartPreferences {

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String REGISTRATION_GENERATING = "registrationGenerating";
    public static final String REGISTRATION_READY = "registrationReady";

}
