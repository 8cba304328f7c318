/*
 * Tests the feedback form in two hosts, WantToHackersActivity and the WantToHackers view placed in
 * a plain activity, against the stub server. Each test fills in the fields and sends once while
 * HTTPS connections are refused, checking that the network dialog appears and the message is kept.
 * It then sends again and waits for the thanks dialog. rows() reads the stored rows back by table
 * and app code, which is how the email built from id and domain and the chosen ask type are
 * checked.
 */
package com.jalnozo.core.commonview;

import static com.jalnozo.core.CoreTestUtil.http;
import static com.jalnozo.core.CoreTestUtil.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.jalnozo.core.R;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServerProcess;

@RunWith(RobolectricTestRunner.class)
public class WantToHackersTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServerProcess.ensureRunning();
	}

	private static JSONArray rows(String table, String appCode) throws Exception {
		// A plain GET with the table and app code as its query; the answer is parsed as a JSON
		// array of row objects.
		return new JSONArray(http("http://www.survey-host.example/app/APP_db_con.php?Table=" + table + "&app_code=" + appCode, null));
	}

	private static boolean okShown(Activity activity) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// True only when the latest dialog is showing and its message equals the thanks string, so
		// an earlier error dialog doesn't count.
		return dialog != null && dialog.isShowing() && activity.getString(R.string.str_want_to_hackers_message_ok)
				.equals(String.valueOf(shadowOf(dialog).getMessage()));
	}

	/** Clicks send while every connection is refused (a proxy on a closed port) and waits for the answer. */
	private static void sendWithoutNetwork(View send, Callable<Boolean> answered) throws Exception {
		// Only the https proxy properties are set, so the refusal depends on the form sending over
		// HTTPS; the plain-HTTP rows() reads are unaffected.
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", "9");
		try {
			send.performClick();
			waitUntil(answered);
		} finally {
			// These are JVM-wide properties, so clearing them in finally keeps a timeout from
			// leaving later HTTPS connections refused.
			System.clearProperty("https.proxyHost");
			System.clearProperty("https.proxyPort");
		}
	}

	private static String latestMessage() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void activityPostsTheFormToTheServer() throws Exception {
		// The unique code keeps rows from other runs out of the counts below.
		String code = "core_want_" + System.nanoTime();
		Intent intent = WantToHackersActivity.getInstanceWantToHackers(RuntimeEnvironment.getApplication(), code, "1.2",
				"앱", "stk_t_store", true);
		ActivityController<WantToHackersActivity> controller = Robolectric.buildActivity(WantToHackersActivity.class, intent).setup();
		final WantToHackersActivity activity = controller.get();

		((EditText) activity.findViewById(R.id.EDIT_WANT_TO_HACKERS_ID)).setText("user");
		((Spinner) activity.findViewById(R.id.SPIN_WANT_TO_HACKERS_DOMAIN)).setSelection(1);
		// The error radio button is expected to be stored as ask_type 2.
		activity.findViewById(R.id.RADIO_WANT_TO_HACKERS_ERROR).performClick();
		((EditText) activity.findViewById(R.id.EDIT_WANT_TO_HACKERS_MESSAGE)).setText("앱이 멈춰요");
		// Idling lets the listeners that react to these changes run before the send.
		shadowOf(Looper.getMainLooper()).idle();

		// Without the consent nothing is sent.
		activity.findViewById(R.id.BTN_WANT_TO_HACKERS_SEND_EMAIL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The refusal comes as a dialog message, and nothing is sent.
		assertEquals(activity.getString(R.string.str_want_to_hackers_please_select_agreecheck), latestMessage());

		((CheckBox) activity.findViewById(R.id.CHECK_AGREE)).setChecked(true);
		// A failed send keeps the text and shows the network dialog, not the thanks.
		sendWithoutNetwork(activity.findViewById(R.id.BTN_WANT_TO_HACKERS_SEND_EMAIL), () -> activity.progressDialog == null);
		assertEquals(activity.getString(R.string.want_dialog_network_message), latestMessage());
		assertEquals("앱이 멈춰요", ((EditText) activity.findViewById(R.id.EDIT_WANT_TO_HACKERS_MESSAGE)).getText().toString());

		activity.findViewById(R.id.BTN_WANT_TO_HACKERS_SEND_EMAIL).performClick();
		waitUntil(() -> okShown(activity));

		JSONArray counsel = rows("hc_cs_counsel", code);
		JSONArray log = rows("hc_app_log", code);
		// Exactly one row in each table: the refused send must have stored nothing.
		assertEquals(1, counsel.length());
		assertEquals(1, log.length());
		JSONObject row = counsel.getJSONObject(0);
		assertEquals("user@hanmail.net", row.getString("user_email"));
		assertEquals("2", row.getString("ask_type"));
		assertEquals("앱이 멈춰요", row.getString("user_content"));
		// The counsel row points at the log row's id, which ties the two inserts together.
		assertEquals(log.getJSONObject(0).getString("id"), row.getString("app_log_uid"));
		// The store name passed when the intent was built is expected inside the logged version.
		assertTrue(log.getJSONObject(0).getString("app_version").contains("stk_t_store"));

		// app_finish: OK closes the form.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Only the positive button was clicked, so finishing is the result of that click.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void viewPostsATypedDomain() throws Exception {
		String code = "core_want_view_" + System.nanoTime();
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WantToHackers form = new WantToHackers(activity);
		// The view is set as content before initWantToHackers, so its fields can be found through
		// the activity.
		activity.setContentView(form.mWantToHackersView);
		form.initWantToHackers(WantToHackers.getIntentWantToHackers(code, "1.0", "앱", "google_android_market", false));
		shadowOf(Looper.getMainLooper()).idle();

		Spinner spinner = activity.findViewById(R.id.SPIN_WANT_TO_HACKERS_DOMAIN);
		// Choosing the last spinner entry is what must reveal the free-text domain field.
		spinner.setSelection(spinner.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		EditText domain = activity.findViewById(R.id.EDIT_WANT_TO_HACKERS_DOMAIN);
		assertEquals(View.VISIBLE, domain.getVisibility());
		domain.setText("example.org");
		((EditText) activity.findViewById(R.id.EDIT_WANT_TO_HACKERS_ID)).setText("me");
		// The inconvenience radio button is expected to be stored as ask_type 3.
		activity.findViewById(R.id.RADIO_WANT_TO_HACKERS_INCONVENIENCE).performClick();
		((EditText) activity.findViewById(R.id.EDIT_WANT_TO_HACKERS_MESSAGE)).setText("불편합니다");
		sendWithoutNetwork(activity.findViewById(R.id.BTN_WANT_TO_HACKERS_SEND_EMAIL), () -> form.progressDialog == null);
		assertEquals(activity.getString(R.string.want_dialog_network_message), latestMessage());
		assertEquals("불편합니다", ((EditText) activity.findViewById(R.id.EDIT_WANT_TO_HACKERS_MESSAGE)).getText().toString());

		activity.findViewById(R.id.BTN_WANT_TO_HACKERS_SEND_EMAIL).performClick();
		waitUntil(() -> okShown(activity));

		JSONObject row = rows("hc_cs_counsel", code).getJSONObject(0);
		assertEquals("me@example.org", row.getString("user_email"));
		assertEquals("3", row.getString("ask_type"));
	}
}
