/*
 * Attaches live validation to an input field. Each text change runs the validator, updates
 * messageState and the label, and then calls onChange. The error message stays hidden until the
 * field first loses focus; a flag shared by the focus listener and the text watcher records this.
 * A Valid result hides the message and sets SUCCESS, the state that callers compare against.
 */
package com.taltelin.mobile.giftcard.balance

import android.view.View
import com.taltelin.design.components.ValidationMessageState
import com.taltelin.design.components.input.KdsGenericInput
import com.taltelin.mobile.components.TextWatcherAdapter

/**
 * Extension method that adds a text change validator
 *
 * @param onChange an optional function run after each text change
 * @param validator maps the current text to a validation result
 */
internal fun KdsGenericInput.addValidator(onChange: (() -> Unit)? = null, validator: (String) -> Validation) {
    // This flag is per field and only ever turns true, so after the first blur every later Invalid
    // result shows its message immediately.
    var showValidation = false

    val textWatcher = object : TextWatcherAdapter() {

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
            validate(s)
            onChange?.invoke()
        }

        fun validate(s: CharSequence?) {
            val validation = validator(s.toString())
            // Valid is a singleton object, so an equality check identifies it.
            if (validation == Valid) {
                showValidationMessage(false)
                messageState = ValidationMessageState.SUCCESS
            } else if (validation is Invalid) {
                this@addValidator.messageState = validation.state
                this@addValidator.messageLabel = context.getString(validation.label)
                if (showValidation) {
                    this@addValidator.showValidationMessage(true)
                }
            }
        }
    }

    onFocusChangedListener(object : View.OnFocusChangeListener {
        override fun onFocusChange(view: View?, hasFocus: Boolean) {
            // Losing focus re-validates the current text with the message now allowed, so leaving
            // an invalid field shows its error without further typing.
            if (!hasFocus) {
                showValidation = true
                textWatcher.validate(this@addValidator.text)
            }
        }
    })

    addTextChangedListener(textWatcher)
}
