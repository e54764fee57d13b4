package com.taltelin.mobile.validation

import android.widget.EditText

/**
 * A city name: letters, spaces and ' . - only, and not empty.
 */
class CityValidator(
    editText: EditText,
    validatorCallback: ValidatorCallback?
) : BaseValidator(editText, null, validatorCallback) {

    override fun isValid(): Boolean = ALLOWED.matches(field.text.toString().trim())

    private companion object {
        val ALLOWED = Regex("[\\p{L} '.-]+")
    }
}
