package com.jalnozo.core.wheelwidget;

/**
 * Gives the wheel its item count, the text at each index, and the length of the longest text.
 */
public interface WheelAdapter {

	/**
	 * Gets items count
	 * 항목의 수를 반환한다.
	 * @return the count of wheel items
	 */
	public int getItemsCount();
	
	/**
	 * Gets a wheel item by index
	 * @param index the item index
	 * @return the wheel item text
	 */
	public String getItem(int index);
	
	/**
	 * Gets maximum item length.
	 * 가장 긴 문자열의 길이를 반환한다.
	 * @return the maximum item length
	 */
	public int getMaximumLength();
}
