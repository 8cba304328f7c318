/*
 * Base view holder for a RecyclerView, whose bind does nothing unless overridden.
 */
package com.jalnozo.app.wantto.base

import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    open fun bind(item: T) {
    }
}
