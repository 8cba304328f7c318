/*
 * Builds PopupActivity through Robolectric with a popup type and message in its intent extras,
 * then checks which text and buttons each type shows and what its cancel button does.
 */
package com.jalnozo.app.hackersjob.renewal.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalnozo.app.hackersjob.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The popup's buttons by type (the forced-update and notice popups are covered from the splash). */
@RunWith(RobolectricTestRunner.class)
public class PopupActivityTest {

	private static PopupActivity popup(int type, String msg) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopupActivity.class)
				.putExtra(Utill.getEXTRA_PARAM_TYPE(), type)
				.putExtra(Utill.getEXTRA_PARAM_MSG(), msg);
		// setup() runs create, start and resume, so the layout is inflated and findViewById works
		// on the returned activity.
		return Robolectric.buildActivity(PopupActivity.class, intent).setup().get();
	}

	@Test
	public void optionalUpdateCanBeLeftForLater() {
		// The message extra is null here, yet a fixed text is still expected, so TYPE_INSPECT
		// falls back to a built-in message when none is passed.
		PopupActivity popup = popup(Utill.TYPE_INSPECT, null);
		assertEquals("보다 나은 서비스 이용을 위해\n지금 바로 업데이트 하세요!",
				((TextView) popup.findViewById(R.id.tv_msg)).getText().toString());
		Button later = popup.findViewById(R.id.btn_cancel);
		assertEquals("나중에", later.getText().toString());
		later.performClick();
		assertTrue(popup.isFinishing());
		// Leaving the update for later still finishes with RESULT_OK, not RESULT_CANCELED.
		assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
	}

	@Test
	public void maintenanceOffersOnlyToQuit() {
		PopupActivity popup = popup(Utill.TYPE_TEMP, "02:00까지 점검합니다.");
		assertEquals("02:00까지 점검합니다.", ((TextView) popup.findViewById(R.id.tv_msg)).getText().toString());
		// For TYPE_TEMP the extra's text is shown as given, while the cancel button and the today
		// checkbox are hidden, which leaves one quit button.
		assertEquals(View.GONE, popup.findViewById(R.id.btn_cancel).getVisibility());
		assertEquals("종료", ((Button) popup.findViewById(R.id.btn_ok)).getText().toString());
		assertEquals(View.GONE, popup.findViewById(R.id.cb_today).getVisibility());
	}
}
