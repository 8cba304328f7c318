/*
 * Checks that ScreenManager stacks each screen that a SampleSimpleGesture builds into the
 * container and shows only the newest one. It also checks that the sample turns a fast leftward
 * drag into a "swipeLeft" toast.
 */
package com.jalnozo.core.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.jalnozo.core.sample.SampleSimpleGesture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreenManagerTest {

	@Test
	public void addedScreenIsShownAndTheSampleReadsSwipes() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout container = new FrameLayout(activity);
		activity.setContentView(container);
		ScreenManager manager = new ScreenManager(container);

		SampleSimpleGesture first = new SampleSimpleGesture(activity, android.R.layout.simple_list_item_1, manager);
		SampleSimpleGesture second = new SampleSimpleGesture(activity, android.R.layout.simple_list_item_1, manager);
		// Idling lets work posted during construction run before the layout is checked.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(2, container.getChildCount());
		// The screen added last is the container's last child; it is visible and the earlier
		// screen is gone.
		assertSame(second.getScreen(), container.getChildAt(1));
		assertEquals(View.GONE, first.getScreen().getVisibility());
		assertEquals(View.VISIBLE, second.getScreen().getVisibility());

		// A quick drag from right to left on the screen shown is a left swipe.
		long t = SystemClock.uptimeMillis();
		View view = second.getScreen();
		// Four events move x from 400 to 150 within 50 ms while y stays at 100.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 200, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 150, 100, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// The toast text is how the sample reports the gesture it recognised.
		assertEquals("swipeLeft", ShadowToast.getTextOfLatestToast());
	}
}
