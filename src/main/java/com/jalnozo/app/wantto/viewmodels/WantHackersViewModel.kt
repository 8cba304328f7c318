/*
 * Backs an inquiry form that collects contact details, a message, lecture data and photo or video
 * attachments, then sends them through the two repositories. The form values and attachment list
 * live in WantRepository and MediaRepository, and this class exposes them as read-only LiveData.
 * Text and checkbox watchers write back into the same fields, and one-shot SingleLiveEvents report
 * validation errors and dialog requests. Each attachment is compressed in an RxJava chain that
 * moves between the main and io threads. Sending first checks the fields, then sends at once,
 * waits for compression to finish, or uploads the compressed files and sends their ids.
 */
package com.jalnozo.app.wantto.viewmodels

import android.content.Context
import android.util.Log
import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.jalnozo.app.wantto.WantHackersActivity
import com.jalnozo.app.wantto.base.CheckedWatcher
import com.jalnozo.app.wantto.base.SingleLiveEvent
import com.jalnozo.app.wantto.base.TextWatcherAdapter
import com.jalnozo.app.wantto.model.LectureInfo
import com.jalnozo.app.wantto.model.UploadFile
import com.jalnozo.app.wantto.repository.FILE_COMPRESS_STATE
import com.jalnozo.app.wantto.repository.MEDIA_TYPE
import com.jalnozo.app.wantto.repository.MediaRepository
import com.jalnozo.app.wantto.repository.WANT_HACKERS_STATE
import com.jalnozo.app.wantto.repository.WantRepository
import com.jalnozo.app.wantto.utils.CommonUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.net.URLDecoder

/**
 * Holds no form state of its own; every value getter reads a repository field, so two view models
 * built on the same repositories see the same data.
 */
class WantHackersViewModel(val wantRepository: WantRepository, val mediaRepository: MediaRepository) : BaseViewModel() {

    val name: LiveData<String>
        get() = wantRepository._name

    val email: LiveData<String>
        get() = wantRepository._email

    val address : LiveData<String>
        get() = wantRepository._address

    val tel : LiveData<String>
        get() = wantRepository._tel

    val msg : LiveData<String>
        get() = wantRepository._msg

    val isTel : LiveData<Boolean>
        get() = wantRepository._isTel

    val privateInfo : LiveData<Boolean>
        get() = wantRepository._privateInfo

    val privateInfoMsg : LiveData<Boolean>
        get() = wantRepository._privateInfoMsg

    val questionCategory : LiveData<Int>
        get() = wantRepository._questionCategory

    val emailCategory : LiveData<Int>
        get() = wantRepository._emailCategory

    /**
     * Each watcher writes straight into the repository field that the matching getter above reads,
     * giving the form two-way binding.
     */
    val nameWatcher = TextWatcherAdapter(wantRepository._name)

    val emailWatcher = TextWatcherAdapter(wantRepository._email)

    val addressWatcher = TextWatcherAdapter(wantRepository._address)

    val telWatcher = TextWatcherAdapter(wantRepository._tel)

    val msgWatcher = TextWatcherAdapter(wantRepository._msg)

    val privateInfoWatcher = CheckedWatcher(wantRepository._privateInfo)

    val privateInfoMsgWatcher = CheckedWatcher(wantRepository._privateInfoMsg)

    val mediaType : LiveData<MEDIA_TYPE>
        get() = mediaRepository._mediaType

    val uploadItems : LiveData<ArrayList<UploadFile>>
        get() = mediaRepository._uploadItems

    val fileSize: LiveData<Int>
        get() = mediaRepository._fileSize

    val wantHackerState: LiveData<WANT_HACKERS_STATE>
        get() = wantRepository._wantHackerState

    val msgEvent : LiveData<String>
        get() = wantRepository._msgEvent

    val lectureName: LiveData<String>
        get() = wantRepository._lectureName

    val productIdx: LiveData<String>
        get() = wantRepository._productIdx

    val lectureNum: LiveData<String>
        get() = wantRepository._lectureNum

    val isEnableEmailCategory : LiveData<Boolean>
        get() = wantRepository._isEnableEmailCategory

    /**
     * The private events are written only inside this class and exposed below as plain LiveData,
     * so the view can observe them but not fire them.
     */
    private val _privateInfoErrorEvent = SingleLiveEvent<Any>()

    private val _emailErrorEvent = SingleLiveEvent<Any>()

