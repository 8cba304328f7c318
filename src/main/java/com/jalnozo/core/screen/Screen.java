package com.jalnozo.core.screen;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/*
 * 스크린의 추상 클래스
 * 이후 상속받는 화면 클래스들은 Screen을 상속받게 해야
 * ScreenManager에서 수정 없이 화면에 전환 및 시작이 가능하게 된다.
 */
public abstract class Screen implements View.OnTouchListener, View.OnClickListener {

	/** 스크린 초기화 */
	protected abstract void initScreen();

	/** Log TAG */
	protected final String				TAG;

	/** MessageManger 메세지 처리용 번들 */
	protected static final String		SCREEN_PARAM_BUNDLE_STRING			= "BUNDLE_STRING";

	protected static final String		SCREEN_PARAM_BUNDLE_INT_ARRAY		= "BUNDLE_INT_ARRAY";

	protected static final String		SCREEN_PARAM_BUNDLE_INT				= "BUNDLE_INT";

	protected static final String		SCREEN_PARAM_TITLE					= "TITLE";
	protected static final String		SCREEN_PARAM_PREVIEW				= "PREVIEW";
	protected static final String		SCREEN_PARAM_NEXT					= "NEXT";
	protected static final String		SCREEN_PARAM_KEYWORD_STRING			= "KEYWORD";

	protected static final String		SCREEN_PARAM_ISSHOW					= "ISSHOW";
	protected static final String		SCREEN_PARAM_ISHIDE					= "ISHIDE";

	/** 터치 최초 좌표 - 이동이 없는 경우 해당 값에 따라 이벤트 수행 */
	protected float						touchX, touchY;
	/** 움직인 위치 좌표 - onTouch 이벤트 발생시 완료된 값을 처리 */
	protected float						moveX, moveY;

	/** 스크린에서 사용할 컨텍스트 */
	protected Context					screenContext;
	/** 스크린에서 호출할 핸들러 */
	protected Handler					screenHandler;
	/** 스크린을 매니지먼트 하는 부모 */
	protected ScreenManager				parentManager;
	/** 스크린 화면 */
	protected View						screenView;

	/** 제스처 디텍터 */
	protected GestureDetector			gestureDetector;

	/*
	 * 스크린이 가져야될 이벤트들을 선언 (기본 구현은 아무 동작도 하지 않음)
	 */
	public void setMsgObject(Intent data) {
	}

	/**
	 * ScreenActivity and ScreenListActivity forward their result here when this is their current
	 * screen.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onShow() {
	}

	public void onHide() {
	}

	public void onClick(View v) {
	}

	public void bringToFront() {
		screenView.bringToFront();
	}

	/**
	 * @param context
	 * @param layoutID
	 *            화면 생성 및 속성 설정 및 매니저 초기화 수행
	 */
	public Screen(Context context, int layoutID, ScreenManager parentManager) {
		this.screenContext = context;
		// The Handler binds to the Looper of the constructing thread. A Screen therefore has to be
		// built on a thread that has a Looper, normally the UI thread.
		this.screenHandler = new Handler();
		// The layout is inflated without a parent. getLayoutParams stays null until something adds
		// the view to a parent.
		this.screenView = View.inflate(context, layoutID, null);
		// Every touch on the root view goes to onTouch below.
		this.screenView.setOnTouchListener(this);

		// Strips the package prefix, so com.jalnozo.core.sample.SampleSimpleGesture becomes
		// SampleSimpleGesture. A nested class keeps its Outer$Inner form.
		this.TAG = getClass().getName().replace(getClass().getPackage().getName() + ".", "");
		this.parentManager = parentManager;
		// A Screen may be created without a manager. In that case it is not registered anywhere.
		if (parentManager != null) {
			/* 매니저가 존재하는 경우 */
			parentManager.addScreen(this);
		}
		// initScreen runs inside this superclass constructor, before the subclass constructor body
		// and field initializers. At that point only the fields set above are ready.
		initScreen();
	}

	/**
	 * The Handler wrappers below all use whichever handler is set at the time of the call.
	 */
	public void setHandler(Handler handler) {
		this.screenHandler = handler;
	}

	public View getScreen() {
		return screenView;
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Returns false when no detector is set. The view then does not consume ACTION_DOWN and
		// receives no further events of that gesture.
		return gestureDetector == null ? false : gestureDetector.onTouchEvent(event);
	}

	/*
	 * Activity implement method
	 */
	public boolean bindService(Intent service, ServiceConnection conn, int flags) {
		// These wrappers pass straight through to screenContext, so a Screen can make Context
		// calls directly.
		return screenContext.bindService(service, conn, flags);
	}

	public int checkCallingOrSelfPermission(String permission) {
		return screenContext.checkCallingOrSelfPermission(permission);
	}

	public int checkCallingOrSelfUriPermission(Uri uri, int modeFlags) {
		return screenContext.checkCallingOrSelfUriPermission(uri, modeFlags);
	}

