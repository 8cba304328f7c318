/*
 * Tests FcmHttpConnect's registration call against the stub server, and gives other tests two
 * helpers: newDeviceId sets a fresh raw id on ShadowMediaDrmDeviceId and returns its Base64 form,
 * and record reads back what the server stored under that id. The single test registers one device
 * three times, then checks each result code and the record the server kept.
 */
package com.jalnozo.app.hackersjob.renewal.gcm;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.Base64;

import com.jalnozo.app.hackersjob.renewal.utils.JobConf;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stubserver.StubServerProcess;

@RunWith(RobolectricTestRunner.class)
public class FcmHttpConnectTest {

	@Before
	public void setUp() throws Exception {
		StubServerProcess.ensureRunning();
	}

	/** A device id of its own for each run; 18 characters of [0-9a-z] give plain Base64. */
	static String newDeviceId() {
		// "ms" plus 16 hex digits is 18 bytes, a multiple of 3, so the Base64 form is 24
		// characters with no padding; trim drops the newline that DEFAULT adds.
		byte[] raw = String.format("ms%016x", System.nanoTime()).getBytes(StandardCharsets.US_ASCII);
		ShadowMediaDrmDeviceId.deviceUniqueId = raw;
		return Base64.encodeToString(raw, Base64.DEFAULT).trim();
	}

	/** The server's record of a device, as the push route reads it back. */
	public static JSONObject record(String deviceId) throws Exception {
		// FCM_URL already carries a query, so the id is appended with "&". It is URL-encoded
		// because Base64 can contain '+' and '/'.
		try (InputStream in = new URL(JobConf.FCM_URL + "&app_device_id=" + URLEncoder.encode(deviceId, "UTF-8")).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	@Test
	public void serverAnswersNewThenUpdatedThenMissingField() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String id = newDeviceId();

		// download returns the server's code: 1 for a new device, 2 for an update, and 4 when the
		// token is empty. The two flag arguments become ad_yn and night_yn.
		assertEquals(1, new FcmHttpConnect(context, JobConf.FCM_URL, "token-a", 1, 0, "Y", null).download(JobConf.FCM_URL));
		assertEquals(2, new FcmHttpConnect(context, JobConf.FCM_URL, "token-b", 0, 1, "Y", null).download(JobConf.FCM_URL));
		// No token yet: the server refuses and keeps the last record
		assertEquals(4, new FcmHttpConnect(context, JobConf.FCM_URL, "", 1, 1, "Y", null).download(JobConf.FCM_URL));

		JSONObject record = record(id);
		assertEquals("token-b", record.getString("reg_id"));
		assertEquals("hackersjob", record.getString("app_code"));
		assertEquals("0", record.getString("ad_yn"));
		assertEquals("1", record.getString("night_yn"));
		// Only the two accepted calls are counted; the refused one is not.
		assertEquals(2, record.getInt("registrations"));
	}
}
