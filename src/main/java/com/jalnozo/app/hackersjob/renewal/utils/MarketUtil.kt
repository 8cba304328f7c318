/*
 * Picks a download URL and a market label from the package name of the installer that put this app
 * on the device, as reported by the package manager. Three listed installer names map to the ONE
 * URL and "stk_t_store"; any other value falls to the Google entries, including a null name.
 */
package com.jalnozo.app.hackersjob.renewal.utils

import com.jalnozo.app.hackersjob.HackersJobApplication

object MarketUtil {

    fun getMarketDownUrl(): String {
        // Both methods branch on the same three names, so a new store must be added to each.
        return when (HackersJobApplication.getGlobalApplicationContext().packageManager.getInstallerPackageName(HackersJobApplication.getGlobalApplicationContext().packageName)) {
            "com.skt.skaf.A000Z00040" -> JobConf.ONE_DOWNLOAD_URL
            "com.kt.olleh.storefront", "android.lgt.appstore" -> JobConf.ONE_DOWNLOAD_URL
            else -> JobConf.GOOGLE_DOWNLOAD_URL
        }
    }

    fun getMarket(): String {
        return when (HackersJobApplication.getGlobalApplicationContext().packageManager.getInstallerPackageName(HackersJobApplication.getGlobalApplicationContext().packageName)) {
            "com.skt.skaf.A000Z00040" -> "stk_t_store"
            "com.kt.olleh.storefront", "android.lgt.appstore" -> "stk_t_store"
            else -> "google_android_market"
        }
    }
}
