/*
 * Background service that listens for connectivity-change broadcasts while it runs. When neither
 * the Wi-Fi check nor the general connection check passes, it calls the application's showExitApp.
 * The receiver is registered in onCreate and unregistered in onDestroy. onBind returns null, so
 * clients cannot bind to it.
 */
package com.jalnozo.receiver.job;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.jalnozo.app.hackersjob.HackersJobApplication;
import com.jalnozo.core.network.NetworkManager;

public class NetworkService extends Service{

	Context applicationContext;
	IntentFilter	mWifiFilter;
	HackersJobApplication _application;
	String TAG = "test";
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		applicationContext = getApplicationContext();
		
		mWifiFilter = new IntentFilter();
		mWifiFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		
		registerReceiver(mWifiReceiver, mWifiFilter);
		// The cast requires the app's Application class to be HackersJobApplication; otherwise
		// onCreate throws ClassCastException.
		_application =(HackersJobApplication)applicationContext.getApplicationContext();
	}

	
	
	@Override
	public void onDestroy() {
		
		unregisterReceiver(mWifiReceiver);
	}
	
	private final BroadcastReceiver mWifiReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			if(!isOnline()) {
				_application.showExitApp();
			}
		}
	};	
	
	private boolean isOnline() {
		NetworkManager nm = new NetworkManager();
		boolean wifi = nm.checkAvailForWiFiNetwork(applicationContext);
		boolean conn = nm.isNetworkConneted(applicationContext);
		
		return (wifi || conn) ? true : false;
	}
}
