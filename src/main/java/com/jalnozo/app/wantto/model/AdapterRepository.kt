/*
 * Holds one-shot UI events as SingleLiveEvent instances. It exposes each event only as read-only
 * LiveData and offers methods that trigger them. Each event reaches one observer once.
 */
package com.jalnozo.app.wantto.model

import androidx.lifecycle.LiveData

import com.jalnozo.app.wantto.base.SingleLiveEvent
import com.jalnozo.app.wantto.repository.MEDIA_TYPE

class AdapterRepository {
    private val _selectEvent = SingleLiveEvent<Any>()
    val selectEvent: LiveData<Any> get() = _selectEvent

    private val _errorSelectEvent = SingleLiveEvent<Any>()
    val errorSelectEvent: LiveData<Any> get() = _errorSelectEvent

    private val _emailCategoryEvent = SingleLiveEvent<Int>()
    val emailCategoryEvent: LiveData<Int> get() = _emailCategoryEvent

    private val _questionCategoryEvent = SingleLiveEvent<Int>()
    val questionCategoryEvent: LiveData<Int> get() = _questionCategoryEvent

    private val _addFileEvent = SingleLiveEvent<MEDIA_TYPE>()
    val addFileEvent: LiveData<MEDIA_TYPE> get() = _addFileEvent

    private val _mediaSelectEvent = SingleLiveEvent<Any>()
    val mediaSelectEvent: LiveData<Any> get() = _mediaSelectEvent

    private val _gallerySelectEvent = SingleLiveEvent<Any>()
    val gallerySelectEvent: LiveData<Any> get() = _gallerySelectEvent

    private val _deleteSelectEvent = SingleLiveEvent<Any>()
    val deleteSelectEvent: LiveData<Any> get() = _deleteSelectEvent

    /**
     * The three call()-based triggers set null synchronously, so they must run on the main thread.
     */
    fun mediaSelectEvent() {
        _mediaSelectEvent.call()
    }

    fun gallerySelectEvent() {
        _gallerySelectEvent.call()
    }

    fun deleteSelectEvent() {
        _deleteSelectEvent.call()
    }

    /**
     * postValue can be called from any thread and delivers later on the main thread through the
     * overridden setValue. If it is called twice before delivery, only the later value arrives.
     */
    fun addFileEvent(mediaType: MEDIA_TYPE) {
        _addFileEvent.postValue(mediaType)
    }

    fun emailCategoryEvent(index: Int) {
        _emailCategoryEvent.postValue(index)
    }

    fun questionCategoryEvent(index: Int) {
        _questionCategoryEvent.postValue(index)
    }
}
