/*
 * A LiveData that delivers each value set on it at most once. setValue raises a pending flag, and
 * the observer wrapper created in observe passes a change on only if it can atomically clear that
 * flag. A value set while no observer is active stays pending until one becomes active. Because
 * the first wrapper to run takes the flag, only one of several observers receives each value.
 */
package com.jalnozo.app.wantto.base

import android.util.Log

import androidx.annotation.MainThread
import androidx.annotation.Nullable
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>() {
    companion object {
        private var TAG: String = "SingleLiveEvent"
    }

    private val mPending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.")
        }

        // Observe the internal MutableLiveData
        super.observe(owner, object : Observer<T?> {
            override fun onChanged(@Nullable t: T?) {
                // Taking the flag here is what prevents redelivery of the same value, for example
                // after a configuration change re-subscribes.
                if (mPending.compareAndSet(true, false)) {
                    observer.onChanged(t)
                }
            }
        })
    }

    @MainThread
    override fun setValue(@Nullable value: T?) {
        // The flag must be set before dispatch, since super.setValue notifies active observers
        // synchronously.
        mPending.set(true)
        super.setValue(value)
    }

    /**
     * Used for cases where T is Void, to make calls cleaner.
     */
    @MainThread
    fun call() {
        value = null
    }
}
