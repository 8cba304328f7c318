/*
 * Six request stages, from idle through sending to success, failure or cancel.
 */
package com.jalnozo.app.wantto.repository

enum class WANT_HACKERS_STATE {
    IDLE, REQUEST_WATN_HACKERS, SENDING, SUCCESS, FAIL, CANCEL
}
