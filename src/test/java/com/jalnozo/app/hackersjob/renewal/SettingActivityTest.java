/*
 * Robolectric tests of the settings screen: three linked push switches (push, ad push and night ad
 * push), the phone-state permission that gates the ad switch, the upload of the settings to the
 * push server when the screen is left, and the three web rows below the switches. Each test seeds
 * the saved prefs through open, builds the activity, clicks switches, and checks the switch
 * states, the saved prefs and the latest toast or dialog. The upload test needs the stub server
 * and a device id set on ShadowMediaDrmDeviceId, so that FcmHttpConnectTest.record can read the
 * stored record back.
 */
package com.jalnozo.app.hackersjob.renewal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Base64;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import org.robolectric.RuntimeEnvironment;

import com.jalnozo.app.hackersjob.HackersJobApplication;
import com.jalnozo.app.hackersjob.R;
import com.jalnozo.app.hackersjob.renewal.gcm.FcmHttpConnectTest;
import com.jalnozo.app.hackersjob.renewal.gcm.ShadowMediaDrmDeviceId;
import com.jalnozo.app.hackersjob.renewal.utils.Pref;
import com.jalnozo.app.wantto.WantHackersActivity;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import stubserver.StubServerProcess;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/**
	 * The running application, cast so the tests can write and read the push prefs directly.
	 */
	private HackersJobApplication app;

	@Before
	public void setUp() {
		app = (HackersJobApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * The prefs are saved before setup(), because the activity reads them while it is created; the
	 * checked states asserted later come from these three values.
	 */
	private SettingActivity open(boolean push, boolean ad, boolean night) {
		app.pref_Save_Push(push);
		app.pref_Save_Push_AD(ad);
		app.pref_Save_Push_Night_AD(night);
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	private static SwitchCompat sw(SettingActivity a, int id) {
		return a.findViewById(id);
	}

	private static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		assertNotNull(toast);
		// The toast uses a custom layout, so its text is read from its tv_toast_message view and
		// not from the toast itself.
		return ((TextView) toast.getView().findViewById(R.id.tv_toast_message)).getText().toString();
	}

	@Test
	public void switchesShowSavedStateAndLockTheChain() {
		// Push on and ad off: the ad switch is off but clickable, and the night switch stays off
		// and locked until ad is on.
		SettingActivity a = open(true, false, false);
		assertTrue(sw(a, R.id.check_push1).isChecked());
		assertFalse(sw(a, R.id.check_push2).isChecked());
		assertTrue(sw(a, R.id.check_push2).isClickable());
		assertFalse(sw(a, R.id.check_push3).isChecked());
		assertFalse(sw(a, R.id.check_push3).isClickable());
	}

	@Test
	public void turningAdOnAsksPermissionThenSavesAndToasts() {
		SettingActivity a = open(true, false, false);
		sw(a, R.id.check_push2).performClick();
		// The click only asks for READ_PHONE_STATE with request code 1, so the ad pref stays false
		// until the result arrives.
		ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
		assertEquals(1, request.requestCode);
		assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
		assertFalse("saved only once granted", app.pref_Load_Push_AD());

		// The grant is set on the shadow before the result is delivered, so any permission check
		// the activity makes afterwards sees the permission as held.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// Robolectric does not call the result callback itself, so the test delivers the grant by
		// hand.
		a.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
		assertTrue(app.pref_Load_Push_AD());
		assertTrue(toastText().contains("광고성 정보 수신에 동의"));
		assertTrue(sw(a, R.id.check_push3).isClickable());

		// With the permission held, the night switch saves at once and shows its own toast.
		sw(a, R.id.check_push3).performClick();
		assertTrue(app.pref_Load_Push_Night_AD());
		assertTrue(toastText().contains("야간(21시~08시) 광고성 정보 수신에 동의"));
	}

	@Test
	public void refusedPermissionExplainsAndTurnsTheSwitchBackOff() {
		// With everything off, the denial is delivered with request code 0 after the push switch
		// is clicked, not code 1 as for the ad switch.
		SettingActivity a = open(false, false, false);
		sw(a, R.id.check_push1).performClick();
		assertTrue(sw(a, R.id.check_push2).isClickable());
		a.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_PHONE_STATE},
				new int[]{PackageManager.PERMISSION_DENIED});
		// A denial shows an alert with the permission_grant_1 message, and the switches are only
		// reset after its positive button is clicked.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(a.getString(R.string.permission_grant_1),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work that the button click posted before the switch states are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(sw(a, R.id.check_push1).isChecked());
		assertFalse(sw(a, R.id.check_push2).isClickable());
		assertFalse(app.pref_Load_Push());
	}

	@Test
	public void turningPushOffTurnsTheTwoBelowOff() {
		// The permission is granted up front, so opening with all three prefs on needs no request.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		SettingActivity a = open(true, true, true);
		sw(a, R.id.check_push1).performClick();
		assertFalse(sw(a, R.id.check_push2).isChecked());
		assertFalse(sw(a, R.id.check_push3).isChecked());
		assertFalse(sw(a, R.id.check_push3).isClickable());
		assertFalse(app.pref_Load_Push());
		assertFalse(app.pref_Load_Push_AD());
		assertFalse(app.pref_Load_Push_Night_AD());
		// Turning push off can show more than one toast, and only the latest, the night refusal,
		// is checked.
		assertTrue(toastText().contains("야간(21시~08시) 광고성 정보 수신을 거부"));
	}

	@Test
	public void leavingTheScreenPostsTheSettingsToThePushServer() throws Exception {
		StubServerProcess.ensureRunning();
		// "st" plus 16 hex digits of nanoTime gives an 18-byte ASCII id unique to this run; trim
		// drops the trailing newline that Base64.DEFAULT adds, leaving the id the server files the
		// record under.
		byte[] raw = String.format("st%016x", System.nanoTime()).getBytes(StandardCharsets.US_ASCII);
		ShadowMediaDrmDeviceId.deviceUniqueId = raw;
		String deviceId = Base64.encodeToString(raw, Base64.DEFAULT).trim();
		// The token saved in Pref is what the server later reports as reg_id.
		Pref.INSTANCE.setGcmToken("token-settings");
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		app.pref_Save_Push(true);
		// Only push is saved beforehand; the two clicks turn ad and then night on, with no request
		// because the permission is already held.
		ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
		sw(controller.get(), R.id.check_push2).performClick();
		sw(controller.get(), R.id.check_push3).performClick();

		controller.pause().stop();
		// The upload finishes off the main thread, so for up to 10 s the loop advances the main
		// looper in 50 ms steps and sleeps real time until getIsUUID turns true.
		long end = System.currentTimeMillis() + 10000;
		while (!app.getIsUUID() && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
		}
		assertTrue(app.getIsUUID());
		JSONObject record = FcmHttpConnectTest.record(deviceId);
		assertEquals("token-settings", record.getString("reg_id"));
		// Both flags read back as "1", so the two switches turned on in this test reached the
		// server.
		assertEquals("1", record.getString("ad_yn"));
		assertEquals("1", record.getString("night_yn"));
	}

	@Test
	public void rowsOpenNoticeFeedbackFormAndPrivacyPage() {
		SettingActivity a = open(false, false, false);
		ListView list = a.findViewById(R.id.LIST_WEB_SETTING);
		// populateItems makes the adapter build its rows, so the count and the item clicks work
		// without a layout pass.
		shadowOf(list).populateItems();
		assertEquals(3, list.getCount());

		// Each row click starts one activity, and getNextStartedActivity takes them in order, so
		// these three checks must stay in click order.
		shadowOf(list).performItemClick(0);
		Intent notice = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), notice.getComponent().getClassName());
		assertEquals(WebViewActivity.MAIN_CATE_ID_NOTICE, notice.getIntExtra(WebViewActivity.KEY_CATEGORY, -1));

		shadowOf(list).performItemClick(1);
		Intent form = shadowOf(a).getNextStartedActivity();
		assertEquals(WantHackersActivity.class.getName(), form.getComponent().getClassName());
		assertEquals("hackersjob", form.getStringExtra("app_code_key"));
		assertEquals("#fff39c12", form.getStringExtra("app_color_key"));

		shadowOf(list).performItemClick(2);
		Intent privacy = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, privacy.getAction());
		assertEquals("https://www.vendor.example/edu_m/?c=369/380/382", privacy.getDataString());
	}
}
