/*
 * Gson-mapped lecture identifiers, matching the lectureName, productIdx and lectureNum fields that
 * PostComplain sends.
 */
package com.jalnozo.app.wantto.model

import com.google.gson.annotations.SerializedName

data class LectureInfo(
    @SerializedName("lectureName") var lectureName: String,
    @SerializedName("productIdx") var productIdx: String,
    @SerializedName("lectureNum") var lectureNum: String
)
