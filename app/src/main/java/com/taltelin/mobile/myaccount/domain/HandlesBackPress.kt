package com.taltelin.mobile.myaccount.domain

/**
 * A My Account screen that can hold edits not yet saved; back then asks before leaving.
 */
interface HandlesBackPress {
    fun hasUnsavedChanges(): Boolean
}
