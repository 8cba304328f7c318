package com.jalnozo.app.hackersjob.renewal.gcm;

import android.media.MediaDrm;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the device's DRM id, which the host lacks (its MediaDrm answers null): FcmHttpConnect.getUUID
 * reads it as the device id. robolectric.properties registers it for every run, as a phone has one; tests
 * that register a device of their own set its id here.
 */
@Implements(MediaDrm.class)
public class ShadowMediaDrmDeviceId {

	private static final byte[] DEFAULT_ID = "robolectric-device".getBytes();
	public static byte[] deviceUniqueId = DEFAULT_ID;

	@Implementation
	protected byte[] getPropertyByteArray(String propertyName) {
		return MediaDrm.PROPERTY_DEVICE_UNIQUE_ID.equals(propertyName) ? deviceUniqueId : null;
	}

	@Resetter
	public static void reset() {
		deviceUniqueId = DEFAULT_ID;
	}
}
