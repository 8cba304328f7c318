/*
 * Turns WebView events into protected hooks that a subclass overrides, for an activity that shows
 * web content. Two anonymous clients forward each WebViewClient and WebChromeClient callback to a
 * matching onClient or onChrome method, and usually then to the platform default; for the boolean
 * callbacks, a hook returning true ends handling. A static CookieSyncManager is created in
 * onCreate, runs between onResume and onPause, and is flushed after each finished page. Links
 * whose decoded form contains .mp4 go to an external video player, and every other navigation is
 * passed to a hook that claims it by default.
 */
package com.jalnozo.app.hackersjob.core;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnozo.app.hackersjob.renewal.BaseActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public abstract class CoreWebActivity extends BaseActivity {
	/**
	 * Holds CoreWebActivity's simple name even in subclasses, because the class literal is fixed
	 * here; it is static and not final, so assigning it from one subclass changes it for all.
	 */
	protected static String TAG = CoreWebActivity.class.getSimpleName();
	/**
	 * Copies LogUtil.DEBUG when the class loads; while that constant is false, every debug-only
	 * branch below is skipped.
	 */
	protected static boolean isDebug = LogUtil.DEBUG;

	/**
	 * Static, so it is created once per process and shared by every subclass instance; onCreate
	 * fills it, while onPause, onResume and onClientPageFinished reach the same singleton through
	 * getInstance.
	 */
	protected static CookieSyncManager mCookieSyncManager;
	protected WebView mWebView;
	protected WebView mWebVeiw_Ev;

	/**
	 * Nothing in this class installs this client, so it takes effect only once it is passed to
	 * setWebViewClient.
	 */
	protected WebViewClient mWebClient = new WebViewClient() {
		public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
			onClientUpdateVisitedHistory(view, url, isReload);
			super.doUpdateVisitedHistory(view, url, isReload);
		}

		public void onFormResubmission(WebView view, Message dontResend, Message resend) {
			onClientFormResubmission(view, dontResend, resend);
			super.onFormResubmission(view, dontResend, resend);
		}

		public void onLoadResource(WebView view, String url) {
			onClientLoadResource(view, url);
			super.onLoadResource(view, url);
		}

		public void onPageFinished(WebView view, String url) {
			onClientPageFinished(view, url);
			super.onPageFinished(view, url);
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			onClientPageStarted(view, url, favicon);
			super.onPageStarted(view, url, favicon);
		}

		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			onClientReceivedError(view, errorCode, description, failingUrl);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
			onClientReceivedHttpAuthRequest(view, handler, host, realm);
			super.onReceivedHttpAuthRequest(view, handler, host, realm);
		}

		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			onClientReceivedSslError(view, handler, error);
			super.onReceivedSslError(view, handler, error);
		}

		public void onScaleChanged(WebView view, float oldScale, float newScale) {
			onClientScaleChanged(view, oldScale, newScale);
			super.onScaleChanged(view, oldScale, newScale);
		}

		public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
			onClientTooManyRedirects(view, cancelMsg, continueMsg);
			super.onTooManyRedirects(view, cancelMsg, continueMsg);
		}

		public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
			onClientUnhandledKeyEvent(view, event);
			super.onUnhandledKeyEvent(view, event);
		}

		// A true hook result tells WebView the key was consumed and skips the default handling.
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			if(onClientShouldOverrideKeyEvent(view, event))
				return true;
			return super.shouldOverrideKeyEvent(view, event);
		}

		// Only the .mp4 check reads the percent-decoded URL; the URL itself is handed on as it
		// came. If decoding fails, the raw URL is checked.
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// For example, a link ending in clip%2Emp4 decodes to clip.mp4 and matches, while the
			// raw string would not.
			String decodedUrl = url;
			try {
				decodedUrl = URLDecoder.decode(url, "UTF-8");
			} catch(UnsupportedEncodingException | IllegalArgumentException e1) {
				e1.printStackTrace();
			}
			
			// Hand .mp4 links to an external video player, if the device has one
			if (decodedUrl.contains(".mp4")){
			    Intent i = new Intent(Intent.ACTION_VIEW);
			    // The undecoded URL goes into the intent, so the player receives exactly what the
			    // page linked to.
			    i.setDataAndType(Uri.parse(url), "video/*");
			    try {
			        startActivity(i);
			        return true;
			    } catch (ActivityNotFoundException e) {
			        e.printStackTrace();
			    }
			}
			
			// Reached for every non-.mp4 link and for .mp4 links that no app could open; super
			// runs only when the hook returns false.
			if(onClientShouldOverrideUrlLoading(view, url))
				return true;
			return super.shouldOverrideUrlLoading(view, url);
		}
		
	};

	/**
	 * Forwards each chrome event to an onChrome hook in the same way; the two getters use the
	 * hook's value unless it is null. It takes effect only once passed to setWebChromeClient.
	 */
	protected WebChromeClient mChromeClient = new WebChromeClient() {
		@Override
		public Bitmap getDefaultVideoPoster() {
			Bitmap bmp = getChromeDefaultVideoPoster();
			if(bmp != null)
				return bmp;
			return super.getDefaultVideoPoster();
		}

		@Override
		public View getVideoLoadingProgressView() {
			View view = getChromeVideoLoadingProgressView();
			if(view != null)
				return view;
			return super.getVideoLoadingProgressView();
		}

		public void getVisitedHistory(ValueCallback<String[]> callback) {
			getChromeVisitedHistory(callback);
			super.getVisitedHistory(callback);
		}

		public void onCloseWindow(WebView window) {
			onChromeCloseWindow(window);
			super.onCloseWindow(window);
		}

		// The hook's boolean is not used here; the answer always comes from super.
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			onChromeConsoleMessage(consoleMessage);
			return super.onConsoleMessage(consoleMessage);
		}

		public void onConsoleMessage(String message, int lineNumber, String sourceID) {
			onChromeConsoleMessage(message, lineNumber, sourceID);
			super.onConsoleMessage(message, lineNumber, sourceID);
		}

		// As with console messages, the hook is only notified, and whether a window is created is
		// decided by super.
		public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
			onChromeCreateWindow(view, isDialog, isUserGesture, resultMsg);
			return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
		}

		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota,
				WebStorage.QuotaUpdater quotaUpdater) {
			onChromeExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
			super.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
		}

		public void onGeolocationPermissionsHidePrompt() {
			onChromeGeolocationPermissionsHidePrompt();
			super.onGeolocationPermissionsHidePrompt();
		}

		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			onChromeGeolocationPermissionsShowPrompt(origin, callback);
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

		public void onHideCustomView() {
			onChromeHideCustomView();
			super.onHideCustomView();
		}

		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			try {
				// The page URL is percent-decoded before both the hook and super see it, so a%20b
				// reaches them as a b.
				url = URLDecoder.decode(url, "UTF-8");
			} catch(UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// A hook that returns true takes over the dialog and, under WebChromeClient's
			// contract, must later call confirm or cancel on result, or the page stays blocked.
			if(onChromeJsAlert(view, url, message, result))
				return true;
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
			if(onChromeJsBeforeUnload(view, url, message, result))
				return true;
			return super.onJsBeforeUnload(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			if(onChromeJsConfirm(view, url, message, result))
				return true;
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			if(onChromeJsPrompt(view, url, message, defaultValue, result))
				return true;
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

		@Override
		public boolean onJsTimeout() {
			if(onChromeJsTimeout())
				return true;
			return super.onJsTimeout();
		}

		public void onProgressChanged(WebView view, int newProgress) {
			onChromeProgressChanged(view, newProgress);
			super.onProgressChanged(view, newProgress);
		}

		// WebChromeClient no longer has this callback (the app cache is gone), so nothing calls it.
		public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
			onChromeReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
		}

		public void onReceivedIcon(WebView view, Bitmap icon) {
			onChromeReceivedIcon(view, icon);
			super.onReceivedIcon(view, icon);
		}

		public void onReceivedTitle(WebView view, String title) {
			onChromeReceivedTitle(view, title);
			super.onReceivedTitle(view, title);
		}

		public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
			onChromeReceivedTouchIconUrl(view, url, precomposed);
			super.onReceivedTouchIconUrl(view, url, precomposed);
		}

		public void onRequestFocus(WebView view) {
			onChromeRequestFocus(view);
			super.onRequestFocus(view);
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			onChromeShowCustomView(view, callback);
			super.onShowCustomView(view, callback);
		}

	};

	/**
	 * Lists the cache directory on every resource load, even when logging is off; the file names
	 * are only logged when isDebug is set.
	 */
	protected void onClientLoadResource(WebView view, String url) {
		File dir = this.getCacheDir();
		String[] cacheList = dir.list();
		if(isDebug) {
			for(String name : cacheList) {
				LogUtil.d(TAG, String.format("onClientLoadResource name : %s ", name));
			}
		}
	}

	protected void onClientPageFinished(WebView view, String url) {
		// Pushes the in-memory cookies to storage after every finished page, in addition to the
		// periodic sync started in onResume.
		CookieSyncManager.getInstance().sync();
	}

	protected void onClientPageStarted(WebView view, String url, Bitmap favicon) {
		if(isDebug)
			LogUtil.d(TAG, "onClientPageStarted URL : " + url);
	}
	
	protected void onClientReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		if(isDebug)
			LogUtil.d(TAG, "onClientReceivedError URL : " + failingUrl + ", errorCode : " + errorCode + ", description : " + description);
	}
	
	/**
	 * With logging on, this logs the URL through the deprecated single-argument decode.
	 */
	protected boolean onClientShouldOverrideUrlLoading(WebView view, String url) {
		if(isDebug)
			LogUtil.d(TAG, "onClientShouldOverrideUrlLoading URL : " + URLDecoder.decode(url));
		// Returning true makes shouldOverrideUrlLoading report every navigation as handled, so
		// WebView loads none itself; override and return false, or load the URL yourself, for
		// pages to change.
		return true;
	}
	
	protected void onChromeProgressChanged(WebView view, int newProgress) {
		// Forwards the WebView's load progress, which it reports on a 0–100 scale, to the activity
		// window's progress indicator, which takes 0–10000.
		this.setProgress(newProgress * 100);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Only the first activity in the process creates the instance, and later ones reuse it;
		// createInstance has to run before any getInstance call, which the lifecycle order of
		// onCreate before onResume ensures here.
		if(mCookieSyncManager == null)
			mCookieSyncManager = CookieSyncManager.createInstance(getApplicationContext());
	}
	
	@Override
	protected void onPause() {
		// Stops the periodic cookie sync while the activity is not in the foreground; onResume
		// restarts it.
		CookieSyncManager.getInstance().stopSync();
		super.onPause();
	}

	protected void onResume() {
		CookieSyncManager.getInstance().startSync();
		super.onResume();
	}

	/**
	 * The hooks from here on are defaults: they do nothing or return null or false, so each
	 * forwarded event ends in the platform's own handling until a subclass overrides it.
	 */
	protected Bitmap getChromeDefaultVideoPoster() {
		return null;
	}

	protected View getChromeVideoLoadingProgressView() {
		return null;
	}

	protected void getChromeVisitedHistory(ValueCallback<String[]> callback) {

	}

	protected void onChromeCloseWindow(WebView window) {

	}

	protected boolean onChromeConsoleMessage(ConsoleMessage consoleMessage) {
		return false;
	}

	protected void onChromeConsoleMessage(String message, int lineNumber, String sourceID) {

	}

	protected boolean onChromeCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
		return false;
	}

	protected void onChromeExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
			long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {

	}

	protected void onChromeGeolocationPermissionsHidePrompt() {

	}

	protected void onChromeGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

	}

	protected void onChromeHideCustomView() {

	}

	/**
	 * Receives the already-decoded URL from onJsAlert, unlike the confirm, prompt and
	 * before-unload hooks, which get it as it came.
	 */
	protected boolean onChromeJsAlert(WebView view, String url, String message, JsResult result) {
		return false;
	}
	
	protected boolean onChromeJsConfirm(WebView view, String url, String message, JsResult result) {
		return false;
	}
	
	protected boolean onChromeJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		return false;
	}
	
	protected boolean onChromeJsTimeout() {
		return false;
	}

	protected boolean onChromeJsBeforeUnload(WebView view, String url, String message, JsResult result) {
		return false;
	}

	protected void onChromeReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {

	}

	protected void onChromeReceivedIcon(WebView view, Bitmap icon) {

	}

	protected void onChromeReceivedTitle(WebView view, String title) {

	}

	protected void onChromeReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {

	}

	protected void onChromeRequestFocus(WebView view) {

	}

	protected void onChromeShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {

	}

	protected void onClientFormResubmission(WebView view, Message dontResend, Message resend) {

	}

	protected void onClientReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {

	}

	protected void onClientReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

	}

	protected void onClientScaleChanged(WebView view, float oldScale, float newScale) {

	}

	/**
	 * Return true to consume the key before WebView sees it; the default false keeps WebView's own
	 * key handling.
	 */
	protected boolean onClientShouldOverrideKeyEvent(WebView view, KeyEvent event) {
		return false;
	}

	protected void onClientTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {

	}

	protected void onClientUnhandledKeyEvent(WebView view, KeyEvent event) {

	}

	protected void onClientUpdateVisitedHistory(WebView view, String url, boolean isReload) {

	}

}