    private val _msgErrorEvent = SingleLiveEvent<Any>()

    private val _sendWantHackersEvent = SingleLiveEvent<Any>()

    private val _emailCategoryEvent = SingleLiveEvent<Int>()

    private val _questionCategoryEvent = SingleLiveEvent<Int>()

    private val _sdCardStorageErrorEvent = SingleLiveEvent<Any>()

    private val _overStorageErrorEvnet = SingleLiveEvent<Any>()

    private val _deleteEvent = SingleLiveEvent<Any>()

    private val _changeMediaTypeEvent = SingleLiveEvent<Any>()

    private val _nameErrorEvnet = SingleLiveEvent<Any>()

    private val _telErrorEvent = SingleLiveEvent<Any>()

    val nameErrorEvnet : LiveData<Any>
        get() = _nameErrorEvnet

    val telErrorEvent : LiveData<Any>
        get() = _telErrorEvent

    val changeMediaTypeEvent : LiveData<Any>
        get() = _changeMediaTypeEvent

    val deleteEvent : LiveData<Any>
        get() = _deleteEvent

    val overStorageErrorEvnet : LiveData<Any>
        get() = _overStorageErrorEvnet

    val sdCardStorageErrorEvent : LiveData<Any>
        get() = _sdCardStorageErrorEvent

    val questionCategoryEvent : LiveData<Int>
        get() = _questionCategoryEvent

    val emailCategoryEvent : LiveData<Int>
        get() = _emailCategoryEvent

    val privateInfoErrorEvent : LiveData<Any>
        get() = _privateInfoErrorEvent

    val emailErrorEvent : LiveData<Any>
        get() = _emailErrorEvent

    val msgErrorEvent : LiveData<Any>
        get() = _msgErrorEvent

    val sendWantHackersEvent : LiveData<Any>
        get() = _sendWantHackersEvent

    /**
     * Kept apart from disposables so that uploadCancel can stop the file upload alone without
     * ending the other subscriptions.
     */
    var sendDisposable: Disposable? = null

    init {
        // Runs before the observers are registered, so _error is already replaced when any dialog
        // result arrives.
        initValue()
        // Confirmed dialogs are told apart by their message text
        positiveEvent.observeForever(Observer {
            // The text must match exactly, including the embedded line breaks; any other confirmed
            // message does nothing. The second branch swaps between camera and video type, and
            // leaves any other type unchanged.
            when(it) {
                "첨부파일 삭제 시, 복구가 \n불가합니다. 삭제 하시겠습니까?" -> _deleteEvent.call()
                "사진 / 동영상은 동시에 전송할 수 \n없습니다. 기존에 업로드한 파일은 \n삭제됩니다." -> when(mediaType.value) {
                    MEDIA_TYPE.CAMERA_TYPE -> mediaRepository.setMediaType(MEDIA_TYPE.VIDEO_TYPE)
                    MEDIA_TYPE.VIDEO_TYPE -> mediaRepository.setMediaType(MEDIA_TYPE.CAMERA_TYPE)
                    else -> {}
                }
            }
        })

        negativeEvent.observeForever(Observer {

        })

    }

    /**
     * Splits the email into the part before and after the at sign: ["a", "b"] stores "a" and "b",
     * which sendWantHackersEvent joins back as "a@b". A missing element becomes an empty string.
     */
    fun setInfo(name: String , email: List<String>) {
        wantRepository._name.value = name
        wantRepository._email.value = email.getOrNull(0) ?: ""
        wantRepository._address.value = email.getOrNull(1) ?: ""
    }

    /**
     * Malformed JSON leaves info null, so no lecture field changes; only lectureName is
     * URL-decoded, and the other two are stored as given.
     */
    fun setLectureInfo(lectureInfo: String) {
        var info : LectureInfo? = null
        try {
            info = Gson().fromJson(lectureInfo, LectureInfo::class.java)
        } catch (e: JsonSyntaxException) {

        }
        info?.run {
            wantRepository._lectureName.value = URLDecoder.decode(lectureName, "UTF-8")
            wantRepository._productIdx.value = productIdx
            wantRepository._lectureNum.value = lectureNum
        }
    }

