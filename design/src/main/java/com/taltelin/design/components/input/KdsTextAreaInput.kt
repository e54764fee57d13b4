package com.taltelin.design.components.input

import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputEditText
import com.taltelin.design.R
import com.taltelin.design.components.KdsMessage
import com.taltelin.design.components.ValidationMessageState
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.getDrawable
import com.taltelin.design.extensions.visible
import com.taltelin.design.listeners.CompositeOnFocusChangeListener
import com.taltelin.design.util.EditTextTag
import com.taltelin.design.util.ResourceUtils

/**
 * KDS Text Area input field, consisting of optional label and help component, text area, and validation
 * state.
 */
class KdsTextAreaInput : ConstraintLayout {
    private var disabledOpacity = TypedValue()
    private var enabledOpacity: Float = 1f
    private var compositeListener: CompositeOnFocusChangeListener = CompositeOnFocusChangeListener()

    /**
     * Property initializers run before the constructor body, so the counter text built there
     * already has this default limit.
     */
    private var maxLength = resources.getInteger(R.integer.kds_default_text_area_character_limit)
    private var messageLabelVisibility: Boolean = false
    /**
     * Defaults to true, matching the isTransparent attribute default, so the plain, non-surface
     * drawables are used.
     */
    private var isTransparent = true
    private var isErrorState = false

    private var text: String = ""
    @Suppress("UnusedPrivateMember")
    private var helperLink: String = ""
    @Suppress("UnusedPrivateMember")
    private var helperText: String = ""
    @Suppress("UnusedPrivateMember")
    private var inputTitle: String = ""
    private var messageLabel: String = ""
    private var messageLink: String = ""
    private var messageState: ValidationMessageState = ValidationMessageState.ERROR

    private val focusListener = object : OnFocusChangeListener {
        override fun onFocusChange(
            view: View,
            hasFocus: Boolean
        ) {
            if (hasFocus) {
                findViewById<LinearLayout>(R.id.ll_text_area).background = ContextCompat.getDrawable(
                    context,
                    R.drawable.kds_et_background_focused
                )
            } else {
                findViewById<LinearLayout>(R.id.ll_text_area).background = ContextCompat.getDrawable(
                    context,
                    R.drawable.kds_et_background
                )
            }

            // This overwrites the drawable set just above, so the final background also depends on
            // isTransparent.
            updateBackground(hasFocus)
        }
    }

    private fun setTransparent(boolean: Boolean) {
        this.isTransparent = boolean
        updateBackground(hasFocus())
    }

    /**
     * Picks one of four backgrounds from focus and transparency, unless an error background is
     * active. For example, a focused non-transparent field gets the focused-with-surface drawable.
     * While setBackgroundStateToError(true) is in effect, the error drawable is kept.
     */
    private fun updateBackground(hasFocus: Boolean) {
        findViewById<LinearLayout>(R.id.ll_text_area).background =
            when {
                isErrorState && isTransparent -> getDrawable(R.drawable.kds_et_background_error)
                isErrorState -> getDrawable(R.drawable.kds_et_background_error_with_surface)
                isTransparent && hasFocus -> getDrawable(R.drawable.kds_et_background_focused)
                !isTransparent && hasFocus -> getDrawable(R.drawable.kds_et_background_focused_with_surface)
                !isTransparent && !hasFocus -> getDrawable(R.drawable.kds_et_background_with_surface)
                else -> getDrawable(R.drawable.kds_et_background)
            }
    }

