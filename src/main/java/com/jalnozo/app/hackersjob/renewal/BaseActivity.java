/*
 * Base activity that ties every screen to the application object, watches connectivity, and hands
 * file-chooser results back to a WebView upload callback. onCreate stores the application in a
 * static field and registers this activity with it. It also registers a connectivity receiver,
 * which onDestroy unregisters. The receiver reports through onNoNetwork, which shows at most one
 * blocking network dialog at a time. Code that starts the chooser with REQUEST_FILE_CHOOSER sets
 * one of the two public callbacks first, and onActivityResult answers it and clears it.
 */
package com.jalnozo.app.hackersjob.renewal;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.ValueCallback;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.jalnozo.app.hackersjob.HackersJobApplication;
import com.jalnozo.app.hackersjob.R;
import com.jalnozo.app.hackersjob.connectivity.ConnectivityEventCallBack;
import com.jalnozo.app.hackersjob.connectivity.NetworkChangeReceiver;
import com.jalnozo.app.hackersjob.core.LogUtil;
import com.jalnozo.app.hackersjob.renewal.web.WebChromeClientExtend;
import com.jalnozo.app.wantto.WantHackersActivity;

public class BaseActivity extends AppCompatActivity implements ConnectivityEventCallBack {

	/**
	 * Null until onCreate runs; log calls made before that get a null tag.
	 */
	protected  String TAG;
	/**
	 * Static and shared by every activity, so it holds whichever application instance the latest
	 * onCreate stored; getHackersJobApplication returns null before any activity has been created.
	 */
	private static HackersJobApplication mHapp;

	public static final int DIALOG_NET_ERROR = 998;
	NetworkChangeReceiver mNetworkChangeReceiver;
	ConnectivityEventCallBack mConnectivityEventCallBack;
	/**
	 * Set when the network dialog opens and cleared by either button, so repeated onNoNetwork
	 * calls while it is showing add no second dialog.
	 */
	private boolean mNetDlgShowFlag = false;

	// File chooser callbacks
	public ValueCallback<Uri> mUploadMessage;
	/**
	 * mUploadMessage serves releases before Lollipop and mFilePathCallback serves Lollipop and
	 * later; each is nulled after it is answered, so a pending request receives exactly one value.
	 */
	public ValueCallback<Uri[]> mFilePathCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// Loads and initializes AsyncTask on the calling thread; if the class is missing, the
			// error is only printed.
			Class.forName("android.os.AsyncTask");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		// If the application id is a prefix of the class name, it is dropped:
		// com.jalnozo.app.hackersjob.renewal.BaseTimerActivity becomes
		// "renewal.BaseTimerActivity".
		TAG = getClass().getName().replace(getPackageName() + ".", "");

		// The cast requires the application class to be HackersJobApplication; any other class
		// throws ClassCastException here.
		mHapp = (HackersJobApplication) getApplicationContext();
		mHapp.setContext(this);
		mHapp.addList(this);
		// Must come before initNetworkChangeReceiver, because the receiver is built with this
		// callback and would otherwise get null.
		mConnectivityEventCallBack = this;
		initNetworkChangeReceiver();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.e("resultCode:: ", String.valueOf(resultCode));

		// Only REQUEST_FILE_CHOOSER with RESULT_OK delivers a chosen file; without a data string the
		// callback gets null, as for a cancelled chooser.
		if (requestCode == WebChromeClientExtend.REQUEST_FILE_CHOOSER && resultCode == Activity.RESULT_OK) {
			LogUtil.e(TAG, "this--------fiele...");

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// No request is pending, so the result is passed to super again and ignored here.
				if(mFilePathCallback == null){
					super.onActivityResult(requestCode, resultCode, data);
					return;
				}
				Uri result = getResultUri(data);

				// A single chosen Uri is wrapped in a one-element array; a missing Uri stays null,
				// just as a cancelled chooser does.
				mFilePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
				mFilePathCallback = null;

			} else {
				if(mUploadMessage == null){
					super.onActivityResult(requestCode, resultCode, data);
					return;
				}

				Uri mResult = getResultUri(data);

				mUploadMessage.onReceiveValue(mResult);
				mUploadMessage = null;

			}

		} else {
			// A cancelled chooser or any other request code answers every pending callback with
			// null, so no file request is left open.
			if (mFilePathCallback != null) {
				mFilePathCallback.onReceiveValue(null);
			}

			if(mUploadMessage !=null){
				mUploadMessage.onReceiveValue(null);
			}

			mFilePathCallback = null;
			mUploadMessage = null;

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == R.id.report) {
			Intent i = new Intent(this, WantHackersActivity.class);
			// The colour becomes "#" plus its lowercase ARGB hex; for example, opaque 0xFF3F51B5
			// gives "#ff3f51b5".
			i.putExtra("app_color_key", "#" + Integer.toHexString(getResources().getColor(R.color.colorAccent)));
			i.putExtra("app_code_key", getString(R.string.app_code));	// 지원이 필요한 app_code
			startActivity(i);
		}
		// Every item counts as consumed, including ones this class ignores; BaseTimerActivity
		// handles Home before delegating here.
		return true;
	}

	private Uri getResultUri(Intent data){
		// Returns null when the intent is absent or carries no data string; otherwise it parses
		// that string.
		return data == null || data.getDataString() == null ? null : Uri.parse( data.getDataString() );
	}

	private void initNetworkChangeReceiver(){

		IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		mNetworkChangeReceiver = new NetworkChangeReceiver(mConnectivityEventCallBack);
		registerReceiver(mNetworkChangeReceiver, intentFilter);

	}

	@Override
	public void onNoNetwork() {
		onNoticDialog(this, DIALOG_NET_ERROR);
	}

	@Override
	public void onDisconnect() {

	}

	/**
	 * Only DIALOG_NET_ERROR is handled, and other ids do nothing. OK closes the dialog and
	 * finishes the activity; Cancel only closes the dialog.
	 */
	public void onNoticDialog(final Context mContext, int dialogId) {
		switch (dialogId) {
			case DIALOG_NET_ERROR:{
				if(!mNetDlgShowFlag) {
					mNetDlgShowFlag = true;
					new AlertDialog.Builder(mContext).setCancelable(false)
							.setTitle(getString(R.string.app_name))
							.setMessage(getString(R.string.network_error_message2))
							.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									mNetDlgShowFlag = false;
									dialog.dismiss();
									finish();
								}
							})
							.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									mNetDlgShowFlag = false;
									dialog.dismiss();
								}
							})
							.show();
				}

				break;
			}
		}

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Swallows the hardware menu key, so no options menu opens from it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Pairs with the registration in onCreate; each instance registers its own receiver.
		unregisterReceiver(mNetworkChangeReceiver);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Visibility is reported to Google Analytics in onStart/onStop pairs.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	public static HackersJobApplication getHackersJobApplication() {
		return mHapp;
	}

}
