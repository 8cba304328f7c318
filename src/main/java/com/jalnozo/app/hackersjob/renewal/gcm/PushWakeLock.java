package com.jalnozo.app.hackersjob.renewal.gcm;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the CPU awake while an incoming push is turned into a notification.
 */
public class PushWakeLock {

    /** The lock lets go by itself after this long. */
    private static final long TIMEOUT_MS = 10 * 1000L;

    static void acquireCpuWakeLock(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "hackersjob:push");
        wakeLock.acquire(TIMEOUT_MS);
    }
}