    /**
     * A null uploadFile does nothing. The chain marks the file COMPRESS on the main thread,
     * creates the target file and compresses it on io, then marks it COMPLETE.
     */
    fun comPressMediaFile(context: Context, uploadFile: UploadFile?) {
        uploadFile?.let {
            // The new total is the current fileSize plus this file's original length, for example
            // 10,000,000 + 5,000,000 = 15,000,000 bytes. If fileSize is unset, the whole
            // expression falls back to 0.
            val totalSize = fileSize.value?.toLong()?.plus(uploadFile.oriFile?.length() ?: 0) ?: 0L

            totalSize.let { size ->
                // The total upload size is limited to 50 MB
                disposables.add(Observable.just(uploadFile)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .doOnError { uploadFile._compressState.postValue(FILE_COMPRESS_STATE.FAIL) }
                    .map {
                        // MAX_FILE_SIZE is 52,428,800 bytes. A file that reaches this total is
                        // marked FAIL and the over-storage event fires. The filter below then
                        // stops larger totals from being compressed.
                        if (size >= MediaRepository.MAX_FILE_SIZE) {
                            uploadFile._compressState.postValue(FILE_COMPRESS_STATE.FAIL)
                            _overStorageErrorEvnet.call()
                        }
                        it
                    }
                    .filter {
                        size <= MediaRepository.MAX_FILE_SIZE
                    }
                    .observeOn(Schedulers.io())
                    .doOnNext {
                        // If creating the file throws IOException, compressFile stays null.
                        // Compression still runs, so the outcome depends on how
                        // MediaRepository.compress handles a null target.
                        val file = try {
                            CommonUtil.createMediaFile(context, mediaType.value ?: MEDIA_TYPE.CAMERA_TYPE)
                        } catch (e: IOException) {
                            null
                        }
                        uploadFile.compressFile = file
                        updateFileSize()
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { it._compressState.value = FILE_COMPRESS_STATE.COMPRESS }
                    .observeOn(Schedulers.io())
                    .doOnNext {
                        mediaRepository.compress(it, mediaType.value ?: MEDIA_TYPE.CAMERA_TYPE)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        it._compressState.value = FILE_COMPRESS_STATE.COMPLETE
                        // Completes a send that was deferred: sendWantHackersEvent sets this state
                        // while any file is still compressing, and it is retried here once the
                        // file finishes.
                        if(wantHackerState.value == WANT_HACKERS_STATE.REQUEST_WATN_HACKERS) {
                            sendWantHackersEvent()
                        }
                    }, {
                        uploadFile._compressState.value = FILE_COMPRESS_STATE.FAIL
                    }).also {
                        // Stores the subscription on the file itself, so code holding the
                        // UploadFile can dispose its own compression.
                        uploadFile.comprss = it
                    })
            }
        }
    }

    /**
     * Called on the io thread after a compressed file is assigned, so fileSize reflects the new
     * file before the next size check.
     */
    fun updateFileSize() = mediaRepository.updateFileSize()


    /**
     * postValue makes this safe to call off the main thread, but the value is delivered later, not
     * at once.
     */
    fun questionCategoryEvent(type: Int) {
        _questionCategoryEvent.postValue(type)
    }

    fun emailCategoryEvent(type: Int) {
        _emailCategoryEvent.postValue(type)
    }

    fun setQuestionCategory(index: Int) = wantRepository.setQuestionCategory(index)

    fun setEmailCategory(index: Int) = wantRepository.setEmailCategory(index)

    fun setIsTel(use: Boolean) = wantRepository.setIsTel(use)

    fun setTel(tel: String) = wantRepository.setTel(tel)

    /**
     * Disposes only the upload subscription, then lets the repository cancel its own send.
     */
    fun uploadCancel() {
        sendDisposable?.dispose()
        wantRepository.uploadCancel()
    }

    /**
     * The view's tag must hold a MEDIA_TYPE. If any item already has a compressed file, the switch
     * waits for the confirmation dialog, whose positive result toggles the type in init.
     */
    fun tabSelectEvent(view: View) {
        if(mediaType.value == view.tag) return
        uploadItems.value?.firstOrNull { it.compressFile != null }?.let { _changeMediaTypeEvent.call() } ?: run {
            mediaRepository.setMediaType(view.tag as MEDIA_TYPE)
        }
    }

