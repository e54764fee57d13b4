/*
 * Lists the states the presenter checks before it starts scanning.
 */
package com.taltelin.mobile.fingerprint.domain

enum class BiometricErrorState {

    NO_ERROR,

    NEW_FINGERPRINT,

    GENERAL_ERROR
}
