/*
 * Checks helpers of the core library: typed preference storage on the test application, which is a
 * CoreApplication, and market-specific recommend URLs. It also covers the network check, text
 * width measuring and the dark pressed state. Each test stands alone and builds its own activity
 * or views where it needs them.
 */
package com.jalnozo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.jalnozo.core.graphic.TextViewUtil;
import com.jalnozo.core.network.NetworkManager;
import com.jalnozo.core.util.ViewAttrUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreApplicationTest {

	@Test
	public void preferencesAreReadByTheTypeOfTheDefault() {
		CoreApplication app = (CoreApplication) RuntimeEnvironment.getApplication();
		// putPreferences pairs keys with values by index and reports whether it stored them.
		assertTrue(app.putPreferences(new String[] {"core_n", "core_s", "core_b"}, new Object[] {7, "x", true}));
		assertEquals(7, app.getPreferences("core_n", 0));
		assertEquals("x", app.getPreferences("core_s", ""));
		assertEquals(true, app.getPreferences("core_b", false));
		// The getter picks how to read from the type of the default: an Integer default reads an
		// int, a String a string and a Boolean a boolean, while a Double default gets null even
		// for a stored key.
		assertNull(app.getPreferences("core_n", 1.0d));

		// Two keys with one value make the put fail, and core_m is not stored, so it still reads
		// its default of -1.
		assertFalse(app.putPreferences(new String[] {"core_m", "core_n"}, new Object[] {1}));
		assertEquals(-1, app.getPreferences("core_m", -1));
	}

	@Test
	public void recommendUrlsNameTheMarket() {
		String[][] markets = {{"google_android_market", "google"}, {"STK_T_STORE", "t_store"},
				{"kt_olleh_market", "olleh_market"}, {"uplus_oz_store", "oz_store"}, {"naver_app_store", "n_store"},
				{"apple_app_store", "google"}};
		for (String[] m : markets) {
			// Each market id maps to a market name in the URL, and apple_app_store, which is not
			// in the list, falls back to google.
			assertEquals(String.format(CoreApplication.HACKERS_RECOMMEND, "c1", "2.0", m[1]),
					CoreApplication.makeRecommendUrl("c1", "2.0", m[0], CoreApplication.MAKE_TYPE_RECOMMEND));
		}
		assertEquals(String.format(CoreApplication.HACKERS_APPS, "c1", "n_store"),
				CoreApplication.makeRecommendUrl("c1", "2.0", "naver_app_store", CoreApplication.MAKE_TYPE_APPS));
		assertEquals(String.format(CoreApplication.HACKERS_NOTICE, "c1"),
				CoreApplication.makeRecommendUrl("c1", "2.0", "stk_t_store", CoreApplication.MAKE_TYPE_NOTICE));
		// A make type other than the three constants gives null.
		assertNull(CoreApplication.makeRecommendUrl("c1", "2.0", "stk_t_store", 0));
		// The four-argument overload takes the base URL first and appends code, version, market
		// and app=1 as query parameters.
		assertEquals("http://h.example/list.php?code=c1&version=2.0&market=oz_store&app=1",
				CoreApplication.makeRecommendUrl("http://h.example/list.php", "c1", "2.0", "uplus_oz_store"));
	}

	@Test
	public void networkManagerFollowsTheActiveNetwork() {
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(new NetworkManager().isNetworkConneted(context));
		// With the active network info cleared, the check reports no connection.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(new NetworkManager().isNetworkConneted(context));
	}

	@Test
	public void textWidthKeepsTheBackgroundsMinimumAndCountsThePadding() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GradientDrawable background = new GradientDrawable();
		background.setSize(20, 20);
		TextView view = new TextView(activity);
		view.setBackground(background);
		view.setPadding(0, 0, 0, 0);
		view.setText("a");
		// Short text takes the background's minimum width: "a" with zero padding measures 20, the
		// size set on the GradientDrawable.
		assertEquals(20, TextViewUtil.getTextViewWidth(view, Typeface.DEFAULT));

		String longText = "가나다라마바사아자차카타파하 가나다라마바사아자차카타파하";
		view.setText(longText);
		int bare = TextViewUtil.getTextViewWidth(view, Typeface.DEFAULT);
		assertTrue(bare > 20);
		view.setPadding(10, 0, 10, 0);
		// Padding is added on top of the measured text, so 10 left and 10 right add 20. The
		// six-argument overload computes the same width from the text, minimum width, typeface,
		// text size and the two paddings.
		assertEquals(bare + 20, TextViewUtil.getTextViewWidth(view, Typeface.DEFAULT));
		assertEquals(bare + 20, TextViewUtil.getTextViewWidth(longText, 20, Typeface.DEFAULT, view.getTextSize(), 10, 10));
	}

	@Test
	public void pressedStateDarkensTheBackgroundWhileDown() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TextView button = new TextView(activity);
		button.setId(android.R.id.text1);
		button.setBackground(new GradientDrawable());
		activity.setContentView(button);
		// After this call, ACTION_DOWN leaves a colour filter on the background and ACTION_UP
		// removes it.
		new ViewAttrUtil(activity).applyDarkPressedState(button, android.R.id.text1);

		long t = SystemClock.uptimeMillis();
		// MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState. Both events
		// share downTime t, so they form one gesture.
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertNotNull(button.getBackground().getColorFilter());
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
		assertNull(button.getBackground().getColorFilter());
	}
}