	public int checkCallingPermission(String permission) {
		return screenContext.checkCallingPermission(permission);
	}

	public int checkCallingUriPermission(Uri uri, int modeFlags) {
		return screenContext.checkCallingUriPermission(uri, modeFlags);
	}

	public int checkPermission(String permission, int pid, int uid) {
		return screenContext.checkPermission(permission, pid, uid);
	}

	public int checkUriPermission(Uri uri, int pid, int uid, int modeFlags) {
		return screenContext.checkUriPermission(uri, pid, uid, modeFlags);
	}

	public int checkUriPermission(Uri uri, String readPermission, String writePermission, int pid,
			int uid, int modeFlags) {
		return screenContext.checkUriPermission(uri, readPermission, writePermission, pid, uid,
				modeFlags);
	}

	public Context createPackageContext(String packageName, int flags)
			throws PackageManager.NameNotFoundException {
		return screenContext.createPackageContext(packageName, flags);
	}

	public String[] databaseList() {
		return screenContext.databaseList();
	}

	public boolean deleteDatabase(String name) {
		return screenContext.deleteDatabase(name);
	}

	public boolean deleteFile(String name) {
		return screenContext.deleteFile(name);
	}

	public Context getApplicationContext() {
		return screenContext.getApplicationContext();
	}

	public ApplicationInfo getApplicationInfo() {
		return screenContext.getApplicationInfo();
	}

	public AssetManager getAssets() {
		return screenContext.getAssets();
	}

	public File getCacheDir() {
		return screenContext.getCacheDir();
	}

	public ClassLoader getClassLoader() {
		return screenContext.getClassLoader();
	}

	public ContentResolver getContentResolver() {
		return screenContext.getContentResolver();
	}

	public File getDatabasePath(String name) {
		return screenContext.getDatabasePath(name);
	}

	public File getDir(String name, int mode) {
		return screenContext.getDir(name, mode);
	}

	public File getFileStreamPath(String name) {
		return screenContext.getFileStreamPath(name);
	}

	public File getFilesDir() {
		return screenContext.getFilesDir();
	}

	public PackageManager getPackageManager() {
		return screenContext.getPackageManager();
	}

	public String getPackageName() {
		return screenContext.getPackageName();
	}

	public Resources getResources() {
		return screenContext.getResources();
	}

	public SharedPreferences getSharedPreferences(String name, int mode) {
		return screenContext.getSharedPreferences(name, mode);
	}

	final public String getString(int resId, Object... formatArgs) {
		return screenContext.getString(resId, formatArgs);
	}

	final public String getString(int resId) {
		return screenContext.getString(resId);
	}

	final public CharSequence getText(int resId) {
		return screenContext.getText(resId);
	}

	public FileInputStream openFileInput(String name) throws FileNotFoundException {
		return screenContext.openFileInput(name);
	}

	public FileOutputStream openFileOutput(String name, int mode) throws FileNotFoundException {
		return screenContext.openFileOutput(name, mode);
	}

