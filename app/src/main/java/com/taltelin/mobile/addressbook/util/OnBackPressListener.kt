package com.taltelin.mobile.addressbook.util

/**
 * A screen that handles back itself; true means the press was consumed.
 */
interface OnBackPressListener {
    fun onBackPressed(): Boolean
}
