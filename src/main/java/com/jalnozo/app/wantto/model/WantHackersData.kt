/*
 * Gson-mapped server response containing a success flag, a message and a list of integer file IDs.
 */
package com.jalnozo.app.wantto.model

import com.google.gson.annotations.SerializedName

data class WantHackersData(
    @SerializedName("result") var result : Boolean,
    @SerializedName("msg") var msg : String,
    @SerializedName("file_uid") var file_uid : ArrayList<Int>
)
