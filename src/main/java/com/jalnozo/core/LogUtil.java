package com.jalnozo.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;

/**
 * @action 로그출력
 * DEBUG 변수값을 true로 바꾸면 로그 메시지를 logcat에 출력한다.  
 * 1. DEBUG 변수값 변경 시 로그찍히는 로그레벨 설명
 * 	public static void e() 가 호출되면 출력되는 로그의 레벨은 ERROR입니다.
 *	public static void w() 가 호출되면 출력되는 로그의 레벨은 WARN입니다.
 *	public static void d() 가 호출되면 출력되는 로그의 레벨은 DEBUG입니다.
 *	public static void i() 가 호출되면 출력되는 로그의 레벨은 INFO입니다.
 *
 */
public class LogUtil {	
	
	private static final String TAG        = LogUtil.class.getName();
	/**
	 * A compile-time constant. While it is false, every method below logs nothing.
	 */
	private static final boolean DEBUG = false;

	public static void w(String msg) {
		w(TAG, msg);
	}

	public static void e(String msg) {
		e(TAG, msg, null);
	}

	public static void e(String msg, Throwable e) {
		e(TAG, msg, e);
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	/**
	 * toString() runs on each element even when DEBUG is false, so a null element still throws
	 * NullPointerException.
	 */
	public static void d(Collection<?> collection) {
		for (Object object : collection) {
			d(object.toString());
		}
	}

	public static void d(Iterable<?> iter) {
		for (Object object : iter) {
			d(object.toString());
		}
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (DEBUG) {
			Log.i(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (DEBUG) {
			Log.e(tag, msg);
		}
	}

	public static void e(String tag, String msg, Throwable e) {
		if (DEBUG) {
			if (e == null) {
				Log.e(tag, msg);
			} else {
				Log.e(tag, msg, e);
			}
		}
	}

	public static void w(String tag, String msg) {
		if (DEBUG) {
			Log.w(tag, msg);
		}
	}
	
	
	/**
	 * Writes to System.out whether or not DEBUG is set.
	 */
	static public void DebugingTest(ArrayList aList){
		
		System.out.println("============ Debugging Parse Data =============");
		
	}
}
