/*
 * Dialog base that reapplies immersive full-screen mode every time its window gains focus, and
 * supplies OTL, a touch listener that dims an ImageButton's drawable while it is pressed.
 */
package com.jalnozo.app.hackersjob.renewal;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

public class BaseSimpleDialog extends Dialog {
	public BaseSimpleDialog(Context context) {
		super(context);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus){
			// Immersive sticky fullscreen, hiding status and navigation bars
			getWindow().getDecorView().setSystemUiVisibility(5894);
		}
	}

	protected View.OnTouchListener OTL = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Alpha 200 applies to every action except UP, which restores full opacity 255.
			if(event.getAction() == MotionEvent.ACTION_UP) {
				((ImageButton) v).getDrawable().setAlpha(255);
			}else{
				((ImageButton) v).getDrawable().setAlpha(200);
			}
			// Returning false leaves the event unconsumed, so the button's click listener still
			// fires.
			return false;
		}
	};
}
