/*
 * Specializes the generic input as a person-name field: it sets the text input type and tag, then
 * reads labels, messages, the validation switch, enabled state, IME action and size from XML
 * before wiring a text watcher and a focus listener. When inlineValidation is on, the watcher
 * re-checks every edit, and the focus listener reacts to leaving or entering the field. Both share
 * isValid and regainFocus to decide whether the error background and message show, so errors stay
 * hidden until the field has lost focus once and then appear on each invalid edit. Both listeners
 * also rebuild the content description, and focus gain announces it.
 */
package com.taltelin.design.components.input

import android.content.Context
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
import com.taltelin.design.util.isValidName

class KdsNameInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : KdsGenericInput(context, attrs, defStyleAttr) {

    /**
     * Validation hint passed with the typed text to getContentDescWithLabel whenever the message
     * label is visible.
     */
    private val nameValidationContentDesc: String = resources.getString(R.string.name_input_content_desc)
    /**
     * Result of the last check; it starts false, so the field counts as invalid until an edit
     * passes. The watcher updates it only while inlineValidation is on.
     */
    var isValid = false
    /**
     * Set true on the first focus loss with inline validation and never cleared here; until then
     * an invalid name changes neither the background nor the message, so a user typing a first
     * entry sees no error.
     */
    private var regainFocus = false
    /**
     * Read from XML at construction; when false, the watcher does nothing and focus loss only
     * resets the content description.
     */
    var inlineValidation = false

    init {
        findViewById<TextInputEditText>(R.id.generic_input).let {
            it.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME
        }

        // The listeners are attached before the attributes are read, but they read
        // inlineValidation and messageLabel on each event, so the values set below apply.
        setOnTextChangeListener()
        setOnFocusChangeListener()

        findViewById<TextInputEditText>(R.id.generic_input).apply {
            tag = EditTextTag.NAME_INPUT
        }

        // Each missing string falls back to a default resource or empty text; the typed array is
        // recycled at the end, so every attribute must be read inside this block.
        context.theme.obtainStyledAttributes(attrs, R.styleable.KdsNameInput, 0, 0).apply {
            inputTitle = getString(R.styleable.KdsNameInput_inputTitle) ?: context.getString(R.string.kds_name)
            helperText = getString(R.styleable.KdsNameInput_helperText) ?: ""
            helperLink = getString(R.styleable.KdsNameInput_helperLink) ?: ""
            messageLabel = getString(R.styleable.KdsNameInput_messageLabel)
                ?: context.getString(R.string.kds_name_validity_text)
            messageLink = getString(R.styleable.KdsNameInput_messageLink) ?: ""
            // An unknown number maps to null through fromInt and falls back to ERROR, the same
            // result as an absent attribute.
            messageState = ValidationMessageState.fromInt(
                getInt(
                    R.styleable.KdsNameInput_messageState,
                    ValidationMessageState.ERROR.state
                )
            ) ?: ValidationMessageState.ERROR
            inlineValidation =
                getBoolean(R.styleable.KdsNameInput_inlineValidation, false)
            isEnabled = getBoolean(R.styleable.KdsNameInput_android_enabled, true)
            // Only a non-blank description replaces the default, and the focus listener overwrites
            // it on every focus change.
            if (!getString(R.styleable.KdsNameInput_android_contentDescription).isNullOrBlank()) {
                contentDescription =
                    getString(
                        R.styleable.KdsNameInput_android_contentDescription
                    )
            }

            findViewById<TextInputEditText>(R.id.generic_input).apply {
                // Defaults to IME_ACTION_NEXT unless the layout gives another action.
                imeOptions = getInt(R.styleable.KdsNameInput_android_imeOptions, EditorInfo.IME_ACTION_NEXT)
            }
            // Any nonzero value selects COMPACT; zero, the default, leaves componentSize as the
            // base class set it.
            if (getInt(R.styleable.KdsNameInput_componentSize, 0) != 0) {
                componentSize = ComponentSize.COMPACT
            }
            recycle()
        }
    }

