/*
 * Lets a fragment report a page change up to its hosting activity.
 */
package com.jalnozo.app.hackersjob.renewal.Fragment;

public interface EventUpActivityCallback {
    public void onPageChange(int pageNum);
}
