/*
 * Builds a text field from the kds_generic_input layout: an inner TextInputEditText plus a title,
 * a validation message and a dismissal button, all inflated into this ConstraintLayout. Each
 * public property keeps a backing field and forwards its value to the child view, which is found
 * by id on every access. The init block inflates first, wires the listeners, reads the XML
 * attributes through the property setters, and then sets the background. The accessibility text is
 * rebuilt from the input text, title, message and resource strings on text change, focus change
 * and background change, and is placed on the inner edit text by the setContentDescription
 * override.
 */
package com.taltelin.design.components.input

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.taltelin.design.R
import com.taltelin.design.components.ComponentSize
import com.taltelin.design.components.KdsImpliedButton
import com.taltelin.design.components.KdsMessage
import com.taltelin.design.components.ValidationMessageState
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.getDrawable
import com.taltelin.design.extensions.visible
import com.taltelin.design.listeners.CompositeOnFocusChangeListener
import com.taltelin.design.util.AccessibilityUtil
import com.taltelin.design.util.EditTextTag
import com.taltelin.design.util.KdsFormFilter
import com.taltelin.design.util.KdsInputFilterType
import com.taltelin.design.util.ResourceUtils

/**
 * KdsGenericInput is a base class for creating custom input components with common functionalities.
 * It encapsulates common features like input title, helper text, and validation state.
 * @param ctx The context in which the component is created.
 * @param attrs Optional attributes to customize the input component.
 * @param defStyleAttr Optional default style to apply to the input component.
 */
open class KdsGenericInput @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(ctx, attrs, defStyleAttr) {

    /**
     * Theme Attributes
     */

    private val disabledOpacity = TypedValue()
    /**
     * Alpha restored on the text input layout by setEnabled(true); the disabled counterpart is
     * filled from a dimension resource in init.
     */
    private var enabledOpacity: Float = 1.0f

    /**
     * Component Properties
     */
    private var messageLabelVisibility = false

    /**
     * Componenet accesibility properties
     */
    private val insertionContentDesc = resources.getString(R.string.input_insertion_content_desc)
    /**
     * These resource strings are joined, in order, around the title and message by
     * getContentDescWithLabel and getContentDescWithoutLabel.
     */
    private val editBoxContentDesc = resources.getString(R.string.input_edit_box_content_desc)
    private val edittextEndContentDesc = resources.getString(R.string.edit_text_end_content_des)

    /**
     * Public properties related to the Generic Input Component
     */
    var text: String = ""
        get() = "${findViewById<TextInputEditText>(R.id.generic_input).text}"
        set(value) {
            // The getter always reads the edit text, so this field only records the last assigned
            // value and is never returned. Because EditText.setText fires TextWatchers, assigning
            // here also runs the watcher from init and rebuilds the accessibility text.
            field = value
            findViewById<TextInputEditText>(R.id.generic_input).setText(value)
        }

    /**
     * Only pushes the title to the child; the accessibility text picks it up at its next rebuild.
     */
    var inputTitle: String = ""
        set(value) {
            field = value
            findViewById<KdsInputTitle>(R.id.title_input).inputTitle = value
        }

    var helperLink: String = ""
        set(value) {
            field = value
            findViewById<KdsInputTitle>(R.id.title_input).helperLink = value
        }

    var helperText: String = ""
        set(value) {
            field = value
            findViewById<KdsInputTitle>(R.id.title_input).helperText = value
        }

    /**
     * Read again by updateContentDescription, getContentDescWithLabel and showValidationMessage.
     * Assigning it does not refresh the current accessibility text.
     */
    var messageLabel: String = ""
        set(value) {
            field = value
            findViewById<KdsMessage>(R.id.message_label_input).messageLabel = value
        }

    var messageLink: String = ""
        set(value) {
            field = value
            findViewById<KdsMessage>(R.id.message_label_input).messageLink = value
        }

    /**
     * The child is configured with the property, which already equals value after the field
     * assignment. The ERROR default reaches the child only when init assigns this property.
     */
    var messageState: ValidationMessageState = ValidationMessageState.ERROR
        set(value) {
            field = value
            findViewById<KdsMessage>(R.id.message_label_input).configureMessage(messageState)
        }