    fun sendWantHackersEvent() {

        // Rebuilds the address from its two parts, trimming each, so " a " and " b " give "a@b".
        val email = "${email.value?.trim()}@${address.value?.trim()}"
        val msg = msg.value
        val name = name.value
        val tel = tel.value ?: ""
        val lectureName = lectureName.value ?: ""
        val productIdx = productIdx.value ?: ""
        val lectureNum = lectureNum.value ?: ""

        // Checks run in this order and only the first failure fires its event, so an empty name
        // hides a bad email.
        when {
            name.isNullOrEmpty() -> _nameErrorEvnet.call()
            wantRepository.isNotEmailValid(email) -> _emailErrorEvent.call()
            msg.isNullOrEmpty() -> _msgErrorEvent.call()
            isTel.value == true && wantRepository.isNotNumberValid(tel) -> _telErrorEvent.call()
            privateInfo.value == false -> _privateInfoErrorEvent.call()
            else -> {

                // The stored category index is zero-based and is sent one-based: index 0 becomes
                // 1, and an unset value also becomes 1.
                val category = (questionCategory.value?.plus(1)) ?: 1
                // A 250-character message is cut to its first 100 characters for content, while
                // the full text is still passed as msg.
                val content = if (msg.length > 100) msg.substring(0, 100) else msg

                // Prevents a second send while one is running or after one has succeeded.
                if(wantHackerState.value == WANT_HACKERS_STATE.SENDING || wantHackerState.value == WANT_HACKERS_STATE.SUCCESS) return

                // Failed items are ignored. With no compressing or completed file, the form is
                // sent without attachments.
                uploadItems.value?.firstOrNull {
                    it.compressState.value == FILE_COMPRESS_STATE.COMPRESS ||
                            it.compressState.value == FILE_COMPRESS_STATE.COMPLETE
                }.let {

                    if(it == null) {
                        wantRepository.sendWantHackersEvent(name, email, tel, content, msg, category, WantHackersActivity.APPCODE, lectureName, productIdx, lectureNum)
                    } else if (uploadItems.value?.firstOrNull { it.compressState.value == FILE_COMPRESS_STATE.COMPRESS } != null) {
                        // Send is deferred; the compression subscriber sees this state on
                        // completion and calls this method again.
                        wantRepository._wantHackerState.postValue(WANT_HACKERS_STATE.REQUEST_WATN_HACKERS)
                    } else {
                        // Reached only when at least one file is COMPLETE and none is COMPRESS.
                        wantRepository._wantHackerState.value = WANT_HACKERS_STATE.SENDING
                        sendDisposable = mediaRepository.postFileUpload()
                            .doOnError { Log.e("error",it.message) }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                // The uploaded file ids are joined with the default ", "
                                // separator, so ids 3 and 7 are sent as "3, 7".
                                val uidJoin = it.file_uid.joinToString()

                                wantRepository.sendWantHackersEvent(
                                    name,
                                    email,
                                    tel,
                                    content,
                                    msg,
                                    category,
                                    WantHackersActivity.APPCODE,
                                    lectureName,
                                    productIdx,
                                    lectureNum,
                                    uidJoin
                                )
                        }, {
                            // A failed upload ends the send as a failed inquiry does.
                            wantRepository._wantHackerState.value = WANT_HACKERS_STATE.FAIL
                        }).also {
                            // Added to disposables as well, so clearing the view model also ends
                            // an upload in progress.
                            disposables.add(it)
                        }
                    }
                }
            }
        }
    }

    fun initValue() {
        // Replaces BaseViewModel's error holder with a fresh instance, so earlier observers of the
        // old one receive nothing more.
        _error = MutableLiveData<String>()
    }

    override fun onCleared() {
        super.onCleared()
        emailWatcher.clear()
        addressWatcher.clear()
        msgWatcher.clear()
        privateInfoWatcher.clear()
        privateInfoMsgWatcher.clear()
    }

    /**
     * Returns the availability flag unchanged and fires the SD card error event as a side effect
     * when it is false.
     */
    fun isFileSystemAvailable() = mediaRepository.isFileSystemAvailable().apply { if (!this) _sdCardStorageErrorEvent.call() }

    /**
     * Integer division drops the remainder, so any size below one MB gives 0.
     */
    fun currentTotalSize(size: Int) = size / MediaRepository.MB

    /**
     * Ignores modelClass and always builds WantHackersViewModel from the two given repositories;
     * the unchecked cast holds only when that class is requested.
     */
    class Factory(val wantRepository: WantRepository, val mediaRepository: MediaRepository) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return WantHackersViewModel(wantRepository, mediaRepository) as T
        }
    }
}
