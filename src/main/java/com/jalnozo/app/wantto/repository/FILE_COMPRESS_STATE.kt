/*
 * Stages a file compression can be in: idle, running, done, failed.
 */
package com.jalnozo.app.wantto.repository

enum class FILE_COMPRESS_STATE {
    IDLE, COMPRESS, COMPLETE, FAIL
}
