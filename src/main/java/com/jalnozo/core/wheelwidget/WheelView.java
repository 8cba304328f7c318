/*
 * Draws a vertical picker for the items of a WheelAdapter and turns it by touch drags.
 * onTouchEvent adds each move's vertical distance to scrollingOffset and spends whole item heights
 * of that offset on setCurrentItem, which clamps the index and notifies the changing listeners.
 * onDraw paints the rows around currentItem, shifted by whatever offset is left. Measuring,
 * drawing and the item height all derive from the paint's text size. scrolling makes the started
 * and finished callbacks come in pairs for each drag.
 */
package com.jalnozo.core.wheelwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of the items of a WheelAdapter. Dragging turns it one item per item height;
 * the changing listeners get each change of the current item and the scrolling listeners the
 * start and the end of each drag.
 */
public class WheelView extends View {

	/**
	 * Sets the measured height (five item heights) and the draw loop's range: 5 / 2 is 2 in
	 * integer division, so rows -3 to 3 are drawn around the current item.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean scrolling;
	private float lastY;
	/**
	 * Drag distance not yet turned into whole items, in pixels. The move handling keeps it
	 * strictly between minus and plus one item height, and it is zeroed on down, up and cancel.
	 */
	private float scrollingOffset;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(24 * context.getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Moves to index (kept within the items) and tells the changing listeners. */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		// Clamps into 0..count-1. With 10 items, 12 becomes 9 and -1 becomes 0. When the clamped
		// value equals currentItem, no listener is called.
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/** Height of one item in pixels. */
	public int getItemHeight() {
		// With the 24 sp text size at a scaled density of 2, the text size is 48 px and one item
		// is 72 px.
		return (int) (paint.getTextSize() * 1.5f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int chars = adapter == null ? 0 : adapter.getMaximumLength();
		// Width is the width of one "0" times the adapter's maximum length, at least one
		// character, plus horizontal padding.
		int width = (int) (paint.measureText("0") * Math.max(chars, 1)) + getPaddingLeft() + getPaddingRight();
		int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null) {
			return;
		}
		int itemHeight = getItemHeight();
		// Vertical centre of the current row, moved by the part of the drag not yet spent on whole
		// items.
		float centerY = getHeight() / 2f + scrollingOffset;
		// One row more than fits on each side, so a row sliding in during a partial drag is
		// already drawn.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= adapter.getItemsCount()) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			paint.setColor(i == 0 ? 0xFF000000 : 0xFF888888);
			// Subtracting half of ascent plus descent centres the glyphs vertically on the row's
			// line, not just their baseline.
			canvas.drawText(text, getWidth() / 2f, centerY + i * itemHeight - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				scrollingOffset = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!scrolling) {
					scrolling = true;
					for (OnWheelScrollListener listener : scrollingListeners) {
						listener.onScrollingStarted(this);
					}
				}
				// Adds only this event's delta, so lastY must be updated right after.
				scrollingOffset += event.getY() - lastY;
				lastY = event.getY();
				int itemHeight = getItemHeight();
				// Dragging up turns to the next items, dragging down to the previous ones.
				while (scrollingOffset <= -itemHeight) {
					scrollingOffset += itemHeight;
					setCurrentItem(currentItem + 1);
				}
				while (scrollingOffset >= itemHeight) {
					scrollingOffset -= itemHeight;
					setCurrentItem(currentItem - 1);
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The leftover partial offset is dropped, so the wheel snaps to the current item
				// when the finger lifts.
				scrollingOffset = 0;
				if (scrolling) {
					scrolling = false;
					for (OnWheelScrollListener listener : scrollingListeners) {
						listener.onScrollingFinished(this);
					}
				}
				invalidate();
				break;
		}
		return true;
	}
}
