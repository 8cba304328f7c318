/*
 * Application base that names its TAG after the class, keeps typed settings in a private
 * preferences file named by that TAG, and builds request addresses from an app code, version and
 * store string. TAG is set only in onCreate, so getPreferences and putPreferences depend on
 * onCreate having run first. The two static URL builders share one rule: a store name, matched
 * ignoring case, picks an index into MARKET_CODE, and any unmatched name falls back to index 0.
 */
package com.jalnozo.core;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class CoreApplication extends Application {

	public static final String HACKERS_RECOMMEND = "https://www.hackers.co.kr/app/url/icon_url_ad_new.php?json=1&code=%s&version=%s&market=%s&app=1";
	public static final String HACKERS_NOTICE = "https://m.hackers.co.kr/app/notice.php?code=%s&app=1";
	public static final String HACKERS_APPS = "https://m.hackers.co.kr/?m=mobile&front=etc&mode=app_introduce&os=android&code=%s&market=%s";
	
	/**
	 * Entries line up with the MARKET_TYPE_ values, which are used as indexes into this array, so
	 * reordering either one breaks the mapping.
	 */
	public static final String[] MARKET_CODE = new String[] {"google", "t_store", "olleh_market", "oz_store", "n_store"};
	
	public static final int MARKET_TYPE_GOOGLE = 0;
	public static final int MARKET_TYPE_TSTORE = 1;
	public static final int MARKET_TYPE_OLLEH = 2;
	public static final int MARKET_TYPE_UPLUS = 3;
	public static final int MARKET_TYPE_NAVER = 4;
	
	public static final int MAKE_TYPE_RECOMMEND = 1;
	public static final int MAKE_TYPE_APPS = 2;
	public static final int MAKE_TYPE_NOTICE = 3;
	
	protected String TAG = null;
	public static String APP_CODE = null;
	public static String APP_VER = null;
	

	public void onCreate() {
        // Strips the package name plus a dot: with class com.jalnozo.app.App and package
        // com.jalnozo.app, TAG becomes App, while a class whose name lacks that prefix keeps its
        // full name.
        this.TAG = this.getClass().getName().replace(this.getPackageName() +".", "");
		super.onCreate();		
		
	}	
	
	public Bitmap getBitmap(int id, BitmapFactory.Options opts)
	{
		Resources res = getResources();
		Bitmap bitmap = BitmapFactory.decodeResource(res, id, opts);

		return bitmap;
	}
	
	/**
	 * Picks the getter by the runtime type of pDefault, so the default decides which stored type
	 * is read; a null default or another type such as Double returns null.
	 */
	public Object getPreferences(String pKey, Object pDefault)
	{
		if(pDefault instanceof Boolean)
		{
			return getSharedPreferences(TAG, 0).getBoolean(pKey, (Boolean) pDefault);
		}
		else if(pDefault instanceof Integer)
		{
			return getSharedPreferences(TAG, 0).getInt(pKey, (Integer) pDefault);
		}
		else if(pDefault instanceof Float)
		{
			return getSharedPreferences(TAG, 0).getFloat(pKey, (Float) pDefault);
		}
		else if(pDefault instanceof Long)
		{
			return getSharedPreferences(TAG, 0).getLong(pKey, (Long) pDefault);
		}
		else if(pDefault instanceof String)
		{
			return getSharedPreferences(TAG, 0).getString(pKey, (String) pDefault);
		}
		
		return null;
	}
	
	public boolean putPreferences(String [] pKeys, Object [] pValues)
	{
		boolean result = true;
		
		// Mismatched array lengths write nothing and report false.
		if(pKeys.length != pValues.length)
		{
			return false;
		}
		
		SharedPreferences.Editor editor = getSharedPreferences(TAG, 0).edit();
		for(int i = 0, len = pKeys.length; i < len; i++)
		{
			// Values of other types, including null, are skipped without failing the call.
			if(pValues[i] instanceof Boolean)
			{
				editor.putBoolean(pKeys[i], (Boolean) pValues[i]);
			}
			else if(pValues[i] instanceof Integer)
			{
				editor.putInt(pKeys[i], (Integer) pValues[i]);
			}
			else if(pValues[i] instanceof Float)
			{
				editor.putFloat(pKeys[i], (Float) pValues[i]);
			}
			else if(pValues[i] instanceof Long)
			{
				editor.putLong(pKeys[i], (Long) pValues[i]);
			}
			else if(pValues[i] instanceof String)
			{
				editor.putString(pKeys[i], (String) pValues[i]);
			}
		}
		
		// All puts land in one commit, whose boolean result is returned.
		result = editor.commit();
		
		return result;
	}
	
	public static String makeRecommendUrl(String pCode, String pVer, String pMarket, int pMakeType)
	{
		String url = null;
		int markType = 0;
		
		// A null pMarket throws here; for example, STK_T_STORE selects index 1, giving t_store.
		if(pMarket.equalsIgnoreCase("google_android_market") == true) {
			markType = MARKET_TYPE_GOOGLE;
		}
		else if(pMarket.equalsIgnoreCase("stk_t_store") == true) {
			markType = MARKET_TYPE_TSTORE;
		}
		else if(pMarket.equalsIgnoreCase("kt_olleh_market") == true) {
			markType = MARKET_TYPE_OLLEH;
		}
		else if(pMarket.equalsIgnoreCase("uplus_oz_store") == true) {
			markType = MARKET_TYPE_UPLUS;
		}
		else if(pMarket.equalsIgnoreCase("naver_app_store") == true) {
			markType = MARKET_TYPE_NAVER;
		}
		
		// An unmatched pMakeType leaves url null; the notice form uses only pCode.
		switch(pMakeType)
		{
		case MAKE_TYPE_RECOMMEND:
			url = String.format(HACKERS_RECOMMEND, pCode, pVer, MARKET_CODE[markType]);
			break;
			
		case MAKE_TYPE_APPS:
			url = String.format(HACKERS_APPS, pCode, MARKET_CODE[markType]);
			break;
			
		case MAKE_TYPE_NOTICE:
			url = String.format(HACKERS_NOTICE, pCode);
			break;
		}
		
		return url;
	}
	
	public static String makeRecommendUrl(String pJsonUrl, String pCode, String pVer, String pMarket)
	{
		String url = null;
		int markType = 0;
		
		if(pMarket.equalsIgnoreCase("google_android_market") == true) {
			markType = MARKET_TYPE_GOOGLE;
		}
		else if(pMarket.equalsIgnoreCase("stk_t_store") == true) {
			markType = MARKET_TYPE_TSTORE;
		}
		else if(pMarket.equalsIgnoreCase("kt_olleh_market") == true) {
			markType = MARKET_TYPE_OLLEH;
		}
		else if(pMarket.equalsIgnoreCase("uplus_oz_store") == true) {
			markType = MARKET_TYPE_UPLUS;
		}
		else if(pMarket.equalsIgnoreCase("naver_app_store") == true) {
			markType = MARKET_TYPE_NAVER;
		}
		
		// pJsonUrl becomes part of the format string, so any percent sign in it is read as a
		// format specifier.
		url = String.format(pJsonUrl + "?code=%s&version=%s&market=%s&app=1", pCode, pVer, MARKET_CODE[markType]);

		return url;
	}
	
}