    /**
     * Base text area constructor
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        super(context, attrs, defStyleAttr) {
        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.kds_text_area_input, this, true)

        // The count starts at 0 and is refreshed by the text watcher after each change.
        findViewById<TextView>(R.id.character_count_area).text = String.format(
            resources.getString(R.string.kds_character_limit),
            0,
            maxLength
        )

        setOnTouchListener()
        compositeListener.registerListener(focusListener)
        // The composite listener lets the internal focus styling and caller listeners all receive
        // focus changes. A plain listener would replace one with the other.
        findViewById<TextInputEditText>(R.id.generic_text_area).onFocusChangeListener = compositeListener
        setOnTextChangeListener()

        // resolve=true follows references to the final value. The dimen must be a float-type
        // resource, because TypedValue.float reads the raw data bits as a float.
        resources.getValue(R.dimen.kds_opacity_disabled, disabledOpacity, true)

        findViewById<TextInputEditText>(R.id.generic_text_area).tag = EditTextTag.AREA_INPUT

        text = ""
        inputTitle = ""
        helperLink = ""
        helperText = ""
        messageLabel = ""
        messageLink = ""
        messageState = ValidationMessageState.ERROR

        // A defStyleAttr and defStyleRes of 0 mean only the XML attributes and the theme supply
        // values.
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.KdsTextAreaInput,
            0,
            0
        )

        setInputTitle(typedArray.getString(R.styleable.KdsTextAreaInput_inputTitle) ?: "")
        setHelperLink(typedArray.getString(R.styleable.KdsTextAreaInput_helperLink) ?: "")
        setHelperText(typedArray.getString(R.styleable.KdsTextAreaInput_helperText) ?: "")
        // Without android:maxLength, the default limit resource is used, the same value maxLength
        // starts with.
        setMaxLength(
            typedArray.getInt(
                R.styleable.KdsTextAreaInput_android_maxLength,
                typedArray.resources.getInteger(R.integer.kds_default_text_area_character_limit)
            )
        )
        setMessageLabel(typedArray.getString(R.styleable.KdsTextAreaInput_messageLabel) ?: "")
        setMessageLink(typedArray.getString(R.styleable.KdsTextAreaInput_messageLink) ?: "")
        // fromInt can return null for an int with no matching state, so ERROR is used as the
        // fallback.
        setMessageState(
            ValidationMessageState.fromInt(
                typedArray.getInt(R.styleable.KdsTextAreaInput_messageState, ValidationMessageState.ERROR.state)
            ) ?: ValidationMessageState.ERROR
        )

        // This goes through the overridden setEnabled. messageLabelVisibility starts false, so an
        // enabled field hides the message until showValidationMessage(true) is called.
        isEnabled = typedArray.getBoolean(R.styleable.KdsTextAreaInput_android_enabled, true)
        contentDescription = typedArray.getText(R.styleable.KdsTextAreaInput_android_contentDescription)
        findViewById<TextInputEditText>(R.id.generic_text_area).imeOptions = typedArray.getInt(
            R.styleable.KdsTextAreaInput_android_imeOptions, EditorInfo.IME_ACTION_NEXT
        )

        showTitle(typedArray.getBoolean(R.styleable.KdsTextAreaInput_titleVisibility, true))
        // Set last so the background reflects the attribute. During construction hasFocus() is
        // false, so the unfocused variant is chosen.
        setTransparent(typedArray.getBoolean(R.styleable.KdsTextAreaInput_isTransparent, true))
        // The TypedArray must be recycled after the last attribute is read, so every read stays
        // above this line.
        typedArray.recycle()
    }

    /**
     * Retrieve text area max length.
     */
    fun getMaxLength(): Int {
        return maxLength
    }

    /**
     * Set text area max length.
     */
    fun setMaxLength(maxLength: Int) {
        this.maxLength = maxLength

        // This replaces the whole filter array, so any other InputFilter set on the edit text is
        // dropped. The counter shows the length of the text already present.
        findViewById<TextInputEditText>(R.id.generic_text_area).filters = arrayOf(InputFilter.LengthFilter(maxLength))
        findViewById<TextView>(R.id.character_count_area).text = String.format(
            resources.getString(R.string.kds_character_limit),
            findViewById<TextInputEditText>(R.id.generic_text_area).text?.length ?: 0,
            maxLength
        )
    }

