/*
 * Tests MyFirebaseMessagingService. Data pushes become notification 106 while the saved push flags
 * allow it: a link push opens a view intent, a plain push opens LoadingActivity, and an image push
 * shows a big picture downloaded from the stub server. A push with the ad flag off shows nothing,
 * and a new token is saved in Pref. setUp turns all three flags on before each test.
 */
package com.jalnozo.app.hackersjob.renewal.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.messaging.RemoteMessage;
import com.jalnozo.app.hackersjob.HackersJobApplication;
import com.jalnozo.app.hackersjob.LoadingActivity;
import com.jalnozo.app.hackersjob.renewal.utils.Pref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import javax.imageio.ImageIO;

import stubserver.StubServerProcess;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

	private HackersJobApplication app;
	private NotificationManager manager;
	private MyFirebaseMessagingService service;

	@Before
	public void setUp() {
		app = (HackersJobApplication) RuntimeEnvironment.getApplication();
		manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The service is only created, not started; the tests call its callbacks directly.
		service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
		// All three flags start on, so a test that wants a push to be dropped turns off just the
		// one it needs.
		app.pref_Save_Confirmation_Push_AD(true);
		app.pref_Save_Push(true);
		app.pref_Save_Push_AD(true);
	}

	/** Delivered off the main thread, as Firebase delivers it (Picasso refuses a sync load on the main thread). */
	private Notification receive(String... keyValues) throws Exception {
		RemoteMessage.Builder builder = new RemoteMessage.Builder("sender@fcm.googleapis.com");
		// keyValues are read in pairs, key then value.
		for (int i = 0; i < keyValues.length; i += 2) {
			builder.addData(keyValues[i], keyValues[i + 1]);
		}
		RemoteMessage message = builder.build();
		// Holds any failure from the worker thread so it can be rethrown on the test thread.
		Throwable[] failure = new Throwable[1];
		Thread thread = new Thread(() -> {
			try {
				service.onMessageReceived(message);
			} catch (Throwable t) {
				failure[0] = t;
			}
		});
		thread.start();
		// Waits at most 20 s; if the thread is still running, the test reads whatever notification
		// is posted by then.
		thread.join(20000);
		if (failure[0] != null) {
			throw new AssertionError(failure[0]);
		}
		// The service posts under id 106; the result is null when nothing was posted.
		return shadowOf(manager).getNotification(106);
	}

	private static Intent target(Notification n) {
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	@Test
	public void pushesBecomeNotificationsWhileAllFlagsAreOn() throws Exception {
		Notification link = receive("target", "1", "title", "채용 공고", "msg", "새 공고가 올라왔습니다",
				"link", "https://m.jobportal.example/recruit/1");
		assertEquals("채용 공고", link.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(Intent.ACTION_VIEW, target(link).getAction());
		assertEquals("https://m.jobportal.example/recruit/1", target(link).getDataString());
		assertNull(link.extras.get(Notification.EXTRA_PICTURE));
		// The service takes a wake lock that is still held after the push is handled.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		// This push reuses id 106, so plain is the newer notification.
		Notification plain = receive("target", "2", "title", "이벤트", "msg", "앱에서 확인하세요");
		assertEquals("이벤트", plain.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(LoadingActivity.class.getName(), target(plain).getComponent().getClassName());
		assertTrue((target(plain).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void pushWithAnImageShowsThePicture() throws Exception {
		StubServerProcess.ensureRunning();
		String url = "https://www.jobportal.example/push/" + UUID.randomUUID() + ".png";
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
		// The PUT stores a 40x20 PNG on the stub server, which answers 201, so the service can
		// download it later.
		HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection();
		put.setRequestMethod("PUT");
		put.setDoOutput(true);
		put.setRequestProperty("Content-Type", "image/png");
		put.getOutputStream().write(png.toByteArray());
		assertEquals(201, put.getResponseCode());

		Notification n = receive("target", "2", "title", "합격 후기", "msg", "사진으로 보세요", "image", url);
		assertEquals("합격 후기", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		Bitmap picture = (Bitmap) n.extras.get(Notification.EXTRA_PICTURE);
		assertNotNull(picture);
		assertEquals(40, picture.getWidth());
		// With a picture, the message text becomes the summary under it.
		assertEquals("사진으로 보세요", n.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
	}

	@Test
	public void pushWhilePushesAreOffShowsNothing() throws Exception {
		// Only the ad flag is turned off, with push still on, and that alone stops the
		// notification.
		app.pref_Save_Push_AD(false);
		assertNull(receive("target", "2", "title", "이벤트", "msg", "앱에서 확인하세요"));
	}

	@Test
	public void newTokenIsSaved() {
		service.onNewToken("token-from-firebase");
		assertEquals("token-from-firebase", Pref.INSTANCE.getGcmToken());
	}
}
