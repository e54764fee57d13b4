/*
 * Orders values by casting each to CartItem and comparing their titles with compareValues; a
 * non-CartItem argument throws ClassCastException.
 */
package com.taltelin.mobile.modifyorder.viewmodels

import com.taltelin.mobile.cart.domain.CartItem

/**
 * CartItemTitleComparator sorts CartItems by title.
 */
class CartItemTitleComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        return compareValues((first as CartItem).title, (second as CartItem).title)
    }
}
