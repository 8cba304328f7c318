/*
 * Expandable-list activity base that sets TAG in onCreate to the class name minus the app package
 * prefix, and offers a call that keeps the window's screen on.
 */
package com.jalnozo.core;

import android.app.ExpandableListActivity;
import android.os.Bundle;
import android.view.WindowManager;

public class CoreExpandableListActivity extends ExpandableListActivity {
	
	protected String TAG = null;	
	public void disableScreenTurnOff() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.TAG = this.getClass().getName().replace(this.getPackageName() +".", "");
		
	}

}
