/*
 * Specializes the generic input as a phone field, with a phone keyboard, a format hint, a tag, a
 * length filter, and labels, the validation switch, IME action and size read from XML. Each edit
 * first goes to the platform phone-number formatter and then to a validating watcher. With
 * inlineValidation on, that watcher sets isValid from isPhoneNumberValid and shows or hides the
 * error message. The focus listener and the watcher share isValid and regainFocus, so errors
 * appear only after the first focus loss. When is1800Valid is false, a 1 that becomes the field's
 * only character is removed.
 */
package com.taltelin.design.components.input

import android.content.Context
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import com.google.android.material.textfield.TextInputEditText
import com.taltelin.design.R
import com.taltelin.design.components.ComponentSize
import com.taltelin.design.components.KdsMessage
import com.taltelin.design.components.ValidationMessageState
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.design.util.AccessibilityUtil
import com.taltelin.design.util.EditTextTag
import com.taltelin.design.util.isPhoneNumberValid

class KdsPhoneInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : KdsGenericInput(context, attrs, defStyleAttr) {

    /**
     * Assigned first in init and passed to getContentDescWithLabel whenever the message is
     * visible.
     */
    private val phoneValidationContentDesc: String
    /**
     * Starts false and is updated by the watcher only while inlineValidation is on.
     */
    var isValid = false
    /**
     * Armed on the first focus loss with inline validation and never cleared here; until then
     * invalid numbers leave the background and message unchanged.
     */
    private var regainFocus = false
    var inlineValidation = false
    /**
     * Read from XML with a default of true; a false value only has an effect while
     * inlineValidation is also on.
     */
    var is1800Valid = true

    init {
        phoneValidationContentDesc = resources.getString(R.string.phone_input_content_desc)
        findViewById<TextInputEditText>(R.id.generic_input).let {
            it.inputType = InputType.TYPE_CLASS_PHONE
            // The hint comes from a format resource and shows while the field is empty.
            it.hint = resources.getText(R.string.kds_phone_number_format)
        }

        setOnTextChangeListener()
        setOnFocusChangeListener()

        findViewById<TextInputEditText>(R.id.generic_input).apply {
            tag = EditTextTag.PHONE_INPUT
        }

        context.theme.obtainStyledAttributes(attrs, R.styleable.KdsPhoneInput, 0, 0).apply {
            is1800Valid = getBoolean(R.styleable.KdsPhoneInput_is1800Valid, true)
            inputTitle = getString(R.styleable.KdsPhoneInput_inputTitle) ?: context.getString(R.string.kds_phone_number)
            helperText = getString(R.styleable.KdsPhoneInput_helperText) ?: ""
            helperLink = getString(R.styleable.KdsPhoneInput_helperLink) ?: ""
            messageLabel = getString(R.styleable.KdsPhoneInput_messageLabel)
                ?: context.getString(R.string.kds_phone_number_validity_text)
            messageLink = getString(R.styleable.KdsPhoneInput_messageLink) ?: ""
            // An unknown number maps to null through fromInt and falls back to ERROR.
            messageState = ValidationMessageState.fromInt(
                getInt(
                    R.styleable.KdsPhoneInput_messageState,
                    ValidationMessageState.ERROR.state
                )
            ) ?: ValidationMessageState.ERROR
            inlineValidation =
                getBoolean(R.styleable.KdsPhoneInput_inlineValidation, false)
            isEnabled = getBoolean(R.styleable.KdsPhoneInput_android_enabled, true)
            if (!getString(R.styleable.KdsPhoneInput_android_contentDescription).isNullOrBlank()) {
                contentDescription =
                    getString(
                        R.styleable.KdsPhoneInput_android_contentDescription
                    )
            }

            findViewById<TextInputEditText>(R.id.generic_input).apply {
                // Replaces any existing filters with a single length limit, which is 25 characters
                // unless maxLength is set.
                filters =
                    arrayOf(
                        InputFilter.LengthFilter(
                            getInt(
                                R.styleable.KdsPhoneInput_android_maxLength,
                                25
                            )
                        )
                    )
                imeOptions =
                    getInt(R.styleable.KdsPhoneInput_android_imeOptions, EditorInfo.IME_ACTION_NEXT)
            }
            // Any nonzero componentSize selects COMPACT; zero keeps the base size.
            if (getInt(
                    R.styleable.KdsPhoneInput_componentSize,
                    0
                ) != 0
            ) {
                componentSize = ComponentSize.COMPACT
            }
            recycle()
        }
    }

