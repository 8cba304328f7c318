/*
 * Callbacks marking the start and end of a WheelView's scrolling.
 */
package com.jalnozo.core.wheelwidget;

public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);	
	
	void onScrollingFinished(WheelView wheel);
}
