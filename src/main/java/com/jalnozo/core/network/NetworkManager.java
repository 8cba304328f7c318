/*
 * Asks the system ConnectivityManager on each call whether the active network, or the Wi-Fi
 * network, is available.
 */
package com.jalnozo.core.network;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkManager {
	public boolean isNetworkConneted(Context context){
		boolean bResult = false;
		
		ConnectivityManager conn_manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the result stays false, so null is never dereferenced.
		if (conn_manager.getActiveNetworkInfo() != null){
			bResult = conn_manager.getActiveNetworkInfo().isAvailable();
		}
		
		return bResult;
	}

	public boolean checkAvailForWiFiNetwork(Context context){
		boolean bResult = false ;

		ConnectivityManager conn_manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		bResult = conn_manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isAvailable();

		return bResult ;
	}
}
