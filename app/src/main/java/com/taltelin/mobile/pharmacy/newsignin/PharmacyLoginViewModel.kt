package com.taltelin.mobile.pharmacy.newsignin

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the sign-in lookup on the IO dispatcher; a null destination falls through to
 * determineNextStep.
 */
suspend fun PharmacyLoginViewModel.callUserSignIn() {
    val destination = withContext(Dispatchers.IO) { this@callUserSignIn.callUserSignInDestination() }
    if (destination != null) {
        addEvent(destination)
    } else {
        determineNextStep()
    }
}