    /**
     * Set text area text
     *
     * @param text text as String
     */
    fun setText(text: String) {
        // setText on the edit text passes through the length filter, so text longer than maxLength
        // is truncated in the widget.
        this.text = text

        findViewById<TextInputEditText>(R.id.generic_text_area).setText(text)
    }

    /**
     * Retrieve text area text.
     *
     * @return text as String
     */
    fun getText(): String {
        // Reads the live widget, so typed text is included. The stored text field only holds the
        // last value passed to setText.
        return findViewById<TextInputEditText>(R.id.generic_text_area).text.toString()
    }

    /**
     * Retrieve title from KdsTextAreaInput component
     *
     * @return String
     */
    fun getInputTitle(): String {
        return inputTitle
    }

    /**
     * Set title for KdsTextAreaInput component
     *
     * @param inputTitleString : String
     */
    fun setInputTitle(inputTitleString: String) {
        this.inputTitle = inputTitleString

        findViewById<KdsInputTitle>(R.id.title_form_field_area).setInputTitle(inputTitleString)
    }

    /**
     * Retrieve helper link from KdsTextAreaInput component
     *
     * @return String
     */
    fun getHelperLink(): String {
        return helperLink
    }

    /**
     * Set helper link for KdsTextAreaInput component
     *
     * @param helperLinkString : String
     */
    fun setHelperLink(helperLinkString: String) {
        this.helperLink = helperLinkString

        findViewById<KdsInputTitle>(R.id.title_form_field_area).setHelperLink(helperLinkString)
    }

    /**
     * Retrieve helper text from KdsTextAreaInput component
     *
     * @return String
     */
    fun getHelperText(): String {
        return helperText
    }

    /**
     * Set helper text for KdsTextAreaInput component
     *
     * @param helperTextString : String
     */
    fun setHelperText(helperTextString: String) {
        this.helperText = helperTextString

        findViewById<KdsInputTitle>(R.id.title_form_field_area).setHelperText(helperTextString)
    }

    /**
     * Retrieve message label
     *
     * @return String
     */
    fun getMessageLabel(): String {
        return messageLabel
    }

    /**
     * Set message label
     *
     * @param messageLabel : String
     */
    fun setMessageLabel(messageLabel: String) {
        this.messageLabel = messageLabel

        findViewById<KdsMessage>(R.id.message_label_text_area).setMessageLabel(messageLabel)
    }

    /**
     * Retrieve message link text
     *
     * @return String
     */
    fun getMessageLink(): String {
        return messageLink
    }

    /**
     * Set message link text
     *
     * @param messageLink : String
     */
    fun setMessageLink(messageLink: String) {
        this.messageLink = messageLink

        findViewById<KdsMessage>(R.id.message_label_text_area).setMessageLink(messageLink)
    }

    /**
     * Retrieve message state
     *
     * @return ValidationMessageState
     */
    fun getMessageState(): ValidationMessageState {
        return messageState
    }

    /**
     * Set message state
     *
     * @param messageState : ValidationMessageState
     */
    fun setMessageState(messageState: ValidationMessageState) {
        this.messageState = messageState
        findViewById<KdsMessage>(R.id.message_label_text_area).configureMessage(messageState)
    }

    private fun setOnTouchListener() {
        // Returns false, so the edit text still handles the touch itself (focus, cursor,
        // selection).
        findViewById<TextInputEditText>(R.id.generic_text_area).setOnTouchListener { view, _ ->
            updateBackground(findViewById<TextInputEditText>(R.id.generic_text_area).hasFocus())
            if (findViewById<TextInputEditText>(R.id.generic_text_area).hasFocus()) {
                // While focused, this stops a scrolling parent from taking vertical drags, so the
                // text area can scroll its own lines.
                view.parent.requestDisallowInterceptTouchEvent(true)
            }
            false
        }
    }

