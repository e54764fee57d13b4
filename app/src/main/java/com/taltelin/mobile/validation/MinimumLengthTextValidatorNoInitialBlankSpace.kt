package com.taltelin.mobile.validation

import android.view.View
import android.widget.EditText

/**
 * Valid with at least [minLength] characters that do not start with a blank; an empty field is
 * valid when it is not [required].
 */
class MinimumLengthTextValidatorNoInitialBlankSpace(
    editText: EditText,
    hintTextViewField: View?,
    private val minLength: Int,
    private val required: Boolean,
    validatorCallback: ValidatorCallback?
) : BaseValidator(editText, hintTextViewField, validatorCallback) {

    override fun isValid(): Boolean {
        val text = field.text.toString()
        if (text.isEmpty()) {
            return !required
        }
        return text.length >= minLength && !text.first().isWhitespace()
    }
}
