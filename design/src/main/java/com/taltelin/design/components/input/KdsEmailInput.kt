/*
 * Turns the inherited text field into an email field: it sets the email keyboard, tags the field,
 * and reads titles, messages, state, size and IME action from XML attributes, with email-specific
 * default strings. A text watcher and a focus listener share three flags: isValid,
 * inlineValidation and regainFocus. Until the field has lost focus once, an invalid address
 * neither turns the background to error nor shows the message label, so errors first appear after
 * the user leaves the field. Both listeners also rebuild the content description from the current
 * text.
 */
package com.taltelin.design.components.input

import android.content.Context
import android.content.res.TypedArray
import android.text.Editable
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
import com.taltelin.design.util.isValidEmail

class KdsEmailInput : KdsGenericInput {

    /**
     * Recomputed only while inlineValidation is true; otherwise it keeps its last value, which
     * starts as false.
     */
    var isValid = false
    /**
     * Set to true on the first loss of focus under inline validation and never reset, so from then
     * on errors also show while typing.
     */
    private var regainFocus = false
    var inlineValidation: Boolean = false
    /**
     * Passed with the text to getContentDescWithLabel whenever the validation message label is
     * visible.
     */
    private val emailValidationContentDesc: String

    constructor(context: Context) : this(context, null)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        emailValidationContentDesc = resources.getString(R.string.email_input_content_desc)
        findViewById<TextInputEditText>(R.id.generic_input).apply {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
        setOnTextChangeListener()
        setOnFocusChangeListener()

        findViewById<TextInputEditText>(R.id.generic_input).tag =
            EditTextTag.EMAIL_INPUT

        var array: TypedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.KdsEmailInput,
            0, 0
        )

        // An unset title or message label falls back to the email title and validity text; the
        // helper and link strings fall back to blank.
        inputTitle = array.getString(R.styleable.KdsEmailInput_inputTitle)
            ?: getContext().getString(R.string.kds_email)
        helperText = array.getString(R.styleable.KdsEmailInput_helperText) ?: ""
        helperLink = array.getString(R.styleable.KdsEmailInput_helperLink) ?: ""
        messageLabel = array.getString(R.styleable.KdsEmailInput_messageLabel)
            ?: getContext().getString(R.string.kds_email_validity_text)
        messageLink = array.getString(R.styleable.KdsEmailInput_messageLink) ?: ""
        // The attribute defaults to ERROR, and an integer that fromInt does not recognise returns
        // null, which also ends as ERROR.
        messageState = ValidationMessageState.fromInt(
            array.getInt(
                R.styleable.KdsEmailInput_messageState,
                ValidationMessageState.ERROR.state
            )
        )
            ?: ValidationMessageState.ERROR
        inlineValidation =
            array.getBoolean(R.styleable.KdsEmailInput_inlineValidation, false)
        isEnabled =
            array.getBoolean(R.styleable.KdsEmailInput_android_enabled, true)

        var contentDescription =
            array.getString(R.styleable.KdsEmailInput_android_contentDescription)

        // A null or blank attribute leaves the view's existing content description unchanged.
        if (contentDescription != null && !contentDescription.isBlank()) {
            setContentDescription(array.getString(R.styleable.KdsEmailInput_android_contentDescription))
        }

        // Defaults to IME_ACTION_NEXT so the keyboard moves on to the next field unless the layout
        // sets another action.
        findViewById<TextInputEditText>(R.id.generic_input).imeOptions =
            array.getInt(
                R.styleable.KdsEmailInput_android_imeOptions,
                EditorInfo.IME_ACTION_NEXT
            )
        var componentSizeInt =
            array.getInt(R.styleable.KdsEmailInput_componentSize, 0)
        // Any non-zero componentSize value selects COMPACT; zero keeps the inherited size.
        if (componentSizeInt != 0) {
            componentSize =
                ComponentSize.COMPACT
        }
        // Every attribute read has to come before this recycle, because the array must not be used
        // after it.
        array.recycle()
    }

    /**
     * On each keystroke with inline validation on, it revalidates and toggles the message: a valid
     * address hides it at once, but an invalid one shows it only once regainFocus is set. It then
     * rebuilds the content description from the text and adds the validation description when the
     * label is visible.
     */
    private fun setOnTextChangeListener() {
        findViewById<TextInputEditText>(R.id.generic_input).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(email: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (inlineValidation) {
                    isValid = email.toString().isValidEmail()
                    updateBackground()
                    if (isValid) {
                        findViewById<KdsMessage>(R.id.message_label_input).gone()
                    } else if (regainFocus) {
                        findViewById<KdsMessage>(R.id.message_label_input).visible()
                    }
                }

                val text = findViewById<TextInputEditText>(R.id.generic_input).text
                var message = ""
                if (text != null) {
                    // Two trailing spaces separate the typed text from any appended label, so
                    // "a@b" becomes "a@b  ".
                    message = text.toString().plus("  ")
                }
                contentDescription = message

                if (inlineValidation &&
                    findViewById<KdsMessage>(R.id.message_label_input).visibility ==
                    VISIBLE
                ) {
                    var messageWithValidation =
                        getContentDescWithLabel(message, emailValidationContentDesc)
                    contentDescription =
                        messageWithValidation
                } else {
                    contentDescription =
                        getContentDescWithoutLabel(message)
                }
            }

            override fun afterTextChanged(email: Editable?) {}

            override fun beforeTextChanged(email: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
    }

    /**
     * Valid input always clears the error background, while invalid input sets it only after the
     * field has lost focus once; before that the background is left as it was.
     */
    private fun updateBackground() {
        if (isValid) {
            setBackgroundStateToError(false)
        } else if (regainFocus) {
            setBackgroundStateToError(true)
        }
    }

    /**
     * Losing focus with inline validation sets regainFocus and refreshes the background; for an
     * invalid value it also shows the message and appends messageLabel to the description. Gaining
     * focus moves the cursor to the end and announces the description at once, with the validation
     * description when the message label is showing.
     */
    private fun setOnFocusChangeListener() {
        onFocusChangedListener(View.OnFocusChangeListener { _, hasFocus ->

            val text = findViewById<TextInputEditText>(R.id.generic_input).text
            var focusedText = ""
            if (text != null) {
                focusedText = text.toString().plus("  ")
            }
            contentDescription = focusedText

            if (!hasFocus && inlineValidation) {
                regainFocus = true
                updateBackground()
                if (!isValid) {
                    findViewById<KdsMessage>(R.id.message_label_input).visible()
                    // Appends messageLabel directly, so "x" becomes "x  " followed by the validity
                    // text.
                    contentDescription = focusedText + messageLabel
                }
            } else if (hasFocus) {
                val editText =
                    findViewById<TextInputEditText>(R.id.generic_input)?.text.toString()
                // The cursor goes after the last character, so a field holding "abc" gets
                // selection 3.
                findViewById<TextInputEditText>(R.id.generic_input).setSelection(
                    editText.length
                )

                if (inlineValidation &&
                    findViewById<KdsMessage>(R.id.message_label_input).visibility ==
                    VISIBLE
                ) {
                    var messageWithValidation =
                        getContentDescWithLabel(focusedText, emailValidationContentDesc)
                    contentDescription =
                        messageWithValidation
                    AccessibilityUtil.announcementNow(
                        context,
                        messageWithValidation
                    )
                } else {
                    var messageWithoutValidation =
                        getContentDescWithoutLabel(focusedText)
                    contentDescription =
                        messageWithoutValidation
                    AccessibilityUtil.announcementNow(
                        context,
                        messageWithoutValidation
                    )
                }
            }
        })
    }
}
