/*
 * Drives a ten-item WheelView with raw touch events inside a Robolectric activity. It checks where
 * the wheel settles and the order in which listeners fire. One list gathers events from both
 * listeners, so its order shows one change callback for each item passed, bracketed by start and
 * end for each drag.
 */
package com.jalnozo.core.wheelwidget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

	@Test
	public void draggingTurnsTheWheelAndTellsTheListeners() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WheelView wheel = new WheelView(activity);
		wheel.setAdapter(new WheelAdapter() {
			public int getItemsCount() {
				return 10;
			}

			public String getItem(int index) {
				return index + "분";
			}

			public int getMaximumLength() {
				return 3;
			}
		});
		final List<String> events = new ArrayList<String>();
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView w, int oldVal, int newVal) {
				events.add(oldVal + ">" + newVal);
			}
		});
		wheel.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView w) {
				events.add("start");
			}

			public void onScrollingFinished(WheelView w) {
				events.add("end");
			}
		});
		activity.setContentView(wheel);

		// Up by two and a half items, then down past the first item.
		float h = wheel.getItemHeight();
		long t = SystemClock.uptimeMillis();
		// The first drag moves up by two and a half item heights, and the wheel is expected to
		// settle on item 2, with changes 0>1 and 1>2.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 500 - 2.5f * h, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 500 - 2.5f * h, 0));
		assertEquals(2, wheel.getCurrentItem());
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_DOWN, 10, 100, 0));
		// Five item heights down from item 2 would pass item 0, yet the wheel is expected to stop
		// at 0, reporting only 2>1 and 1>0.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 10, 100 + 5 * h, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 100 + 5 * h, 0));

		assertEquals(0, wheel.getCurrentItem());
		assertEquals("[start, 0>1, 1>2, end, start, 2>1, 1>0, end]", events.toString());
	}
}