    private fun setOnTextChangeListener() {
        findViewById<TextInputEditText>(R.id.generic_input)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(name: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun onTextChanged(name: CharSequence?, start: Int, before: Int, count: Int) {
                    if (inlineValidation) {
                        // A name passes only if isValidName accepts it and it is not empty or
                        // whitespace, so three spaces fail whatever isValidName returns.
                        if (isValidName(name.toString()) && name.isNullOrBlank().not()) {
                            isValid = true
                            updateBackground()
                            // A valid edit hides the message at once, whether or not focus was
                            // lost before.
                            findViewById<KdsMessage>(R.id.message_label_input).gone()
                        } else {
                            isValid = false
                            updateBackground()
                            // Before the first focus loss the message keeps its current
                            // visibility, for example staying hidden while a name is first typed.
                            if (regainFocus) {
                                findViewById<KdsMessage>(R.id.message_label_input).apply {
                                    visible()
                                }
                            }
                        }
                        // Two trailing spaces separate the text from what the helper appends; an
                        // empty field gives just the two spaces.
                        val tempName = if (findViewById<TextInputEditText>(R.id.generic_input).text != null) {
                            findViewById<TextInputEditText>(R.id.generic_input).text.toString()
                                .plus("  ")
                        } else {
                            ""
                        }
                        // The label variant is used only while the message is visible, so the
                        // spoken text matches what is shown.
                        if (inlineValidation && findViewById<KdsMessage>(R.id.message_label_input).visibility == View.VISIBLE) {
                            contentDescription = getContentDescWithLabel(tempName, nameValidationContentDesc)
                        } else {
                            contentDescription = getContentDescWithoutLabel(tempName)
                        }
                    }
                }

                override fun afterTextChanged(name: Editable?) {
                }
            })
    }

    private fun setOnFocusChangeListener() {
        onFocusChangedListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View, hasFocus: Boolean) {
                // The comma and space let messageLabel, appended below on an invalid exit, read as
                // its own phrase, for example the name, a comma, then the label.
                val tempName =
                    if (findViewById<TextInputEditText>(R.id.generic_input).text != null) {
                        findViewById<TextInputEditText>(R.id.generic_input).text.toString()
                            .plus(", ")
                    } else {
                        ""
                    }
                contentDescription = tempName
                // Leaving the field arms regainFocus before updateBackground runs, so an invalid
                // name turns the background to error on this first exit.
                if (!hasFocus && inlineValidation) {
                    regainFocus = true
                    updateBackground()
                    if (!isValid) {
                        findViewById<KdsMessage>(R.id.message_label_input).apply {
                            visible()
                        }
                        contentDescription = tempName.plus(messageLabel)
                    }
                } else if (hasFocus) {
                    // Moves the caret to the end of the text whenever the field gains focus.
                    findViewById<TextInputEditText>(R.id.generic_input).setSelection(
                        findViewById<TextInputEditText>(R.id.generic_input).text.toString()
                            .length
                    )
                    val tempNameValidation =
                        if (findViewById<TextInputEditText>(R.id.generic_input).text != null) {
                            findViewById<TextInputEditText>(R.id.generic_input).text.toString()
                                .plus("  ")
                        } else {
                            ""
                        }
                    // The description is built and announced at once, using the label variant only
                    // while the message is visible.
                    if (inlineValidation && findViewById<KdsMessage>(R.id.message_label_input).visibility == View.VISIBLE) {
                        val contentDescWithLabel =
                            getContentDescWithLabel(tempNameValidation, nameValidationContentDesc)
                        contentDescription = contentDescWithLabel
                        AccessibilityUtil.announcementNow(context, contentDescWithLabel)
                    } else {
                        val contentDescWithoutLabel = getContentDescWithoutLabel(tempNameValidation)
                        contentDescription = contentDescWithoutLabel
                        AccessibilityUtil.announcementNow(context, contentDescWithoutLabel)
                    }
                }
            }
        })
    }

    /**
     * A valid result clears the error background; an invalid one sets it only after regainFocus is
     * armed, and otherwise the background is left unchanged.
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