    private fun setOnTextChangeListener() {
        // This watcher is added first, so it is notified of each edit before the validating
        // watcher below.
        findViewById<TextInputEditText>(R.id.generic_input)
            .addTextChangedListener(PhoneNumberFormattingTextWatcher())
        findViewById<TextInputEditText>(R.id.generic_input)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(phoneNumber: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun onTextChanged(phoneNumber: CharSequence?, start: Int, before: Int, count: Int) {
                    if (inlineValidation) {
                        // There is no separate blank check here, so an empty field's result is
                        // whatever isPhoneNumberValid returns.
                        isValid = isPhoneNumberValid(phoneNumber.toString())
                        updateBackground()
                        if (isValid) {
                            findViewById<KdsMessage>(R.id.message_label_input).gone()
                        } else {
                            // Before the first focus loss, an invalid number leaves the message's
                            // visibility as it was.
                            if (regainFocus) {
                                findViewById<KdsMessage>(R.id.message_label_input).apply {
                                    visible()
                                }
                            }
                        }
                    }

                    // Unlike the validation block above, the description is rebuilt on every edit
                    // even with inlineValidation off; a comma and space follow the text, so an
                    // empty field yields ", ".
                    val tempPhoneNumber =
                        if (findViewById<TextInputEditText>(R.id.generic_input).text != null) {
                            findViewById<TextInputEditText>(R.id.generic_input).text.toString()
                                .plus(", ")
                        } else {
                            ""
                        }
                    contentDescription = tempPhoneNumber

                    // The label variant is used only while the message is visible.
                    if (inlineValidation && findViewById<KdsMessage>(R.id.message_label_input).visibility == View.VISIBLE) {
                        contentDescription = getContentDescWithLabel(tempPhoneNumber, phoneValidationContentDesc)
                    } else {
                        contentDescription = getContentDescWithoutLabel(tempPhoneNumber)
                    }
                }

                override fun afterTextChanged(phoneNumber: Editable?) {
                    // Drops a leading "1" when numbers starting with 1 are not allowed
                    if (!is1800Valid && inlineValidation && phoneNumber != null) {
                        // This fires only when the text is exactly one character. For example,
                        // typing 1 into an empty field deletes it, while typing 5 then 1 keeps
                        // both. The delete itself starts a new round of text callbacks on the
                        // now-empty field.
                        if (phoneNumber.length == 1 && Character.toString(phoneNumber.first()) == "1") {
                            phoneNumber.delete(0, 1)
                        }
                    }
                }
            })
    }

    private fun setOnFocusChangeListener() {
        onFocusChangedListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View, hasFocus: Boolean) {
                // The comma and space let messageLabel, appended on an invalid exit, read as its
                // own phrase.
                val tempPhoneNumber =
                    if (findViewById<TextInputEditText>(R.id.generic_input).text != null) {
                        findViewById<TextInputEditText>(R.id.generic_input).text.toString()
                            .plus(", ")
                    } else {
                        ""
                    }
                contentDescription = tempPhoneNumber
                // Arming regainFocus before updateBackground makes an invalid number show the
                // error background on this first exit.
                if (!hasFocus && inlineValidation) {
                    regainFocus = true
                    updateBackground()
                    if (!isValid) {
                        findViewById<KdsMessage>(R.id.message_label_input).apply {
                            visible()
                        }
                        contentDescription = tempPhoneNumber.plus(messageLabel)
                    }
                } else if (hasFocus) {
                    // Moves the caret to the end of the formatted text when the field is entered.
                    findViewById<TextInputEditText>(R.id.generic_input).setSelection(
                        findViewById<TextInputEditText>(R.id.generic_input).text.toString()
                            .length
                    )
                    // The announcement uses the label variant while the message is visible; on
                    // focus gain the content description keeps the plain text set above.
                    if (inlineValidation && findViewById<KdsMessage>(R.id.message_label_input).visibility == View.VISIBLE) {
                        val contentDescWithLabel =
                            getContentDescWithLabel(
                                tempPhoneNumber,
                                phoneValidationContentDesc
                            )
                        AccessibilityUtil.announcementNow(context, contentDescWithLabel)
                    } else {
                        val contentDescWithoutLabel = getContentDescWithoutLabel(tempPhoneNumber)
                        AccessibilityUtil.announcementNow(context, contentDescWithoutLabel)
                    }
                }
            }
        })
    }

    /**
     * A valid result clears the error background; an invalid one sets it only once regainFocus is
     * armed, and otherwise leaves it untouched.
     */
    private fun updateBackground() {
        if (isValid) {
            setBackgroundStateToError(false)
        } else {
            if (regainFocus) {
                setBackgroundStateToError(true)
            }
        }
    }

}
