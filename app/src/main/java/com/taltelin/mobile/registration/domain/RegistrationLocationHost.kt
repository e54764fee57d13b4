package com.taltelin.mobile.registration.domain

/**
 * The activity told when the store chosen on the location screen has been saved.
 */
interface RegistrationLocationHost {
    fun onPreferredStoreSaved()
}
