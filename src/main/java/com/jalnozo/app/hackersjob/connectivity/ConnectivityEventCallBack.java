/*
 * Events NetworkChangeReceiver reports; only onNoNetwork is called from it.
 */
package com.jalnozo.app.hackersjob.connectivity;

public interface ConnectivityEventCallBack {
    void onDisconnect();
    void onNoNetwork();
}
