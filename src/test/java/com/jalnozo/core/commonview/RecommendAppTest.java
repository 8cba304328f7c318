/*
 * Exercises RecommendApp on the recommend_appsite layout. The test builds the URL with
 * CoreApplication.makeRecommendUrl, seeds five apps under a code unique to the run, and calls
 * setRecommendApp, which fills a ViewFlipper with pages of four slots. It then checks how the
 * short last page hides its slots, what a tap on a plain link and on a caret-split link opens, and
 * that a left swipe and setPrev move between pages.
 */
package com.jalnozo.core.commonview;

import static com.jalnozo.core.CoreTestUtil.http;
import static com.jalnozo.core.CoreTestUtil.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.jalnozo.core.CoreApplication;
import com.jalnozo.core.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServerProcess;

@RunWith(RobolectricTestRunner.class)
public class RecommendAppTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServerProcess.ensureRunning();
	}

	@Test
	public void stripPagesTheServersAppsAndOpensTheirMarkets() throws Exception {
		// nanoTime makes the code unique, so lists posted for other runs on the same server can't
		// match it.
		String code = "core_recommend_" + System.nanoTime();
		String url = CoreApplication.makeRecommendUrl(code, "1.0", "google_android_market", CoreApplication.MAKE_TYPE_RECOMMEND);
		// Replacing the whole query with code alone seeds the list at the path the strip reads.
		// App d has an empty link, and b, the only app with a badge, uses the name^url form.
		http(url.replaceFirst("\\?.*", "?code=" + code), "[{\"name\":\"a\",\"link\":\"market://details?id=com.example.a\"},"
				+ "{\"name\":\"b\",\"link\":\"T스토어^http://tstore.example/b\",\"badge\":\"new\"},"
				+ "{\"name\":\"c\",\"link\":\"market://details?id=com.example.c\"},{\"name\":\"d\",\"link\":\"\"},"
				+ "{\"name\":\"e\",\"link\":\"market://details?id=com.example.e\"}]");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(R.layout.recommend_appsite);
		final ViewFlipper flipper = activity.findViewById(R.id.VIEWFLIPPER_RECOMMEND_APP);

		RecommendApp strip = new RecommendApp(activity);
		strip.setRecommendApp(url);
		// Five apps at four per page make two pages, so two flipper children means the whole list
		// has been laid out.
		waitUntil(() -> flipper.getChildCount() == 2);
		assertEquals(View.VISIBLE, flipper.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.PROGRESS_RECOMMEND_APP).getVisibility());
		// Five apps, four a page: the second page shows one slot.
		View last = flipper.getChildAt(1);
		// On the second page only the first slot is in use; the next slot is invisible and the
		// fifth slot view is gone.
		assertEquals(View.INVISIBLE, last.findViewById(R.id.RR_RECOMMEND_APP_02).getVisibility());
		assertEquals(View.GONE, last.findViewById(R.id.RR_RECOMMEND_APP_05).getVisibility());

		// A plain link opens at once; "market^link" goes through the one-button dialog.
		flipper.getChildAt(0).findViewById(R.id.BTN_RECOMMEND_ICON_1).performClick();
		assertEquals("market://details?id=com.example.a", shadowOf(activity).getNextStartedActivity().getDataString());
		flipper.getChildAt(0).findViewById(R.id.BTN_RECOMMEND_ICON_2).performClick();
		// Idling lets the dialog show before the test reads it.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		Button market = dialog.findViewById(R.id.BTN_RECOMMEND_1);
		assertEquals("T스토어", market.getText().toString());
		market.performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://tstore.example/b", opened.getDataString());
		// App e, the fifth in the list, sits in the first slot of the second page.
		last.findViewById(R.id.BTN_RECOMMEND_ICON_1).performClick();
		assertEquals("market://details?id=com.example.e", shadowOf(activity).getNextStartedActivity().getDataString());

		// A quick swipe to the left on the strip shows the next page.
		View frame = activity.findViewById(R.id.FL_RECOMMEND_FLIPPING_APP);
		long t = SystemClock.uptimeMillis();
		// The x coordinate falls from 300 to 100 within 40 ms while y stays at 20, which makes a
		// fast leftward fling.
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 20, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 20, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 20, 0));
		assertEquals(1, flipper.getDisplayedChild());
		// setPrev steps back a page without any gesture.
		strip.setPrev();
		assertEquals(0, flipper.getDisplayedChild());
	}
}
