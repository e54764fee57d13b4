package com.taltelin.mobile.registration.ui

import com.taltelin.mobile.modality.data.UserModalityManager

/**
 * @param model ViewModel for sign in operations
 * @param postalCode Zip code to obtain initial modality
 * @param signInEvent the event to post to kick off the sign in
 */
internal suspend fun UserModalityManager.signInWithDefaultModality(
    model: RegistrationViewModel,
    postalCode: String,
    signInEvent: RegistrationViewModel.SignInEvent,
) {
    // A null default leaves the current modality unchanged; the sign-in is posted either way,
    // after any modality change.
    getDefaultModalityForRegistration(postalCode)?.let { setActiveModality(it) }
    model.signInRequests.postValue(signInEvent)
}
