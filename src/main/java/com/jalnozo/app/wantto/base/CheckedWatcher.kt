/*
 * Connects a CompoundButton to a MutableLiveData<Boolean>. Check changes are written into the
 * supplied LiveData, and every value of that LiveData is copied into value. Call clear when done,
 * because the forever observer stays attached until then.
 */
package com.jalnozo.app.wantto.base

import android.widget.CompoundButton

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class CheckedWatcher(f: MutableLiveData<Boolean>) : CompoundButton.OnCheckedChangeListener {
    val value = MutableLiveData<Boolean>()
    private var field = MutableLiveData<Boolean>()

    val observer = Observer<Boolean> { update ->
        value.value = update
    }

    /**
     * Replaces the placeholder field with the caller's LiveData, so onCheckedChanged and clear
     * both act on f.
     */
    init {
        field = f
        field.observeForever(observer)
    }

    fun clear() {
        field.removeObserver(observer)
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        field.value = isChecked
    }
}
