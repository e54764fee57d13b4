package com.taltelin.mobile.validation

import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

/**
 * A validator of one text field: on each change and focus change it updates the field's hint
 * view and asks its callback to validate the whole form.
 */
abstract class BaseValidator(
    protected val field: EditText,
    protected val hintTextViewField: View?,
    var validatorCallback: ValidatorCallback?
) : Validator {

    private var extraFocusChangeListener: View.OnFocusChangeListener? = null

    init {
        field.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            setFieldHintVisibilityAndTextFont()
            validatorCallback?.validateAllFields()
            extraFocusChangeListener?.onFocusChange(view, hasFocus)
        }
        field.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                setFieldHintVisibilityAndTextFont()
                validatorCallback?.validateAllFields()
            }
        })
    }

    /**
     * Also told when the field gains or loses the focus.
     */
    fun setFocusChangeListener(listener: View.OnFocusChangeListener?) {
        extraFocusChangeListener = listener
    }

    fun removeValidatorCallback() {
        validatorCallback = null
    }

    /**
     * The hint above the field shows while the field has text or the focus; text the user typed
     * is bold.
     */
    fun setFieldHintVisibilityAndTextFont() {
        val hasText = field.text.isNotEmpty()
        hintTextViewField?.visibility = if (hasText || field.hasFocus()) View.VISIBLE else View.INVISIBLE
        field.setTypeface(null, if (hasText) Typeface.BOLD else Typeface.NORMAL)
    }
}
