/*
 * Tests DownLoadTutorial's resumable download of the stub video to external storage. The first
 * test cancels a download once bytes are on disk, starts it again, and checks that the file ends
 * whole and byte-correct, which only holds if the second run resumes from the saved length. The
 * second test holds back the AsyncTask executor so that the cancel comes before any work starts.
 */
package com.jalnozo.core.sample;

import static com.jalnozo.core.CoreTestUtil.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.jalnozo.core.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.StubServerProcess;

@RunWith(RobolectricTestRunner.class)
public class DownLoadTutorialTest {

	private static final int VIDEO_SIZE = 2_000_003;

	@BeforeClass
	public static void server() throws Exception {
		StubServerProcess.ensureRunning();
	}

	@Test
	public void secondRunAfterACancelFetchesOnlyTheRest() throws Exception {
		// Storage is reported as mounted, and the file is deleted, so the first run starts from
		// zero bytes.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File file = new File(Environment.getExternalStorageDirectory(),
				DownLoadTutorial.FOLER_NAME + "/" + DownLoadTutorial.FILE_NAME);
		file.delete();
		final DownLoadTutorial activity = Robolectric.buildActivity(DownLoadTutorial.class).setup().get();
		View start = activity.findViewById(R.id.BTN_DOWNLOAD_START);

		start.performClick();
		// Polled without running the main looper, which the progress updates would keep busy.
		long end = System.currentTimeMillis() + 20000;
		// Waiting for the first bytes makes the cancel land in the middle of the download.
		while (file.length() == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(2);
		}
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> activity.downLoad.getStatus() == AsyncTask.Status.FINISHED);
		long saved = file.length();
		// The saved size must lie strictly between zero and the full size, or there would be
		// nothing left to resume.
		assertTrue("saved " + saved, saved > 0 && saved < VIDEO_SIZE);

		// The second run appends what the server sends from the saved length on: any other
		// offset would leave the file too long or with the wrong bytes.
		start.performClick();
		waitUntil(() -> activity.downLoad.getStatus() == AsyncTask.Status.FINISHED);
		byte[] data = Files.readAllBytes(file.toPath());
		assertEquals(VIDEO_SIZE, data.length);
		for (int i = 0; i < data.length; i++) {
			// This is the same byte formula as in the ranged HttpClient test, indexed by file
			// position; 31L keeps the product in long arithmetic.
			if (data[i] != (byte) ((i * 31L + (i >> 10)) & 0xFF)) {
				throw new AssertionError("wrong byte at " + i);
			}
		}
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void cancelBeforeTheDownloadStartsClosesTheDialog() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The task is held back, so the cancel comes before any connection or stream exists.
		List<Runnable> held = new ArrayList<>();
		// Tasks handed to the executor are only collected in held and never run.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		DownLoadTutorial activity = Robolectric.buildActivity(DownLoadTutorial.class).setup().get();

		activity.findViewById(R.id.BTN_DOWNLOAD_START).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}
}
