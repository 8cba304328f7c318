/*
 * Full-screen dialog that cannot be cancelled, with two image buttons that each call one listener
 * method and then dismiss. onCreate inflates dialog_access before wiring the buttons. Only the
 * confirm button gets OTL's dimming touch feedback.
 */
package com.jalnozo.app.hackersjob.renewal;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.jalnozo.app.hackersjob.R;

public class HackersDialogAccess extends BaseSimpleDialog {

	/**
	 * Must not be null, since both clicks call it without a check.
	 */
	private ExoDialogListener mListener;
	private Context mContext;

	public interface ExoDialogListener {
		void onConfirm();
		void onAccess();
	}

	public HackersDialogAccess(Context context, ExoDialogListener listener) {
		super(context);
		mContext = context;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupDialog();
		initUi();
	}

	private void setupDialog() {
		LayoutInflater inflater = getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog_access, null);

		// Must precede setContentView; requesting a window feature after content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(dialogView);
		// Runs after setContentView so the window fills the screen in both directions.
		getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
		// Back and outside touches are ignored, so the dialog closes only through its buttons.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}


	private void initUi() {
		ImageButton confirmImageBtn = findViewById(R.id.dialog_confirm);
		ImageButton directExamaccessBtn = findViewById(R.id.direct_access_btn);

		directExamaccessBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				// The listener runs before dismiss, while the dialog is still showing.
				mListener.onAccess();
				dismiss();
			}
		});

		confirmImageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onConfirm();
				dismiss();
			}
		});

		confirmImageBtn.setOnTouchListener(OTL);
	}

}
