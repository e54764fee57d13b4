/*
 * A password entry control that inflates its own layout and wraps a Material text field with a
 * visibility toggle. When inline validation is on, it tracks a length rule and a format rule as
 * separate validation states. Each keystroke goes through the TextWatcher, which moves each rule
 * between INFO, SUCCESS and ERROR and then refreshes the two KdsMessage rows, the field background
 * and the field's accessibility description. Focus changes reach a composite listener installed on
 * the edit text: gaining focus shows the rows, and losing focus either hides them or forces
 * failing rules to ERROR. Both paths share the three state fields, and views are looked up by id
 * on each use, so the layout must be inflated before anything touches them.
 */
package com.taltelin.design.components.input

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.Rect
import android.os.Build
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
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.taltelin.design.R
import com.taltelin.design.components.ComponentSize
import com.taltelin.design.components.KdsMessage
import com.taltelin.design.components.ValidationMessageState
import com.taltelin.design.extensions.getDrawable
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.design.extensions.visible
import com.taltelin.design.listeners.CompositeOnFocusChangeListener
import com.taltelin.design.util.AccessibilityUtil
import com.taltelin.design.util.EditTextTag
import com.taltelin.design.util.ResourceUtils
import com.taltelin.design.util.validPasswordFormat
import com.taltelin.design.util.validPasswordLength

class KdsPasswordInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * This is the edit text's focus listener. The validation listener is registered on it in init,
     * and callers add theirs through onFocusChangedListener, so assigning
     * editText.onFocusChangeListener directly would drop validation.
     */
    private var compositeListener: CompositeOnFocusChangeListener =
        CompositeOnFocusChangeListener()
    /**
     * Reset to false on every text change while inline validation is on, and set to true only when
     * both rules are SUCCESS afterwards. With inlineValidation off, this class never sets it to
     * true.
     */
    var isValid = false
    /**
     * Remembers the last visibility requested for the message rows, even when
     * shouldShowValidationMessage suppresses them, so setEnabled(true) can restore them.
     */
    private var messageLabelVisibility: Boolean = false
    /**
     * Filled in init before isEnabled is applied from attributes, because setEnabled(false) reads
     * its float.
     */
    private lateinit var disabledOpacity: TypedValue
    private var enabledOpacity: Float = 1.00f

    /**
     * INFO marks a rule the user has not yet satisfied or been flagged on. Typing only promotes
     * INFO to SUCCESS, so a fresh field shows no error until the rule has passed once or focus has
     * left.
     */
    var passwordFormatState: ValidationMessageState = ValidationMessageState.INFO
    var passwordLengthState: ValidationMessageState = ValidationMessageState.INFO
    /**
     * ERROR selects the error background drawable; it becomes SUCCESS only when both rules pass.
     */
    var passwordBackgroundState: ValidationMessageState = ValidationMessageState.INFO

    private val insertionContentDesc: String
    private val editBoxContentDesc: String
    private val edittextEndContentDesc: String
    private val passwordValidationContentDesc: String

    /**
     * The description is first reset to the title text, so with inlineValidation off the field is
     * described by its title alone.
     */
    private val focusChangeListener = OnFocusChangeListener { _, hasFocus ->
        val title = findViewById<KdsInputTitle>(R.id.title_text_password)
        val fieldTitleText = title.findViewById<TextView>(R.id.title_text_form_field)
        contentDescription = fieldTitleText.text.toString()
        if (inlineValidation) {
            if (hasFocus) {
                // On focus, the cursor is placed at the end of the current text.
                val passwordText = findViewById<TextInputEditText>(R.id.field_text_password)
                    ?.text.toString()
                val passwordInput = findViewById<TextInputEditText>(R.id.field_text_password)
                passwordInput.setSelection(passwordText.length)
                setMessageLabelVisibility(true)
            } else {
                // On blur, the rows are hidden only when both rules pass. Otherwise every unpassed
                // rule, INFO included, becomes ERROR. For example, if the user types a password
                // that is too short and tabs away, length goes from INFO to ERROR, the background
                // turns to error and the rows stay visible.
                if (passwordFormatState == ValidationMessageState.SUCCESS && passwordLengthState == ValidationMessageState.SUCCESS) {
                    setMessageLabelVisibility(false)
                    passwordBackgroundState = ValidationMessageState.SUCCESS
                } else {
                    passwordBackgroundState = ValidationMessageState.ERROR
                    if (passwordFormatState != ValidationMessageState.SUCCESS) {
                        passwordFormatState = ValidationMessageState.ERROR
                    }
                    if (passwordLengthState != ValidationMessageState.SUCCESS) {
                        passwordLengthState = ValidationMessageState.ERROR
                    }
                }
            }
            // Redraws the messages and background in both branches, after the states have been
            // settled.
            updatePasswordLengthMessage()
            updatePasswordFormatMessage()
            updatePasswordBackground()

            if (hasFocus) {
                // Only on gaining focus is the full description announced right away; losing focus
                // updates it silently.
                val focusedDescription = getContentDescWithFocus()
                contentDescription = focusedDescription
                AccessibilityUtil.announcementNow(
                    context, focusedDescription
                )
            } else {
                contentDescription = getContentDescWithoutFocus()
            }
        }
    }

    /**
     * Property initializers assign the backing fields directly, so these setters, which reach into
     * the inflated title view, first run from init after inflation.
     */
    var inputTitle: String = ""
        set(value) {
            field = value
            findViewById<KdsInputTitle>(R.id.title_text_password).inputTitle = field
        }

    var helperText: String = ""
        set(value) {
            field = value
            findViewById<KdsInputTitle>(R.id.title_text_password).helperText = field
        }

    /**
     * Blank values are ignored and keep the previous link. init passes "" when the attribute is
     * absent, which leaves the link untouched.
     */
    var helperLink: String = ""
        set(value) {
            if (value.isNotBlank()) {
                field = value
                findViewById<KdsInputTitle>(R.id.title_text_password).helperLink = field
            }
        }

    private var text = ""

    /**
     * Sets the component size to the desired input box dimension.
     */
    var componentSize: ComponentSize = ComponentSize.STANDARD
        set(value) {
            field = value
            // COMPACT uses the compact height dimension and any other size uses the standard one.
            // Reassigning layoutParams makes the new height take effect.
            val height = resources.getDimension(R.dimen.kds_size_control_field_standard_height)
                .toInt()
            findViewById<TextInputLayout>(R.id.password_text_input_layout).apply {
                val lp = layoutParams
                lp.height = if (value == ComponentSize.COMPACT) {
                    resources.getDimension(R.dimen.kds_size_control_field_compact_height).toInt()
                } else {
                    height
                }
                layoutParams = lp
            }
        }

    /**
     * Sets whether the validation message should be displayed below the password input, independent of focus events.
     * Defaults to true.
     */
    var shouldShowValidationMessage: Boolean = true
        /**
         * The setter is limited to tests; elsewhere showValidationMessage changes this flag and
         * the row visibility together.
         */
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        internal set

    /**
     * Sets whether this component should have a transparent background.  Defaults to true.
     */
    var isTransparent = true
        set(value) {
            field = value
            updatePasswordBackground()
        }

    /**
     * Sets whether to show validation inline with input or not.  Defaults to false.
     */
    var inlineValidation = false

    /**
     * The accessibility strings are loaded before inflation. Everything after the inflate call
     * depends on the layout's views existing.
     */
    init {
        insertionContentDesc = resources.getString(R.string.input_insertion_content_desc)
        editBoxContentDesc = resources.getString(R.string.input_edit_box_content_desc)
        edittextEndContentDesc = resources.getString(R.string.edit_text_end_content_des)
        passwordValidationContentDesc = resources.getString(R.string.password_input_content_desc)
        isValid = false
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.kds_password_input, this, true)
        val password = findViewById<ConstraintLayout>(R.id.cl_password_top)
        val pwd = context.getString(R.string.kds_password)
        val pwdLength = findViewById<KdsMessage>(R.id.ll_validation_text_password_length).messageLink
        val pwdFormat =
            findViewById<KdsMessage>(R.id.ll_validation_text_password_format).messageLink

        // The top container's description joins the password label and both message links
        // directly, with no separators.
        password.setContentDescription(pwd + pwdLength + pwdFormat)

        // Above API 23 the kds_password_eye drawable is tinted through a tint list. Otherwise
        // design_password_eye is wrapped and mutated, so the inkAction color filter does not
        // spread to other users of the same drawable.
        if(Build.VERSION.SDK_INT>23){
            findViewById<TextInputLayout>(R.id.password_text_input_layout).setPasswordVisibilityToggleDrawable(
                context.getDrawable(R.drawable.kds_password_eye)
            )

            findViewById<TextInputLayout>(R.id.password_text_input_layout).setPasswordVisibilityToggleTintList(
                    ColorStateList.valueOf(context.resolveColorAttribute(R.attr.inkAction))
            )
        }else{
            var passwordEye =
                ContextCompat.getDrawable(context, R.drawable.design_password_eye)!!
            passwordEye = DrawableCompat.wrap(passwordEye)
            passwordEye = passwordEye.mutate()
            passwordEye.setColorFilter(
                context.resolveColorAttribute(R.attr.inkAction),
                PorterDuff.Mode.SRC_IN
            )
            findViewById<TextInputLayout>(R.id.password_text_input_layout).setPasswordVisibilityToggleDrawable(passwordEye)
        }

        // The watcher and the focus listener are attached before the attributes are read, so later
        // setText calls already run validation.
        setOnTextChangeListener()
        compositeListener.registerListener(focusChangeListener)
        val editText = findViewById<TextInputEditText>(R.id.field_text_password)
        editText.onFocusChangeListener = compositeListener
        disabledOpacity = TypedValue()
        resources.getValue(R.dimen.kds_opacity_disabled, disabledOpacity, true)
        editText.tag = EditTextTag.PASSWORD_INPUT
        val typedArray =
            context.theme.obtainStyledAttributes(attrs, R.styleable.KdsPasswordInput, 0, 0)

        val inputTitleStr = typedArray.getString(R.styleable.KdsPasswordInput_inputTitle)
        // A missing or blank title attribute falls back to the kds_password string.
        inputTitle = if (inputTitleStr.isNullOrBlank()) {
            context.getString(R.string.kds_password)
        } else {
            typedArray.getString(R.styleable.KdsPasswordInput_inputTitle)
                ?: context.getString(R.string.kds_password)
        }

        helperText = typedArray.getString(R.styleable.KdsPasswordInput_helperText) ?: ""
        helperLink = typedArray.getString(R.styleable.KdsPasswordInput_helperLink) ?: ""

        // Replaces the edit text's filter array with a single length limit taken from
        // android:maxLength, 250 when the attribute is absent.
        editText.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(
                typedArray.getInt(
                    R.styleable.KdsPasswordInput_android_maxLength, 250
                )
            )
        )

        // This is read on every text and focus event, so changing inlineValidation later takes
        // effect on the next keystroke or focus change.
        inlineValidation = typedArray.getBoolean(R.styleable.KdsPasswordInput_inlineValidation, false)
        // Goes through the overridden setEnabled, which is why disabledOpacity must already hold
        // its value.
        isEnabled = typedArray.getBoolean(R.styleable.KdsPasswordInput_android_enabled, true)

        // Any nonzero componentSize attribute means COMPACT. Zero leaves STANDARD without running
        // the setter, so the height from the layout XML stays.
        val size = typedArray.getInt(R.styleable.KdsPasswordInput_componentSize, 0)
        if (size != 0) {
            componentSize = ComponentSize.COMPACT
        }
        showTitle(typedArray.getBoolean(R.styleable.KdsPasswordInput_titleVisibility, true))

        // Applied only when non-blank, and through the override below, so the description lands on
        // the edit text.
        if (!typedArray.getString(R.styleable.KdsPasswordInput_android_contentDescription)
                .isNullOrBlank()
        ) {
            contentDescription =
                typedArray.getString(R.styleable.KdsPasswordInput_android_contentDescription)
        }

        // The keyboard action defaults to NEXT when android:imeOptions is absent.
        editText.imeOptions =
            typedArray.getInt(
                R.styleable.KdsPasswordInput_android_imeOptions,
                EditorInfo.IME_ACTION_NEXT
            )
        // Assigning the flag changes no visibility by itself; it only gates later calls to
        // setMessageLabelVisibility and setEnabled.
        shouldShowValidationMessage =
            typedArray.getBoolean(R.styleable.KdsPasswordInput_shouldShowValidationMessage, true)
        // The setter also draws the initial background; with the state still INFO this is the
        // non-error drawable.
        isTransparent = typedArray.getBoolean(R.styleable.KdsPasswordInput_isTransparent, true)
        typedArray.recycle()
    }

    /**
     * The rows appear only when they are requested and shouldShowValidationMessage allows them.
     * The request is stored either way.
     */
    private fun setMessageLabelVisibility(value: Boolean) {
        messageLabelVisibility = value
        val shouldShowMessages = value && shouldShowValidationMessage
        findViewById<KdsMessage>(R.id.ll_validation_text_password_length).visibility =
            if (shouldShowMessages) View.VISIBLE else View.GONE
        findViewById<KdsMessage>(R.id.ll_validation_text_password_format).visibility =
            if (shouldShowMessages) View.VISIBLE else View.GONE
    }

    /**
     * Setting the edit text's content fires the text watcher, so with inline validation on, the
     * states are recomputed for str.
     */
    fun setText(str: String) {
        text = str
        val passwordInput = findViewById<TextInputEditText>(R.id.field_text_password)
        passwordInput.setText(str)
    }

    /**
     * Reads the live edit text content, so it reflects typing as well as setText.
     */
    fun getText(): String {
        val passwordInput = findViewById<TextInputEditText>(R.id.field_text_password)
        return passwordInput.text.toString()
    }

    fun setInputTitle(@StringRes inputTitleResId: Int) {
        this.inputTitle = ResourceUtils.resolveStringResourceSafely(context, inputTitleResId)
    }

    fun setHelperText(@StringRes helperTextResId: Int) {
        this.helperText = ResourceUtils.resolveStringResourceSafely(context, helperTextResId)
    }

    fun setHelperLink(@StringRes helperLinkResId: Int) {
        this.helperLink = ResourceUtils.resolveStringResourceSafely(context, helperLinkResId)
    }

    fun setOnHelperLinkClickListener(listener: View.OnClickListener) {
        findViewById<KdsInputTitle>(R.id.title_text_password).setOnHelperLinkClickListener(listener)
    }

    fun addTextChangedListener(listener: TextWatcher) {
        val passwordInput = findViewById<TextInputEditText>(R.id.field_text_password)
        passwordInput.addTextChangedListener(listener)
    }

    /**
     * Adds to the composite instead of replacing it, so inline validation keeps running alongside
     * the caller's listener.
     */
    fun onFocusChangedListener(listener: OnFocusChangeListener) {
        compositeListener.registerListener(listener)
    }

    /**
     * The edit text holds a single editor action listener, so each call to either overload
     * replaces the previous one.
     */
    fun setOnEditorActionListener(listener: TextView.OnEditorActionListener) {
        val passwordInput = findViewById<TextInputEditText>(R.id.field_text_password)
        passwordInput.setOnEditorActionListener(listener)
    }

    fun setOnEditorActionListener(listener: (TextView?, Int, KeyEvent?) -> Boolean) {
        findViewById<TextInputEditText>(R.id.field_text_password).setOnEditorActionListener { view, actionId, event ->
            listener.invoke(view, actionId, event)
        }
    }

    /**
     * Descriptions are forwarded to the edit text and never stored on this layout. Calls that
     * arrive before init inflates the layout are dropped.
     */
    override fun setContentDescription(contentDescription: CharSequence?) {
        if (findViewById<TextInputEditText>(R.id.field_text_password) != null) {
            val passwordInput = findViewById<TextInputEditText>(R.id.field_text_password)
            passwordInput.contentDescription = contentDescription
        }
    }

    fun setImeOptions(type: Int) {
        findViewById<TextInputEditText>(R.id.field_text_password).imeOptions = type
    }

    /**
     * Disabling dims the input layout to disabledOpacity and hides both rows. Enabling restores
     * full opacity and shows the rows only if they were last requested and
     * shouldShowValidationMessage is true.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (!enabled) {
            findViewById<ConstraintLayout>(R.id.cl_password_top).isEnabled = false

            findViewById<KdsInputTitle>(R.id.title_text_password).isEnabled = false
            findViewById<TextInputEditText>(R.id.field_text_password).apply {
                isEnabled = false
            }
            findViewById<TextInputLayout>(R.id.password_text_input_layout).apply {
                alpha = disabledOpacity.float
            }
            val lengthMessage = findViewById<KdsMessage>(R.id.ll_validation_text_password_length)
            lengthMessage.gone()
            val formatMessage = findViewById<KdsMessage>(R.id.ll_validation_text_password_format)
            formatMessage.gone()
        } else {
            findViewById<ConstraintLayout>(R.id.cl_password_top).isEnabled = true

            findViewById<KdsInputTitle>(R.id.title_text_password).isEnabled = true
            findViewById<TextInputEditText>(R.id.field_text_password).apply {
                isEnabled = true
            }
            findViewById<TextInputLayout>(R.id.password_text_input_layout).apply {
                alpha = enabledOpacity
            }
            if (messageLabelVisibility && shouldShowValidationMessage) {
                val lengthMessage =
                    findViewById<KdsMessage>(R.id.ll_validation_text_password_length)
                lengthMessage.visible()
                val formatMessage =
                    findViewById<KdsMessage>(R.id.ll_validation_text_password_format)
                formatMessage.visible()
            } else {
                val lengthMessage =
                    findViewById<KdsMessage>(R.id.ll_validation_text_password_length)
                lengthMessage.gone()
                val formatMessage =
                    findViewById<KdsMessage>(R.id.ll_validation_text_password_format)
                formatMessage.gone()
            }
        }
    }

    /**
     * This is the inline validation path; with inlineValidation off every callback does nothing.
     */
    private fun setOnTextChangeListener() {
        findViewById<TextInputEditText>(R.id.field_text_password)
            .addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    val password = s.toString()
                    if (inlineValidation) {
                        isValid = false
                        // From INFO a rule can only move to SUCCESS. Once it has left INFO, a
                        // failing check sets both that rule and the background to ERROR. For
                        // example, after the length has passed once, deleting one character below
                        // the limit makes length and background ERROR.
                        if (passwordLengthState == ValidationMessageState.INFO) {
                            if (validPasswordLength(password.length)) {
                                passwordLengthState = ValidationMessageState.SUCCESS
                            }
                        } else {
                            if (validPasswordLength(password.length)) {
                                passwordLengthState = ValidationMessageState.SUCCESS
                            } else {
                                passwordBackgroundState = ValidationMessageState.ERROR
                                passwordLengthState = ValidationMessageState.ERROR
                            }
                        }

                        if (passwordFormatState == ValidationMessageState.INFO) {
                            if (validPasswordFormat(password)) {
                                passwordFormatState = ValidationMessageState.SUCCESS
                            }
                        } else {
                            if (validPasswordFormat(password)) {
                                passwordFormatState = ValidationMessageState.SUCCESS
                            } else {
                                passwordBackgroundState = ValidationMessageState.ERROR
                                passwordFormatState = ValidationMessageState.ERROR
                            }
                        }

                        // The background returns to SUCCESS only here. If length recovers from
                        // ERROR while format is still INFO, the background stays ERROR.
                        if (passwordFormatState == ValidationMessageState.SUCCESS && passwordLengthState == ValidationMessageState.SUCCESS) {
                            isValid = true
                            passwordBackgroundState = ValidationMessageState.SUCCESS
                        }
                        updatePasswordLengthMessage()
                        updatePasswordFormatMessage()
                        updatePasswordBackground()
                        // Keeps the description current while typing without announcing it.
                        contentDescription = getContentDescWithFocus()
                    }

                }

                override fun beforeTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // no-op
                }

                override fun afterTextChanged(s: Editable) {
                    // no-op
                }
            })
    }

    private fun updatePasswordLengthMessage() {
        findViewById<KdsMessage>(R.id.ll_validation_text_password_length).configureMessage(
            passwordLengthState, null, null
        )
    }

    private fun updatePasswordFormatMessage() {
        findViewById<KdsMessage>(R.id.ll_validation_text_password_format).configureMessage(
            passwordFormatState, null, null
        )
    }

    private fun updatePasswordBackground() {
        // Points the title label at the password field, so accessibility services read the title
        // as the field's label before the background is applied.
        findViewById<KdsInputTitle>(R.id.title_text_password).findViewById<TextView>(R.id.title_text_form_field)
            .labelFor = R.id.field_text_password
        setBackgroundStateToError(passwordBackgroundState == ValidationMessageState.ERROR)
    }

    /**
     * Showing refreshes both messages from the current states and makes the rows visible, whatever
     * messageLabelVisibility or the enabled state is. Hiding leaves messageLabelVisibility
     * unchanged.
     */
    fun showValidationMessage(isVisible: Boolean) {
        shouldShowValidationMessage = isVisible
        if (isVisible) {
            updatePasswordFormatMessage()
            updatePasswordLengthMessage()
            findViewById<KdsMessage>(R.id.ll_validation_text_password_length).visible()
            findViewById<KdsMessage>(R.id.ll_validation_text_password_format).visible()
        } else {
            findViewById<KdsMessage>(R.id.ll_validation_text_password_length).gone()
            findViewById<KdsMessage>(R.id.ll_validation_text_password_format).gone()
        }
    }

    fun showTitle(isVisible: Boolean) {
        if (isVisible) {
            findViewById<KdsInputTitle>(R.id.title_text_password).visible()
        } else {
            findViewById<KdsInputTitle>(R.id.title_text_password).gone()
        }
    }

    fun setBackgroundStateToError(isError: Boolean) {
        // Picks one of four drawables from the error flag and isTransparent. For example, an error
        // with isTransparent false uses kds_et_background_error_with_surface.
        findViewById<TextInputLayout>(R.id.password_text_input_layout).background =
            when {
                isError && isTransparent -> {
                    getDrawable(
                        this,
                        R.drawable.kds_et_background_error
                    )
                }
                isError && !isTransparent -> {
                    getDrawable(this, R.drawable.kds_et_background_error_with_surface)
                }
                !isError && isTransparent -> {
                    getDrawable(
                        this,
                        R.drawable.kds_et_background
                    )
                }
                !isError && !isTransparent -> {
                    getDrawable(this, R.drawable.kds_et_background_with_surface)
                }
                else -> getDrawable(this, R.drawable.kds_et_background)
            }
    }

    /**
     * Redirects focus requests on this layout to the edit text. The soft keyboard is requested
     * even when focus was not taken; the return value reports whether focus was taken.
     */
    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        // direct focus to the password field and bring up the keyboard
        val passwordInput = findViewById<TextInputEditText>(R.id.field_text_password)
        return passwordInput.showKeyboard(direction, previouslyFocusedRect)
    }

    private fun View.showKeyboard(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        val tookFocus = this.requestFocus(direction, previouslyFocusedRect)
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(this, 0)
        return tookFocus
    }

    /**
     * Builds "<insertion>, <title>. ", then adds "<label>. " for each rule that is not SUCCESS,
     * length before format, then the validation text and the end-of-field text. With both rules
     * passing, only the prefix, title and the two fixed texts remain.
     */
    private fun getContentDescWithFocus(): String {
        val fieldTitleText =
            findViewById<KdsInputTitle>(R.id.title_text_password).findViewById<TextView>(R.id.title_text_form_field)
        var cd = insertionContentDesc + ", " + fieldTitleText.text.toString() + ". "
        if (passwordLengthState != ValidationMessageState.SUCCESS) {
            cd += findViewById<KdsMessage>(R.id.ll_validation_text_password_length).messageLabel + ". "
        }
        if (passwordFormatState != ValidationMessageState.SUCCESS) {
            cd += findViewById<KdsMessage>(R.id.ll_validation_text_password_format).messageLabel + ". "
        }
        cd += passwordValidationContentDesc
        cd += edittextEndContentDesc
        return cd
    }

    /**
     * Same rule labels as the focused form, but without the insertion prefix and the end-of-field
     * suffix, so it starts with the title.
     */
    private fun getContentDescWithoutFocus(): String {
        val fieldTitleText =
            findViewById<KdsInputTitle>(R.id.title_text_password).findViewById<TextView>(R.id.title_text_form_field)
        var cd = fieldTitleText.text.toString() + ". "
        if (passwordLengthState != ValidationMessageState.SUCCESS) {
            cd += findViewById<KdsMessage>(R.id.ll_validation_text_password_length).messageLabel + ". "
        }
        if (passwordFormatState != ValidationMessageState.SUCCESS) {
            cd += findViewById<KdsMessage>(R.id.ll_validation_text_password_format).messageLabel + ". "
        }
        cd += passwordValidationContentDesc
        return cd
    }

}
