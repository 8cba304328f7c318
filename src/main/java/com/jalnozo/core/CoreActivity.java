/*
 * Base activity that, once created, sets TAG to the class name with the package prefix stripped,
 * and can keep the screen on while its window shows.
 */
package com.jalnozo.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

public class CoreActivity extends Activity {
	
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
