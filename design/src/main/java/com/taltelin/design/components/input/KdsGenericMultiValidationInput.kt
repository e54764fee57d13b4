/*
 * A compound form field that inflates its own layout and forwards text, title, helper text, size,
 * focus, editor actions and enabled state to the child views, which it looks up by id on each
 * access. Validation messages live in one list that is shared with a RecyclerView adapter, and
 * every change to that list or to a message's state triggers a full adapter refresh. The init
 * block reads styled attributes and applies each one through the matching property setter, so
 * attribute values get the same side effects as runtime assignments.
 */
package com.taltelin.design.components.input

import android.content.Context
import android.graphics.Rect
import android.text.InputFilter
import android.text.InputType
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.taltelin.design.R
import com.taltelin.design.components.ComponentSize
import com.taltelin.design.components.KdsImpliedButton
import com.taltelin.design.components.ValidationMessageState
import com.taltelin.design.extensions.getDrawable
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.design.listeners.CompositeOnFocusChangeListener
import com.taltelin.design.util.AccessibilityUtil
import com.taltelin.design.util.EditTextTag
import com.taltelin.design.util.ResourceUtils

class KdsGenericMultiValidationInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned in init. It must exist before any ValidationMessage.messageState is reassigned,
     * because that setter calls notifyDataSetChanged on it.
     */
    lateinit var adapter: MessageLabelAdapter
    /**
     * Remembers the last showValidationMessage request so that setEnabled(true) can restore the
     * message list after setEnabled(false) hid it.
     */
    private var messageLabelVisibility : Boolean = false
    /**
     * Filled in init from R.dimen.kds_opacity_disabled with references resolved, then read as a
     * float by setEnabled(false).
     */
    private var disabledOpacity: TypedValue = TypedValue()
    private var enabledOpacity: Float = 1f
    /**
     * The same instance is handed to the adapter, so adding to it here changes the adapter's data
     * directly.
     */
    private val componentsList = mutableListOf<ValidationMessage>()

    /**
     * Collects every registered focus listener so that a later registration adds to the earlier
     * ones instead of replacing them.
     */
    private var compositeListener = CompositeOnFocusChangeListener()

    /**
     * Any assignment, even of the current value, resets the field background to the non-error
     * variant and discards an error background shown before.
     */
    private var isTransparent = true
        set(value) {
            field = value
            setBackgroundStateToError(false)
        }

    /**
     * The getter always reads the live edit text, so typed input is returned; the backing field
     * only holds the last value assigned in code.
     */
    var text: String = ""
        get() = findViewById<TextInputEditText>(R.id.generic_form_field_multi_error).text.toString()
        set(value) {
            field = value
            this.findViewById<TextInputEditText>(R.id.generic_form_field_multi_error).setText(value)
        }

    var dismissible: Boolean = false
        set(value) {
            field = value
            findViewById<KdsImpliedButton>(R.id.input_dismissal_button).visibility =
                if (value) View.VISIBLE else View.GONE
        }

    //region INPUT TITLE
    var inputTitle = ""
        set(value) {
            field = value
            this.findViewById<KdsInputTitle>(R.id.title_form_field_multi_error).inputTitle = value
        }
    //endregion


    //region Helper Text
    var helperText = ""
        set(value) {
            field = value
            this.findViewById<KdsInputTitle>(R.id.title_form_field_multi_error).helperText = value
        }
    //endregion

    //region HELPER LINK
    var helperLink = ""
        set(value) {
            // Blank values are ignored, so assigning "" cannot clear a link that is already set;
            // the title view is only touched for non-blank links.
            if (value.isNotBlank()) {
                field = value
                this.findViewById<KdsInputTitle>(R.id.title_form_field_multi_error).helperLink = value
            }
        }
    //endregion

    //region COMPONENT SIZE
    var componentSize = ComponentSize.STANDARD
        set(value) {
            field = value
            // The dimension is truncated to whole pixels by toInt().
            val standardSize = resources.getDimension(R.dimen.kds_size_control_field_standard_height).toInt()

            // Only the TextInputLayout height changes. Assigning the params back on the next lines
            // makes the new height take effect.
            val inputTitleLayout = this.findViewById<TextInputLayout>(R.id.generic_text_input_layout_multi_error).layoutParams
            inputTitleLayout.height =
                if (value == ComponentSize.COMPACT) {
                    resources.getDimension(R.dimen.kds_size_control_field_compact_height).toInt()
                } else {
                    standardSize
                }

            this.findViewById<TextInputLayout>(R.id.generic_text_input_layout_multi_error).layoutParams = inputTitleLayout

        }


    /**
     * Declared inner so that the messageState setter can reach the enclosing view's adapter.
     */
    inner class ValidationMessage(
        val messageLabel: String,
        val messageLink: String? = null,
        mStatus: ValidationMessageState,
        val mListener: OnClickListener? = null
    ) {

        /**
         * Each reassignment refreshes the whole list, not just the row for this message.
         */
        var messageState = mStatus
            set(value) {
                field = value
                adapter.notifyDataSetChanged()
            }

    }

    init {

        // Attaching to this view places the layout's children directly under it, which every later
        // findViewById call depends on.
        LayoutInflater.from(context)
            .inflate(R.layout.kds_generic_multi_validation_input, this, true)
        findViewById<RecyclerView>(R.id.rv_multi_error).layoutManager = LinearLayoutManager(context)
        adapter = MessageLabelAdapter(componentsList, context)
        findViewById<RecyclerView>(R.id.rv_multi_error).adapter = adapter
        resources.getValue(R.dimen.kds_opacity_disabled, disabledOpacity, true)

        // Clearing goes through the text setter, so the edit text is emptied; a delete
        // announcement is then made for accessibility.
        findViewById<KdsImpliedButton>(R.id.input_dismissal_button).setOnClickListener {
            text = ""
            AccessibilityUtil.announcement(findViewById<KdsImpliedButton>(R.id.input_dismissal_button),resources.getString(R.string.delete))
        }

        findViewById<TextInputEditText>(R.id.generic_form_field_multi_error).tag =
            EditTextTag.GENERIC_INPUT_WITH_VALIDATION

        // Load attributes
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.KdsGenericMultiValidationInput, 0, 0)


        // Each assignment runs its property setter, so the child views are updated as the
        // attributes are read.
        inputTitle = typedArray.getString(R.styleable.KdsGenericMultiValidationInput_inputTitle).orEmpty()
        helperLink = typedArray.getString(R.styleable.KdsGenericMultiValidationInput_helperLink).orEmpty()
        helperText = typedArray.getString(R.styleable.KdsGenericMultiValidationInput_helperText).orEmpty()
        // This runs the overridden setEnabled. Because messageLabelVisibility is still false at
        // this point, the message list starts hidden even when the view is enabled, until
        // showValidationMessage(true) is called.
        isEnabled = typedArray.getBoolean(R.styleable.KdsGenericMultiValidationInput_android_enabled, true)
        text = typedArray.getString(R.styleable.KdsGenericMultiValidationInput_android_text).orEmpty()

        // Non-blank descriptions go through the overridden setContentDescription, which copies
        // them to the inner container and the edit text.
        typedArray.getString(R.styleable.KdsGenericMultiValidationInput_android_contentDescription)?.let {
            if (it.isNotBlank()) {
                contentDescription = typedArray.getString(R.styleable.KdsGenericMultiValidationInput_android_contentDescription)
            }
        }

        val setTitleVisiblity = typedArray.getBoolean(R.styleable.KdsGenericMultiValidationInput_titleVisibility, true)
        showTitle(setTitleVisiblity)

        // Without the attribute, input is capped at 250 characters. Assigning a new filter array
        // replaces any filters set on the edit text before.
        val maxLength = typedArray.getInt(R.styleable.KdsGenericMultiValidationInput_android_maxLength, 250)
        findViewById<TextInputEditText>(R.id.generic_form_field_multi_error).filters = arrayOf(InputFilter.LengthFilter(maxLength))

        // Any nonzero enum value selects COMPACT. For 0 the setter is never called, so the height
        // from the layout is kept.
        val size = typedArray.getInt(R.styleable.KdsGenericMultiValidationInput_componentSize, 0)
        if (size != 0) {
            componentSize = ComponentSize.COMPACT
        }

        val inputDefaultType =
            typedArray.getInt(R.styleable.KdsGenericMultiValidationInput_android_inputType, InputType.TYPE_CLASS_TEXT)

        findViewById<TextInputEditText>(R.id.generic_form_field_multi_error).inputType = inputDefaultType
        // Defaults to IME_ACTION_NEXT when the attribute is absent.
        val imeOptions = typedArray.getInt(R.styleable.KdsGenericMultiValidationInput_android_imeOptions, EditorInfo.IME_ACTION_NEXT)
        findViewById<TextInputEditText>(R.id.generic_form_field_multi_error).imeOptions = imeOptions

        // Always assigned, so the setter runs and the initial non-error background is chosen from
        // this flag.
        isTransparent = typedArray.getBoolean(R.styleable.KdsGenericMultiValidationInput_isTransparent, true)

        dismissible = typedArray.getBoolean(R.styleable.KdsGenericMultiValidationInput_dismissible, false)

        // Recycled only after every attribute has been read.
        typedArray.recycle()
    }

    // region INPUT TITLE
    fun setInputTitle(@StringRes inputTitleId: Int) {
        inputTitle = ResourceUtils.resolveStringResourceSafely(context, inputTitleId)
    }
    // endregion


    // region HELPER TEXT
    fun setHelperText(@StringRes helperTextId: Int) {
        helperText = ResourceUtils.resolveStringResourceSafely(context, helperTextId)
    }

    // endregion

    // region HELPER LINK
    fun setHelperLink(@StringRes helperLinkId: Int) {
        helperLink = ResourceUtils.resolveStringResourceSafely(context, helperLinkId)
    }
    // endregion

    fun addValidationMessage(
        messageLabel: String,
        messageLink: String? = null,
        messageState: ValidationMessageState = ValidationMessageState.ERROR,
        listener: OnClickListener? = null
    ): ValidationMessage {
        // The state defaults to ERROR. The returned object lets the caller change messageState
        // later, which refreshes the list.
        val validationMessage = ValidationMessage(messageLabel, messageLink, messageState, listener)
        componentsList.add(validationMessage)
        adapter.notifyDataSetChanged()
        return validationMessage
    }

    /**
     * Positions follow insertion order from addValidationMessage; an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    fun getValidationMessage(position: Int): ValidationMessage {
        return componentsList[position]
    }

    fun addTextChangedListener(watcher: TextWatcher) {
        findViewById<TextInputEditText>(R.id.generic_form_field_multi_error).addTextChangedListener(watcher)
    }

    /**
     * The same composite is reassigned each time, so listeners accumulate rather than replace one
     * another.
     */
    fun onFocusChangedListener(listener: OnFocusChangeListener) {
        compositeListener.registerListener(listener)
        findViewById<TextInputEditText>(R.id.generic_form_field_multi_error).onFocusChangeListener = compositeListener
    }

    /**
     * Replaces any editor action listener set before; the lambda overload below does the same.
     */
    fun setOnEditorActionListener(listener: TextView.OnEditorActionListener) {
        findViewById<TextInputEditText>(R.id.generic_form_field_multi_error).setOnEditorActionListener(listener)
    }

    fun setOnEditorActionListener(listener: (v: TextView?, actionId: Int, event: KeyEvent?) -> Boolean) {
        findViewById<TextInputEditText>(R.id.generic_form_field_multi_error)
            .setOnEditorActionListener { v, actionId, event ->
                listener(v, actionId, event)
            }
    }


    // region Input type and Ime options
    fun setInputType(type: Int) {
        findViewById<TextInputEditText>(R.id.generic_form_field_multi_error).inputType = type
    }

    fun setImeOptions(type: Int) {
        findViewById<TextInputEditText>(R.id.generic_form_field_multi_error).imeOptions = type
    }
    // endregion

    fun showValidationMessage(isVisible: Boolean){
        // The flag is recorded along with the visibility change, so a later setEnabled(true)
        // restores this choice.
        if (isVisible) {
            messageLabelVisibility = true
            findViewById<RecyclerView>(R.id.rv_multi_error).visible()
        } else {
            messageLabelVisibility = false
            findViewById<RecyclerView>(R.id.rv_multi_error).gone()
        }
    }

    // region ShowTitleField
    fun showTitle(titleIsVisible: Boolean) {
        if (titleIsVisible) {
            findViewById<KdsInputTitle>(R.id.title_form_field_multi_error).visible()
        } else {
            findViewById<KdsInputTitle>(R.id.title_form_field_multi_error).gone()
        }
    }
    // endregion


    // region ON HELPER_LINK CLICK LISTENER
    fun setOnHelperLinkClickListener(listener: OnClickListener) {
        findViewById<KdsInputTitle>(R.id.title_form_field_multi_error).setOnHelperLinkClickListener(listener)
    }
    // endregion

    fun setBackgroundStateToError(isError: Boolean) {
        // Picks one of four drawables from the two flags. For example, isError true with
        // isTransparent false gives kds_et_background_error_with_surface.
        findViewById<TextInputLayout>(R.id.generic_text_input_layout_multi_error).background = when {
            isError && isTransparent -> getDrawable(R.drawable.kds_et_background_error)
            isError && !isTransparent -> getDrawable(R.drawable.kds_et_background_error_with_surface)
            !isError && isTransparent -> getDrawable(R.drawable.kds_et_background)
            !isError && !isTransparent -> getDrawable(R.drawable.kds_et_background_with_surface)
            else -> getDrawable(R.drawable.kds_et_background)
        }
    }

    /**
     * Sets both the inner container and the edit text rather than this view itself.
     */
    override fun setContentDescription(contentDescription: CharSequence?) {
        // Before the layout is inflated in init, the lookup returns null and the call does
        // nothing.
        if (findViewById<TextInputEditText>(R.id.generic_form_field_multi_error) != null) {
            findViewById<ConstraintLayout>(R.id.cl_generic_input_multi).contentDescription = contentDescription
            findViewById<TextInputEditText>(R.id.generic_form_field_multi_error).contentDescription = contentDescription
        }
    }

    // region Enable/Disable field
    override fun setEnabled(enabled: Boolean) {
        // Disabling hides the message list but leaves messageLabelVisibility unchanged, so
        // re-enabling can restore it.
        if (!enabled) {
            findViewById<ConstraintLayout>(R.id.cl_generic_input_multi).isEnabled = false
            findViewById<TextInputEditText>(R.id.generic_form_field_multi_error).isEnabled = false
            findViewById<KdsInputTitle>(R.id.title_form_field_multi_error).isEnabled = false
            findViewById<KdsImpliedButton>(R.id.input_dismissal_button).isEnabled = false
            // Only the TextInputLayout is faded; the title and the message list are not.
            findViewById<TextInputLayout>(R.id.generic_text_input_layout_multi_error).alpha =
                disabledOpacity.float
            findViewById<RecyclerView>(R.id.rv_multi_error).gone()
        } else {
            findViewById<ConstraintLayout>(R.id.cl_generic_input_multi).isEnabled = true
            findViewById<TextInputEditText>(R.id.generic_form_field_multi_error).isEnabled = true
            findViewById<KdsInputTitle>(R.id.title_form_field_multi_error).isEnabled = true
            findViewById<TextInputLayout>(R.id.generic_text_input_layout_multi_error).alpha =
                enabledOpacity
            findViewById<KdsImpliedButton>(R.id.input_dismissal_button).isEnabled = true

            // Restores whatever showValidationMessage last requested.
            if(messageLabelVisibility){
                findViewById<RecyclerView>(R.id.rv_multi_error).visible()
            } else {
                findViewById<RecyclerView>(R.id.rv_multi_error).gone()
            }
        }
    }
    // endregion

    // region Manage keyboard behavior while trying to show keyboard on view tap gesture
    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        // A focus request on this wrapper is redirected to the edit text and also opens the soft
        // keyboard. The edit text's focus result is what gets returned.
        return showKeyboard(
            findViewById<TextInputEditText>(R.id.generic_form_field_multi_error),
            direction,
            previouslyFocusedRect
        )
    }

    private fun showKeyboard(view: View, direction: Int, previouslyFocusedRect: Rect?): Boolean {
        val res = view.requestFocus(direction, previouslyFocusedRect)
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is requested with flags 0, even when the focus request returned false.
        imm.showSoftInput(view, 0)
        return res
    }
    // endregion

}