    private fun setOnTextChangeListener() {
        findViewById<TextInputEditText>(R.id.generic_text_area).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun onTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // Runs on every change, including setText. The count is the character length
                    // of the current text, shown against the current limit.
                    findViewById<TextView>(R.id.character_count_area).text = String.format(
                        resources.getString(R.string.kds_character_limit),
                        s?.length,
                        getMaxLength()
                    )
                }

                override fun afterTextChanged(s: Editable?) {}
            }
        )
    }

    /**
     * Set title for KdsTextAreaInput component
     *
     * @param resourceId : StringRes (resource Id)
     */
    fun setInputTitle(@StringRes resourceId: Int) {
        setInputTitle(ResourceUtils.resolveStringResourceSafely(context, resourceId))
    }

    /**
     * Set helper text for KdsTextAreaInput component
     *
     * @param resourceId : StringRes (resource Id)
     */
    fun setHelperText(@StringRes resourceId: Int) {
        setHelperText(ResourceUtils.resolveStringResourceSafely(context, resourceId))
    }

    /**
     * Set helper link for KdsTextAreaInput component
     *
     * @param resourceId : StringRes (resource Id)
     */
    fun setHelperLink(@StringRes resourceId: Int) {
        setHelperLink(ResourceUtils.resolveStringResourceSafely(context, resourceId))
    }

    /**
     * Set message label
     *
     * @param resourceId : StringRes (resource Id)
     */
    fun setMessageLabel(@StringRes resourceId: Int) {
        setMessageLabel(ResourceUtils.resolveStringResourceSafely(context, resourceId))
    }

    /**
     * Set message link text
     *
     * @param resourceId : StringRes (resource Id)
     */
    fun setMessageLink(@StringRes resourceId: Int) {
        setMessageLink(ResourceUtils.resolveStringResourceSafely(context, resourceId))
    }

    /**
     * Register KDS Text Area Input state change listeners
     *
     * @param listener : [OnFocusChangeListener]
     */
    fun onFocusChangeListener(listener: OnFocusChangeListener) {
        // Adds to the composite listener rather than replacing it, so the internal background
        // handling keeps running.
        compositeListener.registerListener(listener)
    }

    /**
     * Add text changed listener to KDS Text Area Input
     *
     * @param listener : [TextWatcher]
     */
    fun addTextChangedListener(listener: TextWatcher) {
        findViewById<TextInputEditText>(R.id.generic_text_area).addTextChangedListener(listener)
    }

    /**
     * Add editor action listener to KDS Text Area Input
     *
     * @param listener : [TextView.OnEditorActionListener]
     */
    fun setOnEditorActionListener(listener: TextView.OnEditorActionListener) {
        findViewById<TextInputEditText>(R.id.generic_text_area).setOnEditorActionListener(listener)
    }

    /**
     * Add editor action listener to KDS Text Area Input
     *
     * @param listener
     */
    fun setOnEditorActionListener(listener: (textView: TextView?, actionId: Int, event: KeyEvent?) -> Boolean) {
        findViewById<TextInputEditText>(R.id.generic_text_area).setOnEditorActionListener(listener)
    }

    /**
     * Set listener for MessageLink click.
     *
     * @param listener : [OnClickListener]
     */
    fun setOnMessageLinkClickListener(listener: OnClickListener) {
        findViewById<KdsMessage>(R.id.message_label_text_area).setOnMessageLink1ClickListener(listener)
    }

    /**
     * Set listener for help link click.
     * [setOnClickListener] cannot be used since it will apply to entire title text field.
     *
     * @param listener : [OnClickListener]
     */
    fun setOnHelperLinkClickListener(listener: OnClickListener) {
        findViewById<KdsInputTitle>(R.id.title_form_field_area).setOnHelperLinkClickListener(listener)
    }

    /**
     * Show validation message section
     *
     * @param visibility: Boolean
     */
    fun showValidationMessage(visibility: Boolean) {
        if (visibility) {
            // Remembered so setEnabled(true) can restore the message after disabling hid it.
            messageLabelVisibility = true
            findViewById<KdsMessage>(R.id.message_label_text_area).visible()
        } else {
            messageLabelVisibility = false
            findViewById<KdsMessage>(R.id.message_label_text_area).gone()
        }
    }

    /**
     * Set text area background and border color to error state.
     *
     * @param isError: Boolean
     */
    fun setBackgroundStateToError(isError: Boolean) {
        isErrorState = isError
        when {
            // An error background takes precedence over focus styling and keeps the surface
            // variant when the field is not transparent.
            isError && isTransparent -> {
                findViewById<LinearLayout>(R.id.ll_text_area).background =
                    getDrawable(R.drawable.kds_et_background_error)
            }
            isError && !isTransparent -> {
                findViewById<LinearLayout>(R.id.ll_text_area).background =
                    getDrawable(R.drawable.kds_et_background_error_with_surface)
            }
            else -> {
                // Clearing the error falls back to the focus and transparency background.
                updateBackground(findViewById<TextInputEditText>(R.id.generic_text_area).hasFocus())
            }
        }
    }

    /**
     * Allows show or hide title field, by default is visible.
     *
     * @param visibility: Boolean
     */
    fun showTitle(visibility: Boolean) {
        if (visibility)
            findViewById<KdsInputTitle>(R.id.title_form_field_area).visible()
        else
            findViewById<KdsInputTitle>(R.id.title_form_field_area).gone()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (!enabled) {
            findViewById<KdsInputTitle>(R.id.title_form_field_area).isEnabled = false
            findViewById<TextInputEditText>(R.id.generic_text_area).isEnabled = false
            // disabledOpacity is resolved in the constructor from the kds_opacity_disabled dimen.
            findViewById<LinearLayout>(R.id.ll_text_area).alpha = disabledOpacity.float
            // Only the view is hidden. messageLabelVisibility is kept for re-enabling.
            findViewById<KdsMessage>(R.id.message_label_text_area).gone()
        } else {
            findViewById<KdsInputTitle>(R.id.title_form_field_area).isEnabled = true
            findViewById<TextInputEditText>(R.id.generic_text_area).isEnabled = true
            findViewById<LinearLayout>(R.id.ll_text_area).alpha = enabledOpacity
            if (messageLabelVisibility) findViewById<KdsMessage>(R.id.message_label_text_area).visible()
            else findViewById<KdsMessage>(R.id.message_label_text_area).gone()
        }
    }

    /**
     * Sets the composite content description for a general KdsTextAreaInput
     *
     * @param contentDescription : CharSequence
     */
    override fun setContentDescription(contentDescription: CharSequence?) {
        // The View constructor applies android:contentDescription before the layout is inflated.
        // At that point the inner edit text does not exist yet, so a null check is needed.
        if (findViewById<TextInputEditText>(R.id.generic_text_area) != null) {
            // The description goes on the inner edit text, not on this container.
            findViewById<TextInputEditText>(R.id.generic_text_area).contentDescription = contentDescription
        }
    }

    /**
     * Set IME options for input.
     */
    fun setImeOptions(type: Int) {
        findViewById<TextInputEditText>(R.id.generic_text_area).imeOptions = type
    }

    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        val textInputEditText = findViewById<TextInputEditText>(R.id.generic_text_area)
        return showKeyboard(textInputEditText, direction, previouslyFocusedRect)
    }

    private fun showKeyboard(editText: View, direction: Int, previouslyFocusedRect: Rect?): Boolean {
        // The keyboard is requested whether or not focus was granted. The caller receives the edit
        // text's focus result.
        val requestFocusResult = editText.requestFocus(direction, previouslyFocusedRect)

        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // A flags value of 0 asks for the keyboard with no implicit or forced mode.
        imm.showSoftInput(editText, 0)

        return requestFocusResult
    }
}
