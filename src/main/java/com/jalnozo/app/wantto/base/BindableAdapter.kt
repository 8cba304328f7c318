/*
 * Contract for an adapter that accepts a single item of type T.
 */
package com.jalnozo.app.wantto.base

interface BindableAdapter<T> {
    fun setData(item: T)
}