	public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
		return screenContext.openOrCreateDatabase(name, mode, factory);
	}

	public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter,
			String broadcastPermission, Handler scheduler) {
		return screenContext.registerReceiver(receiver, filter, broadcastPermission, scheduler);
	}

	public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		return screenContext.registerReceiver(receiver, filter);
	}

	public void sendBroadcast(Intent intent, String receiverPermission) {
		screenContext.sendBroadcast(intent, receiverPermission);
	}

	public void sendBroadcast(Intent intent) {
		screenContext.sendBroadcast(intent);
	}

	public void startActivity(Intent intent) {
		screenContext.startActivity(intent);
	}

	public void startIntentSender(IntentSender intent, Intent fillInIntent, int flagsMask,
			int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
		screenContext.startIntentSender(intent, fillInIntent, flagsMask, flagsValues, extraFlags);
	}

	public ComponentName startService(Intent service) {
		return screenContext.startService(service);
	}

	public boolean stopService(Intent service) {
		return screenContext.stopService(service);
	}

	public void unbindService(ServiceConnection conn) {
		screenContext.unbindService(conn);
	}

	public void unregisterReceiver(BroadcastReceiver receiver) {
		screenContext.unregisterReceiver(receiver);
	}

	/*
	 * Handler implemented method
	 */
	/**
	 * Returns a new {@link android.os.Message Message} from the global message
	 * pool. More efficient than creating and allocating new instances. The
	 * retrieved message has its handler set to this instance (Message.target ==
	 * this). If you don't want that facility, just call Message.obtain()
	 * instead.
	 */
	final public Message obtainMessage() {
		return screenHandler.obtainMessage();
	}

	/**
	 * Same as {@link #obtainMessage()}, except that it also sets the
	 * what, obj, arg1, and arg2 members of the returned Message.
	 * 
	 * @param what
	 *            Value to assign to the returned Message.what field.
	 * @param obj
	 *            Value to assign to the returned Message.obj field.
	 * @param arg1
	 *            Value to assign to the returned Message.arg1 field.
	 * @param arg2
	 *            Value to assign to the returned Message.arg2 field.
	 * @return A Message from the global message pool.
	 */
	final public Message obtainMessage(int what, int arg1, int arg2, Object obj) {
		return screenHandler.obtainMessage(what, arg1, arg2, obj);
	}

	/**
	 * Same as {@link #obtainMessage()}, except that it also sets the
	 * what, arg1, and arg2 members of the returned Message.
	 * 
	 * @param what
	 *            Value to assign to the returned Message.what field.
	 * @param arg1
	 *            Value to assign to the returned Message.arg1 field.
	 * @param arg2
	 *            Value to assign to the returned Message.arg2 field.
	 * @return A Message from the global message pool.
	 */
	final public Message obtainMessage(int what, int arg1, int arg2) {
		return screenHandler.obtainMessage(what, arg1, arg2);
	}

	/**
	 * Same as {@link #obtainMessage()}, except that it also sets the
	 * what and obj members of the returned Message.
	 * 
	 * @param what
	 *            Value to assign to the returned Message.what field.
	 * @param obj
	 *            Value to assign to the returned Message.obj field.
	 * @return A Message from the global message pool.
	 */
	final public Message obtainMessage(int what, Object obj) {
		return screenHandler.obtainMessage(what, obj);
	}

	/**
	 * Same as {@link #obtainMessage()}, except that it also sets the
	 * what member of the returned Message.
	 * 
	 * @param what
	 *            Value to assign to the returned Message.what field.
	 * @return A Message from the global message pool.
	 */
	final public Message obtainMessage(int what) {
		return screenHandler.obtainMessage(what);
	}

	final public boolean post(Runnable r) {
		// Only post tolerates a null handler, returning false. The other wrappers dereference
		// screenHandler directly.
		return screenHandler == null ? false : screenHandler.post(r);
	}

	final public boolean postAtFrontOfQueue(Runnable r) {
		return screenHandler.postAtFrontOfQueue(r);
	}

	final public boolean postAtTime(Runnable r, long uptimeMillis) {
		return screenHandler.postAtTime(r, uptimeMillis);
	}

	final public boolean postAtTime(Runnable r, Object token, long uptimeMillis) {
		return screenHandler.postAtTime(r, token, uptimeMillis);
	}

	final public boolean postDelayed(Runnable r, long delayMillis) {
		return screenHandler.postDelayed(r, delayMillis);
	}

	final public void removeCallbacks(Runnable r, Object token) {
		screenHandler.removeCallbacks(r, token);
	}

	final public void removeCallbacks(Runnable r) {
		screenHandler.removeCallbacks(r);
	}

	final public void removeCallbacksAndMessages(Object token) {
		screenHandler.removeCallbacksAndMessages(token);
	}

	final public void removeMessages(int what, Object object) {
		screenHandler.removeMessages(what, object);
	}

	final public void removeMessages(int what) {
		screenHandler.removeMessages(what);
	}

	final public boolean sendEmptyMessage(int what) {
		return screenHandler.sendEmptyMessage(what);
	}

	final public boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
		return screenHandler.sendEmptyMessageAtTime(what, uptimeMillis);
	}

	final public boolean sendEmptyMessageDelayed(int what, long delayMillis) {
		return screenHandler.sendEmptyMessageDelayed(what, delayMillis);
	}

	final public boolean sendMessage(Message msg) {
		return screenHandler.sendMessage(msg);
	}

	final public boolean sendMessageAtFrontOfQueue(Message msg) {
		return screenHandler.sendMessageAtFrontOfQueue(msg);
	}

	public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
		return screenHandler.sendMessageAtTime(msg, uptimeMillis);
	}

	final public boolean sendMessageDelayed(Message msg, long delayMillis) {
		return screenHandler.sendMessageDelayed(msg, delayMillis);
	}

	/*
	 * View implemented method
	 */
	final public View findViewById(int id) {
		// Searches only the inflated screen layout, not the whole activity window.
		return screenView.findViewById(id);
	}

	/**
	 * Height, width and position are 0 until the view has been laid out.
	 */
	final public int getHeight() {
		return screenView.getHeight();
	}

	public void getHitRect(Rect outRect) {
		screenView.getHitRect(outRect);
	}

	public int getId() {
		return screenView.getId();
	}

	public ViewGroup.LayoutParams getLayoutParams() {
		return screenView.getLayoutParams();
	}

	final public int getLeft() {
		return screenView.getLeft();
	}

	final public boolean getLocalVisibleRect(Rect r) {
		return screenView.getLocalVisibleRect(r);
	}

	public void getLocationInWindow(int[] location) {
		screenView.getLocationInWindow(location);
	}

	public void getLocationOnScreen(int[] location) {
		screenView.getLocationOnScreen(location);
	}

	final public int getWidth() {
		return screenView.getWidth();
	}

	public void invalidate() {
		screenView.invalidate();
	}

	public void setVisibility(int visibility) {
		screenView.setVisibility(visibility);
	}
}
