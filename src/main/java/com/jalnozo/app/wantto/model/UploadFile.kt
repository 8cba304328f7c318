/*
 * Tracks one attachment through compression. It holds observable state and progress, the original
 * and compressed files, and the running compression Disposable. Writers use the mutable underscore
 * properties, while observers read the LiveData views.
 */
package com.jalnozo.app.wantto.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.annotations.SerializedName
import com.jalnozo.app.wantto.repository.FILE_COMPRESS_STATE

import io.reactivex.disposables.Disposable

import java.io.File

data class UploadFile(
    @SerializedName("state") var _compressState: MutableLiveData<FILE_COMPRESS_STATE> = MutableLiveData<FILE_COMPRESS_STATE>().apply {
        value = FILE_COMPRESS_STATE.IDLE
    },
    @SerializedName("progress") var _progress: MutableLiveData<Int> = MutableLiveData<Int>().apply {
        value = 0
    },
    @SerializedName("oriFile") var oriFile: File? = null,
    @SerializedName("compressFile") var compressFile: File? = null,
    @SerializedName("comprss") var comprss: Disposable? = null
) {
    val compressState: LiveData<FILE_COMPRESS_STATE>
        get() = _compressState
    val progress: LiveData<Int>
        get() = _progress

    // Resets the state to IDLE first, then performs the same cleanup as failData.
    fun clearData() {
        _compressState.setValue(FILE_COMPRESS_STATE.IDLE)
        failData()
    }

    // Unlike clearData, this leaves the compression state as it is, so a failure state remains
    // visible. It uses setValue, so it must be called on the main thread.
    fun failData() {
        comprss?.dispose()
        _progress.setValue(0)
        // Deletes the compressed temporary file from disk before dropping the reference, while the
        // original file is only dereferenced.
        compressFile?.run {
            if (this.exists()) delete()
        }
        compressFile = null
        oriFile = null
    }
}
