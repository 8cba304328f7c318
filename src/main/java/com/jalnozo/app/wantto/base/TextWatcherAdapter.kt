/*
 * Connects an EditText-style TextWatcher to a MutableLiveData<String>. Typed text is written into
 * the supplied LiveData, and changes to that LiveData are copied into value. The isInEditMode flag
 * keeps typed text from echoing back into value. Call clear to detach the forever observer.
 */
package com.jalnozo.app.wantto.base

import android.text.Editable
import android.text.TextWatcher

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class TextWatcherAdapter(f: MutableLiveData<String>) : TextWatcher {
    val value = MutableLiveData<String>()
    var field = MutableLiveData<String>()
    private var isInEditMode = false

    val observer = Observer<String> { update ->
        if (isInEditMode) {
            return@Observer
        }
        value.value = update
    }

    init {
        field = f
        // Resets the caller's LiveData to "", and observeForever then immediately pushes that ""
        // into value.
        field.value = ""
        field.observeForever(observer)
    }

    fun clear() {
        field.removeObserver(observer)
    }

    override fun afterTextChanged(s: Editable) {
        if (field.value != s.toString()) {
            // While the flag is set, the synchronous dispatch reaches the observer, which returns
            // early. For example, typing "a" updates field to "a" but leaves value unchanged.
            isInEditMode = true
            field.value = s.toString()
            isInEditMode = false
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }
}
