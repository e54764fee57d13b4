package com.taltelin.mobile.validation

import android.widget.EditText

/**
 * A street line: letters, digits, spaces and # ' , . / - only, at most [MAX_LENGTH] characters;
 * an empty line is valid when it is not [required].
 */
class AddressLineValidator(
    editText: EditText,
    private val required: Boolean,
    validatorCallback: ValidatorCallback?
) : BaseValidator(editText, null, validatorCallback) {

    override fun isValid(): Boolean {
        val text = field.text.toString().trim()
        if (text.isEmpty()) {
            return !required
        }
        return text.length <= MAX_LENGTH && ALLOWED.matches(text)
    }

    private companion object {
        const val MAX_LENGTH = 70
        val ALLOWED = Regex("[\\p{L}0-9 #',./-]+")
    }
}
