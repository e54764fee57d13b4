package com.taltelin.mobile.registration.domain

/**
 * A registration screen that handles back itself; true means the press was consumed.
 */
interface HandlesBackPress {
    fun handleBackPress(): Boolean
}
