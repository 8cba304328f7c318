/*
 * Keeps four upload slots, the chosen media type and a running byte total as LiveData, and
 * prepares and sends their files. compress writes each slot's compressFile from its oriFile.
 * Photos are downsampled, turned upright from EXIF and saved as JPEG. Videos are handed to
 * VideoController, which reports progress into the slot. postFileUpload later reads those
 * compressFile paths into one multipart request.
 */
package com.jalnozo.app.wantto.repository

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.os.Environment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.jalnozo.app.wantto.base.media.VideoController
import com.jalnozo.app.wantto.model.UploadFile
import com.jalnozo.app.wantto.model.WantHackersData
import com.jalnozo.app.wantto.utils.NetworkUtil

import io.reactivex.Flowable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.FileOutputStream

import okhttp3.MultipartBody

class MediaRepository(
    val networkUtil: NetworkUtil,
    context: Context
) : BaseRepository() {

    companion object {
        const val MB = 1024 * 1024.0f
        const val COMPRESS_QUALTY = 90
        /**
         * Used as inSampleSize, so the decoder halves width and height: a 4000x3000 photo decodes
         * to 2000x1500, a quarter of the pixels.
         */
        const val COMPRESS_SIZE = 2
        const val MAX_FILE_SIZE = 1024 * 1024 * 50  // 50mb

        const val MEDIA_IMAGE = "image/*"
        const val MEDIA_VIDEO = "video/*"
        const val MEDIA_ALL = "image/* video/*"
    }

    val _mediaType = MutableLiveData<MEDIA_TYPE>().apply { postValue(MEDIA_TYPE.CAMERA_TYPE) }
    /**
     * The slots are posted, not set, so value stays null until the main thread runs;
     * updateFileSize and postFileUpload then see no items.
     */
    val _uploadItems = MutableLiveData<ArrayList<UploadFile>>().apply {
        postValue(
            arrayListOf(
                UploadFile(), UploadFile(),
                UploadFile(), UploadFile()
            )
        )
    }
    val _fileSize = MutableLiveData<Int>().apply { postValue(0) }

    val fileSize: LiveData<Int>
        get() = _fileSize

    val uploadItems: LiveData<ArrayList<UploadFile>>
        get() = _uploadItems

    val mediaType: LiveData<MEDIA_TYPE>
        get() = _mediaType


    /**
     * The size resets to 0, but the slots themselves are left as they are.
     */
    fun setMediaType(type: MEDIA_TYPE) {
        _mediaType.postValue(type)
        _fileSize.postValue(0)
    }

    fun updateFileSize() {
        var size = 0;
        // This sums the original files, not the compressed ones; a null or missing file adds 0.
        // Three 10 MB files give 31457280.
        _uploadItems.value?.forEach { size += it.oriFile?.length()?.toInt() ?: 0 }
        _fileSize.postValue(size)
    }

    // 파일 가용 량 체크
    fun isFileSystemAvailable(): Boolean {
        val rootRir = Environment.getExternalStorageDirectory()
        // Free space must exceed 52428800 bytes strictly.
        return rootRir.freeSpace > MAX_FILE_SIZE    // 50mb
    }

    /**
     * The photo branch decodes, rotates and writes on the calling thread.
     */
    fun compress(uploadFile: UploadFile, mediaType: MEDIA_TYPE) {
        when (mediaType) {
            MEDIA_TYPE.CAMERA_TYPE -> {
                // A slot without an original file is skipped.
                uploadFile.oriFile?.let {
                    val opts = BitmapFactory.Options().apply {
                        this.inSampleSize = COMPRESS_SIZE
                    }
                    val exif = ExifInterface(it.absolutePath)
                    // A missing tag falls back to normal, which maps to 0 degrees.
                    val exifOrientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL
                    )
                    val exifDegree = exifOrientationToDegrees(exifOrientation)

                    // If decoding returns null, rotate passes the null through and no compressed
                    // file is written.
                    rotate(
                        BitmapFactory.decodeFile(it.absolutePath, opts),
                        exifDegree
                    )?.also { bitmap ->
                        FileOutputStream(uploadFile.compressFile).use { out ->
                            bitmap.compress(
                                Bitmap.CompressFormat.JPEG,
                                COMPRESS_QUALTY,
                                out
                            )
                        }
                    }
                }
            }

            MEDIA_TYPE.VIDEO_TYPE -> {
                VideoController.getInstance().convertVideo(
                    uploadFile.oriFile?.absolutePath,
                    uploadFile.compressFile?.absolutePath,
                    3,
                    Consumer {
                        // postValue lets this callback run on any thread.
                        uploadFile._progress.postValue(it.toInt())
                    }
                )
            }
        }
    }

    /**
     * Returns the input unchanged when degree is 0, the bitmap is null or memory runs out.
     * Otherwise it returns a new bitmap and recycles the input, so callers must not reuse the
     * input after a successful rotation.
     */
    fun rotate(bitmap: Bitmap?, degree: Int): Bitmap? {
        var rotatedBitmap: Bitmap? = bitmap

        if (degree != 0 && rotatedBitmap != null) {
            val w = rotatedBitmap.width
            val h = rotatedBitmap.height

            val mtx = Matrix()
            // Rotating about the centre lets createBitmap fit the result: 90 degrees turns
            // 2000x1500 into 1500x2000.
            mtx.setRotate(degree.toFloat(), w / 2.toFloat(), h / 2.toFloat()) // PIVOT POINT

            try {
                val converted =
                    Bitmap.createBitmap(rotatedBitmap, 0, 0, w, h, mtx, true)
                if (rotatedBitmap != converted) {
                    rotatedBitmap.recycle()
                    rotatedBitmap = converted
                }
            } catch (ex: OutOfMemoryError) {
                // 메모리가 부족하여 회전을 시키지 못할 경우 그냥 원본을 반환합니다.
                ex.printStackTrace()
            }
        }

        return rotatedBitmap
    }

    /**
     * Flipped, transposed and undefined orientations all map to 0, so those photos are not
     * rotated.
     */
    fun exifOrientationToDegrees(exifOrientation: Int): Int {
        return if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            90
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            180
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            270
        } else 0
    }

    fun postFileUpload(): Flowable<WantHackersData> {
        // Parts are collected when this is called, not on subscription; slots without a
        // compressFile are left out, and the list may be empty.
        val parts = arrayListOf<MultipartBody.Part>()

        _uploadItems.value?.forEach {
            it.compressFile?.let { file ->
                parts.add(networkUtil.prepareFilePart(file.absolutePath))
            }
        }

        // Only the subscription runs on the io scheduler; the caller picks where results are
        // observed.
        return networkUtil.retrofitWantHackers.PostFileUpload(
            parts
        ).subscribeOn(Schedulers.io())
    }
}
