/*
 * Callback for a WheelView whose value moved from oldVal to newVal.
 */
package com.jalnozo.core.wheelwidget;

public interface OnWheelChangedListener {
	
	void onChanged(WheelView wheel, int oldVal, int newVal);
}
