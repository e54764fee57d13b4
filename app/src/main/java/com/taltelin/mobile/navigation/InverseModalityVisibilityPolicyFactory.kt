/*
 * Creates a new inverse modality visibility policy on each call, and every one uses the same
 * injected modality manager.
 */
package com.taltelin.mobile.navigation

import com.taltelin.mobile.modality.data.UserModalityManager

import javax.inject.Inject

/**
 * Factory that constructs [InverseModalityVisibilityPolicy].
 */
class InverseModalityVisibilityPolicyFactory @Inject constructor(
    private val userModalityManager: UserModalityManager
) {

    fun get(): InverseModalityVisibilityPolicy = InverseModalityVisibilityPolicy(userModalityManager)

}
