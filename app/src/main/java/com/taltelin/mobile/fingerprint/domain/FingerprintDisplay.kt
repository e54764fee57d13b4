package com.taltelin.mobile.fingerprint.domain

import java.io.Serializable

/**
 * data class for values displayed in the view
 */
data class FingerprintDisplay(
    var title: String? = "",
    var message: String? = "",
    var buttonText: String? = "",
    var lockoutMessage: String? = "") : Serializable
