/*
 * Tests the splash screen (LoadingActivity) against the stub server's version record, stored under
 * VERSION_URL. Before and after each test, setRecord puts back an empty record matching the app's
 * own version. Each test then sets the record or the network conditions it needs and launches the
 * splash the way the launcher does. The tests follow the splash's path: the access notice, the
 * phone permission, push consent, forced-update and notice popups, server and network failure
 * dialogs, and finally the main screen. The static helpers hide Robolectric's looper and dialog
 * handling and wait for the splash's asynchronous work.
 */
package com.jalnozo.app.hackersjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.jalnozo.core.CoreTestUtil.http;
import static com.jalnozo.core.CoreTestUtil.waitUntil;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jalnozo.app.hackersjob.renewal.HackersDialogAccess;
import com.jalnozo.app.hackersjob.renewal.JobMainActivity;
import com.jalnozo.app.hackersjob.renewal.utils.JobConf;
import com.jalnozo.app.hackersjob.renewal.version.PopupActivity;
import com.jalnozo.app.hackersjob.renewal.version.Utill;
import com.jalnozo.receiver.job.NetworkService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServerProcess;

/** The splash's version check against the stub server, its popup and the first-run flow. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	/**
	 * Both the address the splash queries and the key under which setRecord stores the stub
	 * server's answer.
	 */
	static final String VERSION_URL = "https://www.jobportal.example/?m=app&a=app_update_info&os=android&app_code=hackersjob";

	@Before
	public void setUp() throws Exception {
		StubServerProcess.ensureRunning();
		// Resetting before and after each test keeps one test's record from reaching the next.
		setRecord("1.0.0", "", "", "");
	}

	@After
	public void restoreRecord() throws Exception {
		setRecord("1.0.0", "", "", "");
	}

	/** Sets the server's version record of the app (its versionName is 1.0.0). */
	static void setRecord(String forceVersion, String forceMsg, String tempMsg, String noticeMsg) throws Exception {
		// The force version equal to the app's own 1.0.0 means no forced update; "1.0.1" below
		// triggers one. The messages are URL-encoded because they contain spaces and Korean text.
		http(VERSION_URL, "force_version=" + forceVersion + "&inspect_version=1.0.0&inspect_msg=&temp_msg="
				+ URLEncoder.encode(tempMsg, "UTF-8") + "&force_msg=" + URLEncoder.encode(forceMsg, "UTF-8")
				+ "&notice_msg=" + URLEncoder.encode(noticeMsg, "UTF-8"));
	}

	/** Starts the manifest's launcher activity the way the phone's launcher does. */
	static LoadingActivity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Checks that the manifest still names LoadingActivity as the launcher activity.
		assertEquals(LoadingActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
	}

	static void click(View view) {
		view.performClick();
		// Runs the work the click posted to the main looper before the test checks its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static HackersDialogAccess accessNotice() throws Exception {
		// Waits until the latest dialog is the access notice and is showing, not merely created.
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof HackersDialogAccess && ShadowDialog.getLatestDialog().isShowing());
		return (HackersDialogAccess) ShadowDialog.getLatestDialog();
	}

	static Intent startedActivity(Activity activity) throws Exception {
		Intent[] started = new Intent[1];
		// the splash opens the main screen 500 ms after the version check
		waitUntil(() -> {
			// Each round advances the looper clock by 100 ms, so the 500 ms delayed start fires
			// after about five rounds.
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			// The one-element array lets the lambda hand the intent out, since captured locals
			// must be effectively final.
			return (started[0] = shadowOf(activity).getNextStartedActivity()) != null;
		});
		return started[0];
	}

	@Test
	public void firstRunGoesFromAccessNoticeThroughPushConsentToTheMainScreen() throws Exception {
		HackersJobApplication app = (HackersJobApplication) RuntimeEnvironment.getApplication();
		LoadingActivity loading = launch();
		// Launching the splash also starts NetworkService.
		assertEquals(NetworkService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		HackersDialogAccess access = accessNotice();
		click(access.findViewById(R.id.dialog_confirm));
		assertFalse(access.isShowing());
		assertTrue(app.pref_Load_Access());
		// Confirming the notice stores the access flag and asks for READ_PHONE_STATE with request
		// code 200.
		assertEquals(200, shadowOf(loading).getLastRequestedPermission().requestCode);
		assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(loading).getLastRequestedPermission().requestedPermissions[0]);

		// Robolectric does not answer permission requests. The permission is granted and the
		// result is delivered by hand below.
		assertNotNull(shadowOf(loading).getNextStartedActivity()); // the system's permission screen
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		loading.onRequestPermissionsResult(200, new String[]{Manifest.permission.READ_PHONE_STATE},
				new int[]{PackageManager.PERMISSION_GRANTED});
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
		assertEquals(loading.getString(R.string.push_confirm_message),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

		click(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
		TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_message);
		assertTrue(toast.getText().toString().endsWith("광고성 정보 수신에 동의하셨습니다."));
		assertTrue(app.pref_Load_Push() && app.pref_Load_Push_AD() && app.pref_Load_Confirmation_Push());

		// Advances past the 500 ms delay before the main screen is opened.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertEquals(JobMainActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
		assertTrue(loading.isFinishing());

		// The next start asks nothing and goes straight to the main screen.
		LoadingActivity again = launch();
		// The access flag and push settings from the first run make the second launch go straight
		// on.
		assertEquals(JobMainActivity.class.getName(), startedActivity(again).getComponent().getClassName());
		assertFalse(ShadowDialog.getLatestDialog() instanceof HackersDialogAccess && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void refusedPhonePermissionAsksForItInSettings() throws Exception {
		LoadingActivity loading = launch();
		click(accessNotice().findViewById(R.id.dialog_confirm));
		loading.onRequestPermissionsResult(200, new String[]{Manifest.permission.READ_PHONE_STATE},
				new int[]{PackageManager.PERMISSION_DENIED});

		android.app.AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(popup.isShowing());
		assertTrue(shadowOf(popup).getMessage().toString().endsWith("전화 접근 권한이 필요합니다."));
		click(popup.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertTrue(loading.isFinishing());
	}

	@Test
	public void forcedUpdateRecordShowsThePopupWithTheServersMessage() throws Exception {
		setRecord("1.0.1", "새 버전이 나왔습니다. 업데이트 후 이용해 주세요.", "", "");
		LoadingActivity loading = launch();

		// peek waits without consuming the intent; the get call that follows takes it.
		waitUntil(() -> shadowOf(loading).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult started = shadowOf(loading).getNextStartedActivityForResult();
		// The popup is opened for a result, with the request code from Utill.
		assertEquals(Utill.getEXTRA_POPUP(), started.requestCode);
		Intent intent = started.intent;
		assertEquals(PopupActivity.class.getName(), intent.getComponent().getClassName());
		// The popup is built from the same intent, so the server's message travels in its extras.
		PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, intent).setup().get();
		assertEquals("새 버전이 나왔습니다. 업데이트 후 이용해 주세요.", ((TextView) popup.findViewById(R.id.tv_msg)).getText().toString());
		assertEquals("지금 업데이트", ((Button) popup.findViewById(R.id.btn_ok)).getText().toString());
		assertEquals("종료", ((Button) popup.findViewById(R.id.btn_cancel)).getText().toString());
		// The forced-update message is a separate Activity, not a dialog.
		assertNull(ShadowDialog.getLatestDialog());

		click(popup.findViewById(R.id.btn_ok));
		// "지금 업데이트" opens the store page with ACTION_VIEW.
		Intent market = shadowOf(popup).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(JobConf.GOOGLE_DOWNLOAD_URL, market.getDataString());
	}

	@Test
	public void noticeTickedNotTodayIsSkippedUntilTomorrow() throws Exception {
		setRecord("1.0.0", "", "", "서버 점검 안내: 오늘 밤 작업이 있습니다.");
		LoadingActivity loading = launch();
		Intent intent = startedActivity(loading);
		PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, intent).setup().get();
		assertEquals("서버 점검 안내: 오늘 밤 작업이 있습니다.", ((TextView) popup.findViewById(R.id.tv_msg)).getText().toString());

		((CheckBox) popup.findViewById(R.id.cb_today)).setChecked(true);
		click(popup.findViewById(R.id.btn_ok));
		assertTrue(popup.isFinishing());
		// The ticked box stores today's date as an eight-digit yyyyMMdd number, which the next
		// launch compares against.
		assertEquals(Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date())),
				HackersJobApplication.getGlobalApplicationContext().getNoticeTime());

		// The popup's OK goes back to the splash, which carries on with the access notice.
		shadowOf(loading).receiveResult(intent, Activity.RESULT_OK, null);
		assertNotNull(accessNotice());

		// Started again the same day, the splash skips the notice.
		ShadowDialog.reset();
		LoadingActivity again = launch();
		assertNotNull(accessNotice());
		// No popup intent was started, so the notice was skipped on the same day.
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void serverErrorStatusShowsTheFailureDialog() throws Exception {
		// Replaces the record with one that makes the stub server answer with status 503.
		http(VERSION_URL, "http_status=503");
		LoadingActivity loading = launch();
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("데이터를 받아오는데 실패했습니다."));
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(loading.isFinishing());
	}

	@Test
	public void serverOutOfReachShowsTheNetworkErrorDialog() throws Exception {
		// Every connection goes through a port where nothing listens, as when the server is down.
		int closedPort;
		// Binding to port 0 gets a free port, and closing the socket leaves nothing listening
		// there.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		ProxySelector original = ProxySelector.getDefault();
		// Sends every connection in this JVM through that dead proxy, so the splash's request
		// fails to connect.
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", closedPort)));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		try {
			LoadingActivity loading = launch();
			waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals(loading.getString(R.string.network_error_message2),
					((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
			click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
			assertTrue(loading.isFinishing());
		} finally {
			// Restored in finally, so later tests reach the stub server even when an assertion
			// fails.
			ProxySelector.setDefault(original);
		}
	}
}
