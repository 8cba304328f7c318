/*
 * Runs as a JUnit/Robolectric method, but serves to show what the app's first screen looks like.
 * It starts the stub server and builds the launcher activity from the package manager's launch
 * intent. It then advances the main looper in 100 ms steps, opening any activity of the app's own
 * package that the current one starts. It stops once describe() gives the same text twenty times
 * in a row, then prints that text. Finally, picture() draws the Activity and any showing dialog
 * into target/app-start.png.
 */
package com.jalnozo.app.hackersjob;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import stubserver.StubServerProcess;

/**
 * The start (not a test: the normal test run skips it). Starts the stub server, then the app the way
 * a phone's launcher does (the manifest's launcher activity), runs the main looper until the screen
 * settles, prints the Activity on screen with its texts and any dialog, and saves target/app-start.png.
 * Run: mvn -B -o -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		StubServerProcess.ensureRunning();
		Application app = RuntimeEnvironment.getApplication();
		Activity activity = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

		// Settled: nothing on screen changed for 2 s (at most 30 s); the app's own next screens are followed.
		String screen = "";
		// At most 300 rounds of 100 ms of looper time, which is 30 s. quiet counts unchanged
		// descriptions, and reaching 20 (2 s) ends the loop early.
		for (int i = 0, quiet = 0; i < 300 && quiet < 20; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Intent next = shadowOf(activity).getNextStartedActivity();
			// Only intents whose component is in the app's own package are followed. Intents
			// without a component, and other apps' screens such as the system permission screen,
			// are left alone.
			if (next != null && next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
				activity = open(next);
			}
			String now = describe(activity);
			// Any change in the text resets the quiet counter to 0.
			quiet = now.equals(screen) ? quiet + 1 : 0;
			screen = now;
			// The looper idle advances only the simulated clock. The real-time sleep lets
			// background threads, such as network calls to the stub server, make progress between
			// rounds.
			Thread.sleep(100);
		}
		System.out.println(screen);
		File png = new File("target", "app-start.png");
		try (OutputStream out = new FileOutputStream(png)) {
			picture(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + png.getAbsolutePath());
	}

	private static Activity open(Intent intent) throws ClassNotFoundException {
		// The activity class is loaded from the intent's component name. asSubclass throws if that
		// class is not an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start and resume before it is returned.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Returns the latest dialog only while it is showing. A dismissed dialog counts as none.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private static String describe(Activity activity) {
		StringBuilder text = new StringBuilder("Activity on screen: ").append(activity.getClass().getName())
				.append(activity.isFinishing() ? " (finishing)" : "").append('\n');
		texts(activity.getWindow().getDecorView(), text);
		Dialog dialog = dialog();
		if (dialog != null) {
			text.append("Dialog: ").append(dialog.getClass().getName()).append('\n');
			texts(dialog.getWindow().getDecorView(), text);
		}
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null) {
			// A toast with a custom view has its text read from the view's subtree below.
			// Otherwise the toast's plain text goes on this line.
			text.append("Last toast: ").append(toast.getView() != null ? "" : ShadowToast.getTextOfLatestToast()).append('\n');
			if (toast.getView() != null) {
				texts(toast.getView(), text);
			}
		}
		return text.toString();
	}

	private static void texts(View view, StringBuilder text) {
		// Skipping a hidden view also skips all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// A view's text is listed when it has any; a content description is used only when there
		// is no text. Line breaks in text are indented so each entry stays readable in the
		// printout.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append("  [").append(view.getClass().getSimpleName()).append("] ")
					.append(((TextView) view).getText().toString().replace("\n", "\n    ")).append('\n');
		} else if (view.getContentDescription() != null) {
			text.append("  [").append(view.getClass().getSimpleName()).append("] ").append(view.getContentDescription()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	/** The Activity's window, and over it, dimmed, the dialog's window in the middle. */
	private static Bitmap picture(Activity activity) {
		View root = activity.getWindow().getDecorView();
		// Bitmap.createBitmap rejects zero sizes, so a window that was never laid out still gives
		// a 1x1 picture.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		Dialog dialog = dialog();
		if (dialog != null) {
			View window = dialog.getWindow().getDecorView();
			// Dims the whole Activity picture before the dialog is drawn on top of it.
			canvas.drawColor(Color.argb(150, 0, 0, 0));
			canvas.save();
			// Centres the dialog. For example, a 1080x1920 picture and a 900x600 dialog give an
			// offset of (90, 660).
			canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
			window.draw(canvas);
			canvas.restore();
		}
		return bitmap;
	}
}
