package com.taltelin.mobile.pharmacy.domain.authentication

/**
 * Proves that this device was trusted by answering a security question; sent with later sign-ins
 * so that no question is asked again.
 */
class MachineToken {
    var value: String? = null
}
