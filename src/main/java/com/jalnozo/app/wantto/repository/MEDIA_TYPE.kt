/*
 * Chooses whether MediaRepository.compress treats a file as photo or video.
 */
package com.jalnozo.app.wantto.repository

enum class MEDIA_TYPE {
    CAMERA_TYPE, VIDEO_TYPE
}
