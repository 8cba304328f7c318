/*
 * Darkens one view's background while another view is being pressed. It does this by multiplying
 * the background with gray on touch-down and clearing the filter on touch-up. The instance method
 * looks up the background view through the stored Activity, falls back to searching inside the
 * touched view, and then hands off to the static method.
 */
package com.jalnozo.core.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

public class ViewAttrUtil {
	
	private Activity activity;
	
	public static void applyDarkPressedState(final View target, int id, final View parent) {		
		final View background = parent.findViewById(id);

		if(background.getBackground() == null) return;
		target.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				
				if(action == MotionEvent.ACTION_DOWN) {
					background.getBackground().mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
				} else if(action == MotionEvent.ACTION_UP) {
					background.getBackground().clearColorFilter();
				}
				background.invalidate();
				
				// Returning false leaves the event unconsumed, so the target's own click handling
				// still runs.
				return false;
			}
		});		
	}
	
	public ViewAttrUtil(Activity activity) {
		this.activity = activity;
	}
	
	public void applyDarkPressedState(final View target, int id) {
		View parent = activity.findViewById(id);
		
		if(parent == null) {
			parent = target.findViewById(id);
		}		
				
		ViewAttrUtil.applyDarkPressedState(target, id, parent);
	}

}
