package com.jalnozo.core.sample;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.jalnozo.core.screen.Screen;
import com.jalnozo.core.screen.ScreenManager;

/*
 * Simple Gesture를 구현한 샘플 화면
 */
public class SampleSimpleGesture extends Screen {

	public SampleSimpleGesture(Context context, int layoutID, ScreenManager parentManager) {
		super(context, layoutID, parentManager);
	}

	/**
	 * The Screen constructor calls initScreen. That means the detector exists before any touch
	 * reaches onTouch.
	 */
	@Override
	protected void initScreen() {
		// 제스처 디텍터 설정
		gestureDetector = new GestureDetector(new ScreenSimpleGestureListener());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return super.onTouch(v, event);
	}

	/**
	 * The horizontal tests run first. A diagonal fling that passes both a horizontal and a
	 * vertical test is reported as left or right.
	 */
	public class ScreenSimpleGestureListener extends GestureDetector.SimpleOnGestureListener {
		protected static final int	SWIPE_MAX_OFF_PATH			= 250;
		protected static final int	SWIPE_MIN_DISTANCE			= 120;
		protected static final int	SWIPE_THRESHOLD_VELOCITY	= 200;

		@Override
		public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX,
				final float velocityY) {
			// Any exception thrown during the checks is swallowed, and no swipe is reported.
			try {
				// right to left swipe
				if ((e1.getX() - e2.getX()) > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					swipeLeft();
					// left to right swipe
				} else if ((e2.getX() - e1.getX()) > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					swipeRight();
				} else if ((e1.getY() - e2.getY()) > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
					swipeUp();
				} else if ((e2.getY() - e1.getY()) > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
					swipeDown();
				}
			} catch (Exception e) {
			}
			// SimpleOnGestureListener.onFling returns false, so the fling is never reported as
			// consumed.
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}

	// 스와이프 좌측
	public void swipeLeft() {
		// 구현된 스와이프 좌측 이벤트
		Toast.makeText(screenContext, "swipeLeft", Toast.LENGTH_SHORT).show();
	}

	// 스와이프 우측
	public void swipeRight() {
		// 구현된 스와이프 우측 이벤트
		Toast.makeText(screenContext, "swipeRight", Toast.LENGTH_SHORT).show();
	}

	// 스와이프 위 방향
	public void swipeUp() {
		//구현된 스와이프 위 방향 이벤트
		Toast.makeText(screenContext, "swipeUp", Toast.LENGTH_SHORT).show();
	}

	// 스와이프 아래 방향
	public void swipeDown() {
		//구현된 스와이프 아래 방향 이벤트
		Toast.makeText(screenContext, "swipeDown", Toast.LENGTH_SHORT).show();
	}
}