    /**
     * COMPACT selects the compact height dimension and every other size uses the standard one. The
     * params are assigned back so that the layout change is applied.
     */
    var componentSize: ComponentSize = ComponentSize.STANDARD
        set(value) {
            field = value
            val standardHeight =
                resources.getDimension(R.dimen.kds_size_control_field_standard_height).toInt()

            val textinputLayout = findViewById<TextInputLayout>(R.id.generic_text_input_layout)
            val layoutParams = textinputLayout.layoutParams
            layoutParams.height = if (value == ComponentSize.COMPACT) {
                resources.getDimension(R.dimen.kds_size_control_field_compact_height).toInt()
            } else {
                standardHeight
            }
            findViewById<TextInputLayout>(R.id.generic_text_input_layout).layoutParams =
                layoutParams
        }

    /**
     * Controls only whether the button shows; its click handler, set in init, clears the text.
     */
    var dismissible = false
        set(value) {
            field = value
            findViewById<KdsImpliedButton>(R.id.input_dismissal_button).visibility =
                if (dismissible) View.VISIBLE else View.GONE
        }
    /**
     * Holds every focus listener passed to onFocusChangedListener, so callers add to the internal
     * listener instead of replacing it.
     */
    private val compositeListener = CompositeOnFocusChangeListener()
    /**
     * Selects the drawable family in setBackgroundStateToError; it must be read from XML before
     * the first call to that method at the end of init.
     */
    private var isTransparent: Boolean = true

