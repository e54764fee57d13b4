/*
 * Returns a new cart-enabled visibility policy on each get call, and each one shares the single
 * injected modality manager.
 */
package com.taltelin.mobile.navigation

import com.taltelin.mobile.modality.data.UserModalityManager

import javax.inject.Inject

/**
 * Factory that constructs [ModalityVisibilityPolicy].
 */
class ModalityVisibilityPolicyFactory @Inject constructor(
    private val userModalityManager: UserModalityManager
) {

    fun get(): ModalityVisibilityPolicy = ModalityVisibilityPolicy(userModalityManager)

}
