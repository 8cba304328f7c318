/*
 * Shared base for repositories: it exposes loading and error state as read-only LiveData and holds
 * one disposable container that subclasses fill and onCleared empties.
 */
package com.jalnozo.app.wantto.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import io.reactivex.disposables.CompositeDisposable

abstract class BaseRepository {
    protected val disposables = CompositeDisposable()
    protected val _loading = MutableLiveData<Boolean>().apply { postValue(false) }
    protected var _error = MutableLiveData<String?>()

    val loading: LiveData<Boolean>
        get() = _loading

    val error: LiveData<String?>
        get() = _error

    /**
     * This uses setValue, so call it only from the main thread.
     */
    fun showProgress() {
        _loading.value = true
    }

    fun hideProgress() {
        _loading.value = false
    }

    fun onCleared() {
        disposables.clear()
    }
}