    init {
        // Attaches the layout to this view. Every findViewById below depends on it, so nothing
        // that touches a child may run before this line.
        LayoutInflater.from(context).inflate(R.layout.kds_generic_input, this, true)
        // Passing true resolves references, so disabledOpacity.float holds the final value that
        // setEnabled(false) uses.
        resources.getValue(R.dimen.kds_opacity_disabled, disabledOpacity, true)

        // Marks the inner field with a tag so code that inspects edit texts can tell it apart.
        findViewById<TextInputEditText>(R.id.generic_input).setTag(
            EditTextTag.GENERIC_INPUT
        )

        // Clearing through the text property also fires the TextWatcher, so the accessibility text
        // is rebuilt before the "delete" announcement.
        findViewById<KdsImpliedButton>(R.id.input_dismissal_button).setOnClickListener {
            text = ""
            AccessibilityUtil.announcement(
                findViewById<KdsImpliedButton>(R.id.input_dismissal_button),
                resources.getString(R.string.delete)
            )
        }

        // At this point the edit text holds only what the layout gives it, because the
        // android:text attribute is applied later. Example: text "abc" with a visible message
        // labelled "Required" gives "abc, Required".
        var content: CharSequence = if (findViewById<TextInputEditText>(R.id.generic_input).text.toString().isNotBlank()) {
            "${findViewById<TextInputEditText>(R.id.generic_input).text}, "
        } else {
            ""
        }

        if (findViewById<KdsMessage>(R.id.message_label_input).visibility == View.VISIBLE) {
            content = content.toString() + findViewById<KdsMessage>(R.id.message_label_input).messageLabel
            contentDescription = content
        } else {
            contentDescription = content
        }
        // Runs on every edit, including programmatic setText, so the accessibility text follows
        // the typed value.
        findViewById<TextInputEditText>(R.id.generic_input).addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Nothing.
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A blank text adds no prefix; otherwise the text plus ", " leads the description.
                val preContentDesc = if (findViewById<TextInputEditText>(R.id.generic_input).text.toString().isNotBlank()) {
                    "${findViewById<TextInputEditText>(R.id.generic_input).text}, "
                } else {
                    ""
                }

                // A visible message selects the builder that includes the message label, with an
                // empty validation part.
                if (findViewById<KdsMessage>(R.id.message_label_input).visibility == View.VISIBLE) {
                    val contentDescWithLabel = getContentDescWithLabel(preContentStr = preContentDesc, validationContentDesc = "")
                    contentDescription = contentDescWithLabel
                } else {
                    val contentDescWithoutLabel = getContentDescWithoutLabel(preContentStr = preContentDesc)
                    contentDescription = contentDescWithoutLabel
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // Nothing.
            }
        })

        // First listener in the composite. It runs on every focus change, after the description
        // has been reset to the text prefix.
        onFocusChangedListener {_, focus ->
            val separator = ", "
            // The prefix is added whenever getText returns an object, so an empty field yields ",
            // " here, unlike the blank check used elsewhere.
            val preContentDesc: String = if (findViewById<TextInputEditText>(R.id.generic_input).text != null) {
                "${findViewById<TextInputEditText>(R.id.generic_input).text}$separator"
            } else {
                ""
            }
            contentDescription = preContentDesc

            // When focus is lost, updateContentDescription replaces the prefix-only value with the
            // text plus the message label.
            if (!focus) {
                updateContentDescription()
            } else {
                val inputText = "${findViewById<TextInputEditText>(R.id.generic_input)?.text}"
                // When focus is gained, the cursor moves to the end of the text. The full
                // description is then set and spoken immediately. Example: text "42", title "Age",
                // visible message "Required" gives "42, " + insertion + "Age" + edit box +
                // "Required. " + end string.
                findViewById<TextInputEditText>(R.id.generic_input).setSelection(inputText.length)
                if (findViewById<KdsMessage>(R.id.message_label_input).visibility == View.VISIBLE) {
                    val contentDescWithLabel = getContentDescWithLabel(preContentStr = preContentDesc, validationContentDesc = "")
                    contentDescription = contentDescWithLabel
                    AccessibilityUtil.announcementNow(context, contentDescWithLabel)
                } else {
                    val contentDescWithoutLabel = getContentDescWithoutLabel(preContentStr = preContentDesc)
                    contentDescription = contentDescWithoutLabel
                    AccessibilityUtil.announcementNow(context, contentDescWithoutLabel)
                }
            }
        }

        // Initialize default values from XML attributes
        val typedArray =
            context.theme.obtainStyledAttributes(attrs, R.styleable.KdsGenericInput, 0, 0)

        // Each assignment goes through a setter, so the value reaches the child view immediately.
        inputTitle = typedArray.getString(R.styleable.KdsGenericInput_inputTitle).orEmpty()
        helperLink = typedArray.getString(R.styleable.KdsGenericInput_helperLink).orEmpty()
        helperText = typedArray.getString(R.styleable.KdsGenericInput_helperText).orEmpty()
        // Applying the XML text fires the TextWatcher and rebuilds the accessibility text from it.
        text = typedArray.getString(R.styleable.KdsGenericInput_android_text).orEmpty()
        messageLabel = typedArray.getString(R.styleable.KdsGenericInput_messageLabel).orEmpty()
        messageLink = typedArray.getString(R.styleable.KdsGenericInput_messageLink).orEmpty()
        // fromInt can return null for an unknown number; in that case ERROR is used.
        messageState = ValidationMessageState.fromInt(
            typedArray.getInt(
                R.styleable.KdsGenericInput_messageState,
                ValidationMessageState.ERROR.state
            )
        ) ?: ValidationMessageState.ERROR

        // Replaces any filters from the layout with a single length limit, 250 by default.
        // setKdsInputFilter appends to this array instead of replacing it.
        findViewById<TextInputEditText>(R.id.generic_input).filters =
            arrayOf(
                InputFilter.LengthFilter(
                    typedArray.getInt(
                        R.styleable.KdsGenericInput_android_maxLength,
                        250
                    )
                )
            )
        // Goes through the override below, which hides the message while disabled.
        setEnabled(typedArray.getBoolean(R.styleable.KdsGenericInput_android_enabled, true))
        // A non-blank XML description is applied through the override, so it goes onto the inner
        // field.
        if (!typedArray.getString(R.styleable.KdsGenericInput_android_contentDescription)
                .isNullOrBlank()
        ) {
            contentDescription =
                typedArray.getString(R.styleable.KdsGenericInput_android_contentDescription)
        }
        // Any non-zero value means COMPACT. With 0 the setter never runs, so the height stays as
        // the layout defines it.
        if (typedArray.getInt(
                R.styleable.KdsGenericInput_componentSize,
                0
            ) != 0
        ) {
            componentSize = ComponentSize.COMPACT
        }
        showTitle(typedArray.getBoolean(R.styleable.KdsGenericInput_titleVisibility, true))
        // Without the attributes, the field is plain text with a "Next" IME action.
        findViewById<TextInputEditText>(R.id.generic_input).inputType =
            typedArray.getInt(
                R.styleable.KdsGenericInput_android_inputType,
                InputType.TYPE_CLASS_TEXT
            )
        findViewById<TextInputEditText>(R.id.generic_input).imeOptions =
            typedArray.getInt(
                R.styleable.KdsGenericInput_android_imeOptions,
                EditorInfo.IME_ACTION_NEXT
            )

        isTransparent = typedArray.getBoolean(
            R.styleable.KdsGenericInput_isTransparent, true
        )
        dismissible = typedArray.getBoolean(
            R.styleable.KdsGenericInput_dismissible, false
        )

        // Applies the non-error background for the chosen transparency and refreshes the
        // accessibility text.
        setBackgroundStateToError(false)
        // Recycled only after the last attribute read.
        typedArray.recycle()
    }

    /**
     * Appends a form filter for the given filter types to the input's existing filters.
     * @param filterType The filter types to apply.
     */
    fun setKdsInputFilter(filterType: List<KdsInputFilterType>) {
        // Each call appends one more KdsFormFilter, so calling it twice stacks two filters after
        // the length limit.
        val filters = findViewById<TextInputEditText>(R.id.generic_input).filters.toMutableList()
        filters.add(KdsFormFilter(filterType))
        findViewById<TextInputEditText>(R.id.generic_input).filters = filters.toTypedArray()
    }

    /**
     * Exposed so subclasses and callers can build descriptions from the same strings.
     */
    fun getInsertionContentDesc(): String {
        return insertionContentDesc
    }

    fun getEditBoxContentDesc(): String {
        return editBoxContentDesc
    }

    fun getEdittextEndContentDesc(): String {
        return edittextEndContentDesc
    }


    /**
     * Update content description for generic input
     */
    fun updateContentDescription() {
        // Marks the title text view as the label of the edit text for accessibility services.
        findViewById<KdsInputTitle>(R.id.title_input).findViewById<TextView>(R.id.title_text_form_field).labelFor = R.id.generic_input
        val preContentDesc = if (findViewById<TextInputEditText>(R.id.generic_input).text.toString().isNotBlank()) {
            "${findViewById<TextInputEditText>(R.id.generic_input).text}, "
        } else {
            ""
        }

        // The label is appended directly after "text, ". When the text is blank, the label alone
        // is used.
        if (findViewById<KdsMessage>(R.id.message_label_input).visibility == View.VISIBLE) {
            contentDescription = preContentDesc + "$messageLabel"
        } else {
            contentDescription = preContentDesc
        }
    }

    /**
     * Sets the title of the input component using a string resource.
     * @param resId The string resource ID.
     */
    fun setInputTitle(@StringRes resId: Int) {
        // Routes through the inputTitle property, so the title child is updated as well.
        inputTitle = ResourceUtils.resolveStringResourceSafely(context, resId)
    }

    /**
     * Sets the helper text below the input component using a string resource.
     * @param resId The string resource ID.
     */
    fun setHelperText(@StringRes resId: Int) {
        helperText = ResourceUtils.resolveStringResourceSafely(context, resId)
    }

    /**
     * Sets the helper link below the input component using a string resource.
     * @param resId The string resource ID.
     */
    fun setHelperLink(@StringRes resId: Int) {
        helperLink = ResourceUtils.resolveStringResourceSafely(context, resId)
    }

    /**
     * Sets the message label below the input component using a string resource.
     * @param resId The string resource ID.
     */
    fun setMessageLabel(@StringRes resId: Int) {
        messageLabel = ResourceUtils.resolveStringResourceSafely(context, resId)
    }

    /**
     * Sets the message link below the input component using a string resource.
     * @param resId The string resource ID.
     */
    fun setMessageLink(@StringRes resId: Int) {
        messageLink = ResourceUtils.resolveStringResourceSafely(context, resId)
    }

    /**
     * Setter calls for the properties above, in the form the app makes them with text it already
     * has (not a resource id); each assigns its property.
     */
    @JvmName("applyText") fun setText(value: String) { text = value }
    /**
     * JvmName is needed because the property setter already has the JVM signature
     * setInputTitle(String); the same applies to the other explicit setters here.
     */
    @JvmName("applyInputTitle") fun setInputTitle(title: String) { inputTitle = title }
    @JvmName("applyMessageLabel") fun setMessageLabel(label: String) { messageLabel = label }
    @JvmName("applyMessageLink") fun setMessageLink(link: String) { messageLink = link }
    @JvmName("applyMessageState") fun setMessageState(state: ValidationMessageState) { messageState = state }

    /**
     * Adds a TextWatcher to the EditText component to listen for text changes.
     * @param watcher The TextWatcher to be added.
     */
    fun addTextChangedListener(watcher: TextWatcher) {
        // Caller watchers run alongside the internal accessibility watcher added in init.
        findViewById<TextInputEditText>(R.id.generic_input).addTextChangedListener(watcher)
    }

    // Method to register the listener
    fun onFocusChangedListener(listener: OnFocusChangeListener) {
        // Reassigning the same composite each time is harmless and keeps it as the edit text's
        // single listener.
        compositeListener.registerListener(listener)
        findViewById<TextInputEditText>(R.id.generic_input).onFocusChangeListener =
            compositeListener
    }

    fun setOnEditorActionListener(listener: TextView.OnEditorActionListener) {
        findViewById<TextInputEditText>(R.id.generic_input).setOnEditorActionListener(listener)
    }

    /**
     * Wraps the lambda in a SAM listener. A TextView holds one editor action listener, so this
     * replaces any earlier one.
     */
    fun setOnEditorActionListener(listener: (v: TextView?, actionId: Int, event: KeyEvent?) -> Boolean) {
        findViewById<TextInputEditText>(R.id.generic_input).setOnEditorActionListener { view, actionId, event ->
            listener(view, actionId, event)
        }
    }

    /**
     * Sets a click listener for the message link.
     * @param listener The OnClickListener to be set.
     */
    fun setOnMessageLinkClickListener(listener: OnClickListener) {
        // Forwards to the message view's first-link click listener.
        findViewById<KdsMessage>(R.id.message_label_input).setOnMessageLink1ClickListener(listener)
    }

    /**
     * Sets a click listener for the helper link.
     * @param listener The OnClickListener to be set.
     */
    fun setOnHelperLinkClickListener(listener: OnClickListener) {
        findViewById<KdsInputTitle>(R.id.title_input).setOnHelperLinkClickListener(listener)
    }

    /**
     * The index must lie within the current text length, as EditText requires.
     */
    fun setSelection(index: Int) {
        findViewById<TextInputEditText>(R.id.generic_input).setSelection(index)
    }

    /**
     * The flag lets setEnabled(true) restore the message after disabling hid it. Showing the
     * message announces the label, but the accessibility text is not rebuilt here.
     */
    fun showValidationMessage(isVisible: Boolean) {
        if(isVisible) {
            messageLabelVisibility = true
            findViewById<KdsMessage>(R.id.message_label_input).visible()
            announceForAccessibility(messageLabel)
        } else {
            messageLabelVisibility = false
            findViewById<KdsMessage>(R.id.message_label_input).gone()
        }
    }

    /**
     * The error flag and isTransparent pick one of four drawables: error or normal, each either
     * transparent or on a surface. The description is refreshed first.
     */
    fun setBackgroundStateToError(error: Boolean) {
        updateContentDescription()
        val drawable: Drawable? = when {
            error && isTransparent -> getDrawable(this, R.drawable.kds_et_background_error)
            error && !isTransparent -> getDrawable(this, R.drawable.kds_et_background_error_with_surface)
            !error && isTransparent -> getDrawable(this, R.drawable.kds_et_background)
            !error && !isTransparent -> getDrawable(this, R.drawable.kds_et_background_with_surface)
            else -> getDrawable(this, R.drawable.kds_et_background)
        }
        findViewById<TextInputLayout>(R.id.generic_text_input_layout).background = drawable
    }

    fun showTitle(isVisible: Boolean) {
        if(isVisible) {
            findViewById<KdsInputTitle>(R.id.title_input).visible()
        } else {
            findViewById<KdsInputTitle>(R.id.title_input).gone()
        }
    }

    fun setInputType(type: Int) {
        findViewById<TextInputEditText>(R.id.generic_input).inputType = type
    }

    // The description is exposed as the inner edit text's accessibility text; the inner view is absent during super construction
    override fun setContentDescription(contentDescription: CharSequence?) {
        if (findViewById<TextInputEditText>(R.id.generic_input) != null) {
            val accessibilityDelegate = object : View.AccessibilityDelegate() {
                override fun onInitializeAccessibilityNodeInfo(v: View, info: AccessibilityNodeInfo) {
                    super.onInitializeAccessibilityNodeInfo(v, info)
                    info.text = contentDescription
                }
            }
            findViewById<TextInputEditText>(R.id.generic_input).setAccessibilityDelegate(accessibilityDelegate)
        }
    }

    fun setImeOptions(type: Int) {
        findViewById<TextInputEditText>(R.id.generic_input).imeOptions = type
    }

    /**
     * Disabling fades only the text input layout, disables each child and hides the message. The
     * messageLabelVisibility flag is kept.
     */
    override fun setEnabled(enabled: Boolean) {
        if (!enabled) {
            findViewById<ConstraintLayout>(R.id.cl_generic_input).isEnabled = false
            findViewById<TextInputLayout>(R.id.generic_text_input_layout).alpha =
                disabledOpacity.float
            findViewById<KdsInputTitle>(R.id.title_input).isEnabled = false
            findViewById<TextInputEditText>(R.id.generic_input).isEnabled = false
            findViewById<KdsImpliedButton>(R.id.input_dismissal_button).isEnabled = false
            findViewById<KdsMessage>(R.id.message_label_input).gone()
        } else {
            findViewById<ConstraintLayout>(R.id.cl_generic_input).isEnabled = true
            findViewById<TextInputLayout>(R.id.generic_text_input_layout).alpha = enabledOpacity
            findViewById<KdsInputTitle>(R.id.title_input).isEnabled = true
            findViewById<TextInputEditText>(R.id.generic_input).isEnabled = true
            findViewById<KdsImpliedButton>(R.id.input_dismissal_button).isEnabled = true
            // The message comes back only if showValidationMessage(true) was the last call.
            if(messageLabelVisibility) {
                findViewById<KdsMessage>(R.id.message_label_input).visible()
            } else {
                findViewById<KdsMessage>(R.id.message_label_input).gone()
            }
        }
    }

    /**
     * Focus requests on this container are redirected to the inner field, and the result says
     * whether that field took focus.
     */
    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        return showKeyboard(
            findViewById<TextInputEditText>(R.id.generic_input),
            direction,
            previouslyFocusedRect
        )
    }

    private fun showKeyboard(view: View, direction: Int, previouslyFocusedRect: Rect?): Boolean {
        val isFocused = view.requestFocus(direction, previouslyFocusedRect)
        val imm =
            view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The soft keyboard is requested with no flags even when the focus request failed.
        imm.showSoftInput(view, 0)
        return isFocused
    }

    // This method should return the content description for cases with a label
    fun getContentDescWithLabel(preContentStr: String, validationContentDesc: String): String {
        // Joined in a fixed order: prefix, insertion string, title text, edit box string, message
        // label, ". ", validation text, end string. The local name shadows the property.
        val inputTitle = preContentStr + insertionContentDesc +
                findViewById<KdsInputTitle>(R.id.title_input).findViewById<TextView>(R.id.title_text_form_field).text.toString() +
                editBoxContentDesc + messageLabel + ". " + validationContentDesc + edittextEndContentDesc
        return inputTitle
    }

    // This method should return the content description for cases without a label
    fun getContentDescWithoutLabel(preContentStr: String): String {
        // The same as the labelled form, but without the message label, the ". " separator and the
        // validation part.
        val inputTitle = preContentStr + insertionContentDesc +
                findViewById<KdsInputTitle>(R.id.title_input).findViewById<TextView>(R.id.title_text_form_field).text.toString() +
                editBoxContentDesc + edittextEndContentDesc
        return inputTitle
    }
}
