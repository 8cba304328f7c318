package com.jalnozo.core.screen;

import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.WindowManager;

// ListActivity 기반 ScreenActivity
public abstract class ScreenListActivity extends ListActivity {

	// 해당 화면Activity의 부모 ScreenManager
	protected ScreenManager		screenManager;
	// 현재 액티비티 화면의 현재 인덱스
	protected int				currentIndex;
	// 현재 화면
	protected Screen			screen;

	// Progress 메시지
	protected String			progessMessage					= "";
	// progress bar
	protected ProgressDialog	progressDialog;

	// progress bar Id
	public static final int		ID_PROGRESS_BAR					= 1001;

	/** 커스텀 애니메이션 여부 (onback fadein / fadeout) */
	protected boolean			isCustomAnimation				= false;

	/** InOut 커스텀 애니메이션 - Default
	 * 
	 * 좌->우 우->좌 (android.R.anim.slide_in_left, android.R.anim.slide_out_right)
	 * */
	protected int				inAnimationID					= android.R.anim.fade_in;
	protected int				outAnimationID					= android.R.anim.fade_out;

	/**
	 * Sets the keep-screen-on flag for this window. It stays set until the window is gone, since
	 * nothing here clears it.
	 */
	public void disableScreenTurnOff() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public void finishScreenActivity() {
		finish();
	}

	// onActivityResult
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// The current screen, if any, gets the result before ListActivity handles it.
		if (screen != null) {
			screen.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		super.finish();
		// overridePendingTransition takes effect only when called right after finish(). It
		// replaces the default exit animation with the in/out pair.
		if (isCustomAnimation) {
			overridePendingTransition(inAnimationID, outAnimationID);
		}
	}

	/* Dialog 처리 */
	@Override
	protected Dialog onCreateDialog(final int id) {
		// ProgressBar 처리
		switch (id) {
			case ID_PROGRESS_BAR:
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(progessMessage);
				// A spinner with no progress value. The message is fixed when the dialog is first
				// created.
				progressDialog.setIndeterminate(true);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setCancelable(false);

				return progressDialog;
			default:
				// 기타 다이얼로그
				return super.onCreateDialog(id);
		}
	}

	/**
	 * Closes the progress dialog only if it is showing. It also drops the cached instance, so the
	 * next showDialog(ID_PROGRESS_BAR) builds a new one with the current progessMessage.
	 */
	public void onCloseProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			this.removeDialog(ID_PROGRESS_BAR);
		}
	}
}
