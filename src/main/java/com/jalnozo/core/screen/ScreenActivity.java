package com.jalnozo.core.screen;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.WindowManager;

/*
 * ScreenActivity 구현 - 모든 Activity는 해당 Activity를 상속 받아야 함
 */
public abstract class ScreenActivity extends Activity {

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

	/**
	 * InOut 커스텀 애니메이션 - Default
	 * 
	 * 좌->우 우->좌 (android.R.anim.slide_in_left, android.R.anim.slide_out_right)
	 * 
	 */
	protected int				inAnimationID					= android.R.anim.fade_in;
	protected int				outAnimationID					= android.R.anim.fade_out;

	/**
	 * Keeps the display on while this window is visible. Nothing in this class clears the flag.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The current screen sees the result first, then the Activity's own handling runs.
		if (screen != null) {
			screen.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		super.finish();
		// overridePendingTransition has to follow finish() directly to change the exit animation.
		// inAnimationID animates the activity being revealed; outAnimationID animates this one.
		if (isCustomAnimation) {
			// 엑티비티 이동시 애니메이션 적용
			overridePendingTransition(inAnimationID, outAnimationID);
		}
	}

	/** Dialog 처리 */
	@Override
	protected Dialog onCreateDialog(final int id) {

		// ProgressBar 처리
		switch (id) {
			case ID_PROGRESS_BAR:
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(progessMessage);
				// An indeterminate spinner, so no progress value is shown. progessMessage is read
				// only when the dialog is built.
				progressDialog.setIndeterminate(true);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setCancelable(false);

				return progressDialog;
			default:
				// 기타 다이얼로그는 상속으로 처리
				return super.onCreateDialog(id);
		}
	}

	/** 표시 중인 프로그레스 다이얼로그를 닫는다 */
	public void onCloseProgress() {
		// Does nothing when no progress dialog is showing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			// Removing the cached dialog makes the next showDialog(ID_PROGRESS_BAR) rebuild it.
			// The rebuilt dialog picks up the current progessMessage.
			this.removeDialog(ID_PROGRESS_BAR);
		}
	}
}
