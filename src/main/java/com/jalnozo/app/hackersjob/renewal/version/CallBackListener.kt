/*
 * Utill.updateCheck calls nextProcess when no popup is needed, so the caller can continue.
 */
package com.jalnozo.app.hackersjob.renewal.version

interface CallBackListener {
    fun nextProcess()
}
