/*
 * Forwards Android connectivity broadcasts to a ConnectivityEventCallBack supplied at
 * construction.
 */
package com.jalnozo.app.hackersjob.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private static String TAG = "NetworkChangeReceiver";

    ConnectivityEventCallBack callBack;

    public NetworkChangeReceiver(ConnectivityEventCallBack callBack){

        this.callBack = callBack;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // The status is read before the action is checked; only CONNECTIVITY_ACTION with status 0
        // reaches the callback, and onDisconnect is never called from here.
        int status = NetworkUtil.getConnectivityStatusString(context);

        // status 0 means no network connection
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
            if(status == 0){
                callBack.onNoNetwork();
            }
        }
    }


}
