package com.taltelin.mobile.substitutions.adapters

/**
 * A view holder that shows items of type [T].
 */
interface ITypedBinder<T> {
    fun bindItem(data: T)
}
