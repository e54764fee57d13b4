package com.taltelin.mobile.validation

/**
 * Told to check all the fields of a form again, after one of them changed.
 */
interface ValidatorCallback {
    fun validateAllFields()
}
