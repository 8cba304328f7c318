/*
 * Data binding adapters: one hands a bound value to a RecyclerView's adapter, the other maps a
 * boolean attribute onto a view's selected state.
 */
package com.jalnozo.app.wantto.utils

import android.view.View
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import com.jalnozo.app.wantto.base.BindableAdapter

object BindingAdpaterUtil {

    @BindingAdapter("bind:data")
    @JvmStatic
    fun <T> setRecyclerViewProperties(recyclerView: RecyclerView, item : T) {
        // Any other adapter, or none, ignores the value; the cast is unchecked, so T must match
        // the adapter's type.
        if(recyclerView.adapter is BindableAdapter<*>) {
            (recyclerView.adapter as BindableAdapter<T>).setData(item)
        }
    }

    @BindingAdapter("isSelected")
    @JvmStatic
    fun bindIsSelected(view: View, isSelected: Boolean) {
        view.setSelected(isSelected)
    }
}
