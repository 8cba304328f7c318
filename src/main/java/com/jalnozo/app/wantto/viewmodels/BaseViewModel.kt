/*
 * Gives view models a shared loading flag, an error value, dialog-answer events and a close event,
 * all exposed to screens as read-only LiveData. Screens observe positiveEvent and negativeEvent to
 * learn which button was pressed, and closeEvent to learn when to close.
 */
package com.jalnozo.app.wantto.viewmodels

import android.content.Context

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.jalnozo.app.wantto.R
import com.jalnozo.app.wantto.base.SingleLiveEvent

import io.reactivex.disposables.CompositeDisposable

/**
 * Subclasses collect subscriptions in disposables (cleared with the model) and post progress and
 * error state here. The dialogs answer with their message text: OK through positiveEvent, Cancel
 * through negativeEvent.
 */
abstract class BaseViewModel : ViewModel() {
    protected val disposables = CompositeDisposable()
    /**
     * postValue lets the model be built off the main thread, but the initial false arrives only
     * when the main thread runs the posted task.
     */
    protected val _loading = MutableLiveData<Boolean>().apply { postValue(false) }
    protected var _error = MutableLiveData<String>()

    private val _positiveEvent = SingleLiveEvent<String>()
    private val _negativeEvent = SingleLiveEvent<String>()
    private val _closeEvent = SingleLiveEvent<Any>()

    val loading: LiveData<Boolean>
        get() = _loading

    val positiveEvent: LiveData<String>
        get() = _positiveEvent

    val negativeEvent: LiveData<String>
        get() = _negativeEvent

    val closeEvent: LiveData<Any>
        get() = _closeEvent

    /**
     * Uses setValue, so call this and hideProgress on the main thread.
     */
    fun showProgress() {
        _loading.value = true
    }

    fun hideProgress() {
        _loading.value = false
    }

    fun closeEvent() {
        _closeEvent.call()
    }

    fun createConfirmDialog(context: Context, title: String, message: String) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.ok) { _, _ -> _positiveEvent.value = message }
            .setNegativeButton(R.string.cancel) { _, _ -> _negativeEvent.value = message }
            .show()
    }

    /**
     * With only an OK button, this dialog never fires negativeEvent. Dismissing it with back or an
     * outside touch fires neither event.
     */
    fun createAlertDialog(context: Context, title: String, message: String) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.ok) { _, _ -> _positiveEvent.value = message }
            .show()
    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes every collected subscription, so no callback reaches a model that is
        // already gone.
        disposables.clear()
    }
}
