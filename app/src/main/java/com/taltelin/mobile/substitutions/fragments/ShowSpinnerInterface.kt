package com.taltelin.mobile.substitutions.fragments

/**
 * A host that shows its progress spinner while a request is retried.
 */
interface ShowSpinnerInterface {
    fun showSpinner()
}
