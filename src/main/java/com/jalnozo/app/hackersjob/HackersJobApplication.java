package com.jalnozo.app.hackersjob;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.FirebaseApp;
import com.jalnozo.app.hackersjob.renewal.utils.MarketUtil;
import com.jalnozo.core.CoreApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The app's application: its preferences (access notice, push consent and flags, push-server
 * registration, the "not today" day of the notice popup), the Activity in front and the open
 * Activities, and the dialogs and toasts the screens share.
 */
public class HackersJobApplication extends CoreApplication {

	private static final String PREF_ACCESS = "pref_access";
	private static final String PREF_CONFIRMATION_PUSH = "pref_confirmation_push";
	private static final String PREF_CONFIRMATION_PUSH_AD = "pref_confirmation_push_ad";
	private static final String PREF_PUSH = "pref_push";
	private static final String PREF_PUSH_AD = "pref_push_ad";
	private static final String PREF_PUSH_NIGHT_AD = "pref_push_night_ad";
	private static final String PREF_IS_UUID = "pref_is_uuid";
	private static final String PREF_NOTICE_TIME = "pref_notice_time";

	private static HackersJobApplication mInstance;

	public String mAPP_CODE;
	private Context mContext;
	private final List<Activity> mActivityList = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		// What Firebase's init provider does on a phone; a host that starts no manifest providers needs it.
		FirebaseApp.initializeApp(this);
		mAPP_CODE = getString(R.string.app_code);
		APP_CODE = mAPP_CODE;
		try {
			APP_VER = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static HackersJobApplication getGlobalApplicationContext() {
		return mInstance;
	}

	/** The Activity in front, where dialogs and toasts are shown. */
	public void setContext(Context context) {
		mContext = context;
	}

	public void addList(Activity activity) {
		mActivityList.add(activity);
	}

	/** yyyyMMdd of the last "not today" on the notice popup, 0 until then. */
	public int getNoticeTime() {
		return (Integer) getPreferences(PREF_NOTICE_TIME, 0);
	}

	public void setNoticeTime(int noticeTime) {
		putPreferences(new String[]{PREF_NOTICE_TIME}, new Object[]{noticeTime});
	}

	private boolean loadFlag(String key) {
		return (Boolean) getPreferences(key, false);
	}

	private void saveFlag(String key, boolean value) {
		putPreferences(new String[]{key}, new Object[]{value});
	}

	public boolean pref_Load_Access() {
		return loadFlag(PREF_ACCESS);
	}

	public void pref_Save_Access(boolean value) {
		saveFlag(PREF_ACCESS, value);
	}

	public boolean pref_Load_Confirmation_Push() {
		return loadFlag(PREF_CONFIRMATION_PUSH);
	}

	public void pref_Save_Confirmation_Push(boolean value) {
		saveFlag(PREF_CONFIRMATION_PUSH, value);
	}

	public boolean pref_Load_Confirmation_Push_AD() {
		return loadFlag(PREF_CONFIRMATION_PUSH_AD);
	}

	public void pref_Save_Confirmation_Push_AD(boolean value) {
		saveFlag(PREF_CONFIRMATION_PUSH_AD, value);
	}

	public boolean pref_Load_Push() {
		return loadFlag(PREF_PUSH);
	}

	public void pref_Save_Push(boolean value) {
		saveFlag(PREF_PUSH, value);
	}

	public boolean pref_Load_Push_AD() {
		return loadFlag(PREF_PUSH_AD);
	}

	public void pref_Save_Push_AD(boolean value) {
		saveFlag(PREF_PUSH_AD, value);
	}

	public boolean pref_Load_Push_Night_AD() {
		return loadFlag(PREF_PUSH_NIGHT_AD);
	}

	public void pref_Save_Push_Night_AD(boolean value) {
		saveFlag(PREF_PUSH_NIGHT_AD, value);
	}

	/** True once the device is registered with the push server. */
	public boolean getIsUUID() {
		return loadFlag(PREF_IS_UUID);
	}

	public void setIsUUID(boolean value) {
		saveFlag(PREF_IS_UUID, value);
	}

	/** The push and ad consent dialog on the Activity in front; both buttons go to the listener. */
	public void ConfirmationPushAlarm(DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(mContext)
				.setCancelable(false)
				.setTitle(getString(R.string.push_confirm_title))
				.setMessage(getString(R.string.push_confirm_message))
				.setPositiveButton(getString(R.string.push_confirm_agree), listener)
				.setNegativeButton(getString(R.string.push_confirm_disagree), listener)
				.show();
	}

	/** Shows the consent (0) or refusal (1) of push and ad messages, with today's date. */
	public void NoPushNotification(TextView text, int type) {
		showToast(text, getString(type == 0 ? R.string.push_agree_toast : R.string.push_disagree_toast, today()));
	}

	/** Shows the consent (0) or refusal (1) of night-time push messages, with today's date. */
	public void ToastNightPush(int type) {
		View layout = View.inflate(mContext != null ? mContext : this, R.layout.toast_message, null);
		TextView text = layout.findViewById(R.id.tv_toast_message);
		showToast(text, getString(type == 0 ? R.string.push_night_agree_toast : R.string.push_night_disagree_toast, today()));
	}

	private void showToast(TextView text, String message) {
		text.setText(message);
		Toast toast = new Toast(mContext != null ? mContext : this);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(text.getRootView());
		toast.show();
	}

	private static String today() {
		return new SimpleDateFormat("yyyy.MM.dd").format(new Date());
	}

	/** The recommend-apps list for this app, its version and the market it came from. */
	public String get_recommand() {
		return makeRecommendUrl(mAPP_CODE, APP_VER, MarketUtil.INSTANCE.getMarket(), MAKE_TYPE_RECOMMEND);
	}

	/** The network is gone: says so and closes every open Activity. */
	public void showExitApp() {
		Toast.makeText(mContext != null ? mContext : this, R.string.network_exit_message, Toast.LENGTH_LONG).show();
		for (Activity activity : mActivityList) {
			activity.finish();
		}
		mActivityList.clear();
	}
}
