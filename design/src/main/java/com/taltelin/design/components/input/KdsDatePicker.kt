/*
 * Builds a date field from an inflated layout made of a header, a tappable field showing the
 * chosen date, and a validation message. Public properties and string-resource setters push their
 * values straight into those child views, and the constructor applies XML attributes through the
 * same setters. The chosen date is kept in one Calendar, which is set either by setCurrentDate or
 * by the dialog callback onDateModified. Both paths render it with the same US-locale pattern that
 * is used to parse the XML date. A click listener set on this view is forwarded to the inner field
 * rather than kept by the view itself.
 */
package com.taltelin.design.components.input

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.taltelin.design.R
import com.taltelin.design.components.ComponentSize
import com.taltelin.design.components.KdsDatePickerDialogFragment
import com.taltelin.design.components.KdsMessage
import com.taltelin.design.components.ValidationMessageState
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.getDrawable
import com.taltelin.design.extensions.getString
import com.taltelin.design.extensions.visible
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class KdsDatePicker : ConstraintLayout, KdsDatePickerDialogFragment.DatePickerClickListener {
    /**
     * Held so the listener can be attached to the inner field again later; it stays null until
     * setOnClickListener is called.
     */
    private var clickListener: OnClickListener? = null
    /**
     * The stored date, where null means none has been chosen; getDate hands out this same
     * instance.
     */
    private var dateSelected: Calendar? = null
    private var messageLabelVisibility = false
    private val defaultOpacity = 1.0f
    /**
     * Filled from a dimension resource in the constructor and read as a float alpha when the view
     * is disabled.
     */
    private val disabledOpacity = TypedValue()
    /**
     * Chooses between the plain and the with-surface backgrounds in setBackgroundStateToError; it
     * comes from XML and defaults to true.
     */
    private var isTransparent = true

    var inputTitle: String = ""
        set(value) {
            field = value
            findViewById<KdsInputTitle>(R.id.date_picker_header_default).setInputTitle(value)
        }

    var helperLink: String = ""
        set(value) {
            field = value
            findViewById<KdsInputTitle>(R.id.date_picker_header_default).setHelperLink(value)
        }

    var helperText: String = ""
        set(value) {
            field = value
            findViewById<KdsInputTitle>(R.id.date_picker_header_default).setHelperText(value)
        }

    var messageLabel: String = ""
        set(value) {
            field = value
            findViewById<KdsMessage>(R.id.date_picker_message_label).messageLabel = value
        }

    var messageLink: String = ""
        set(value) {
            field = value
            findViewById<KdsMessage>(R.id.date_picker_message_label).setMessageLink(value)
        }

    var messageState: ValidationMessageState = ValidationMessageState.INFO
        set(value) {
            field = value
            findViewById<KdsMessage>(R.id.date_picker_message_label).configureMessage(messageState)
        }

    var componentSize: ComponentSize = ComponentSize.STANDARD
        set(value) {
            field = value
            // COMPACT picks the compact height, and every other size uses the standard height.
            val dateHeight = if (value == ComponentSize.COMPACT)
                resources.getDimension(R.dimen.kds_size_control_field_compact_height)
            else
                resources.getDimension(R.dimen.kds_size_control_field_standard_height)
            findViewById<ConstraintLayout>(R.id.kds_date_picker_default).layoutParams.apply {
                height = dateHeight.toInt()
                // Assigning the params back makes the view request a new layout, so the new height
                // takes effect.
                findViewById<ConstraintLayout>(R.id.kds_date_picker_default).layoutParams = this
            }
        }

    constructor(context: Context) : this(context, null)

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0
    ) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Inflation must come first, because every property setter below looks up child views by
        // ID and would find none before this.
        LayoutInflater.from(context).inflate(R.layout.kds_date_picker, this, true)
        // Passing resolveRefs as true follows a reference to its final value, so
        // disabledOpacity.float reads a number.
        resources.getValue(R.dimen.kds_opacity_disabled, disabledOpacity, true)
        findViewById<TextView>(R.id.kds_date_picker_textview).hint =
            context.getString(R.string.kds_date_hint)
        findViewById<ConstraintLayout>(R.id.kds_date_picker_default).contentDescription =
            context.getString(R.string.select_a_date)

        // Assigning properties here runs their setters, so XML values reach the child views just
        // as assignments from code would.
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.KdsDatePicker,
            0, 0
        ).apply {
            try {
                inputTitle = getString(
                    R.styleable.KdsDatePicker_inputTitle,
                    context.getString(R.string.kds_date)
                )
                helperText = getString(R.styleable.KdsDatePicker_helperText, "")
                helperLink = getString(R.styleable.KdsDatePicker_helperLink, "")
                messageLabel = getString(R.styleable.KdsDatePicker_messageLabel, "")
                messageLink = getString(R.styleable.KdsDatePicker_messageLink, "")

                // A missing attribute defaults to ERROR, and an int that fromInt cannot map also
                // falls back to ERROR.
                ValidationMessageState.fromInt(
                    getInt(
                        R.styleable.KdsDatePicker_messageState,
                        ValidationMessageState.ERROR.state
                    )
                ).also {
                    messageState = it ?: ValidationMessageState.ERROR
                }

                // The date is written in the shown format, e.g. 03/15/2024; text it cannot read is
                // ignored.
                getText(R.styleable.KdsDatePicker_currentDate)?.apply {
                    SimpleDateFormat(context.getString(R.string.kds_date_format_default), Locale.US)
                        .parse(toString(), ParsePosition(0))?.let {
                            setCurrentDate(Calendar.getInstance().apply { time = it })
                        }
                }
                // This runs the overridden setEnabled below, which also dims and disables the
                // inner layouts.
                isEnabled = getBoolean(
                    R.styleable.KdsDatePicker_android_enabled,
                    true
                )
                showTitle(getBoolean(R.styleable.KdsDatePicker_titleVisibility, true))
                // Any nonzero value means compact, while zero never runs the setter, so the height
                // stays as inflated.
                if (getInt(
                        R.styleable.KdsDatePicker_componentSize,
                        0
                    ) != 0
                ) componentSize = ComponentSize.COMPACT
                // This must be read before the next line, which uses it to pick the non-error
                // background.
                isTransparent = getBoolean(R.styleable.KdsDatePicker_isTransparent, true)
                setBackgroundStateToError(false)
            } finally {
                // The typed array is recycled even if one of the reads throws.
                recycle()
            }
        }
        setTextViewOnClickListener()
    }

    fun setInputTitle(@StringRes inputTitleStringResource: Int) {
        // Zero is treated as no resource and leaves the current text unchanged; the same check
        // guards the four setters below.
        if (inputTitleStringResource != 0) {
            inputTitle = context.getString(inputTitleStringResource)
        }
    }

    fun setHelperText(@StringRes helperTextStringResource: Int) {
        if (helperTextStringResource != 0) {
            helperText = context.getString(helperTextStringResource)
        }
    }

    fun setHelperLink(@StringRes helperLinkStringResource: Int) {
        if (helperLinkStringResource != 0) {
            helperLink = context.getString(helperLinkStringResource)
        }
    }

    fun setMessageLabel(@StringRes messageLabelStringResource: Int) {
        if (messageLabelStringResource != 0) {
            messageLabel = context.getString(messageLabelStringResource)
        }
    }

    fun setMessageLink(@StringRes messageLinkStringResource: Int) {
        if (messageLinkStringResource != 0) {
            messageLink = context.getString(messageLinkStringResource)
        }
    }

    /**
     * Passing null clears the stored date but leaves the shown text and the content description as
     * they were.
     */
    fun setCurrentDate(date: Calendar?) {
        dateSelected = date
        dateSelected?.let {
            updateView(it)
            findViewById<ConstraintLayout>(R.id.kds_date_picker_default).apply {
                // The formatted date becomes the field's accessibility description, replacing the
                // select-a-date prompt.
                contentDescription = findViewById<TextView>(R.id.kds_date_picker_textview).text
            }
        }
    }

    fun showValidationMessage(isVisible: Boolean) {
        // Showing the message also announces its current text for accessibility, while hiding it
        // removes it from the layout.
        if (isVisible) {
            messageLabelVisibility = true
            findViewById<KdsMessage>(R.id.date_picker_message_label).apply {
                visible()
                findViewById<KdsMessage>(R.id.date_picker_message_label).announceForAccessibility(
                    findViewById<KdsMessage>(R.id.date_picker_message_label).messageLabel
                )
            }
        } else {
            messageLabelVisibility = false
            findViewById<KdsMessage>(R.id.date_picker_message_label).apply {
                gone()
            }
        }
    }

    fun setBackgroundStateToError(errorState: Boolean) {
        findViewById<ConstraintLayout>(R.id.kds_date_picker_default).apply {
            // The two flags give four backgrounds; for example, an error with isTransparent false
            // gives the error-with-surface drawable, and no error with isTransparent true falls
            // through to the plain one.
            background = when {
                errorState && !isTransparent -> {
                    getDrawable(this@KdsDatePicker, R.drawable.kds_et_background_error_with_surface)
                }
                errorState && isTransparent -> {
                    getDrawable(this@KdsDatePicker, R.drawable.kds_et_background_error)
                }
                !errorState && !isTransparent -> {
                    getDrawable(this@KdsDatePicker, R.drawable.kds_et_background_with_surface)
                }
                else -> getDrawable(this@KdsDatePicker, R.drawable.kds_et_background)
            }
        }
    }

    fun showTitle(isVisible: Boolean) {
        if (isVisible) findViewById<KdsInputTitle>(R.id.date_picker_header_default).visible()
        else findViewById<KdsInputTitle>(R.id.date_picker_header_default).gone()
    }

    /**
     * Returns the stored instance, so changing it alters the date without updating the shown text.
     */
    fun getDate() = dateSelected

    private fun setTextViewOnClickListener() {
        // The listener is attached only when the inner field is clickable; otherwise it is kept
        // but not set.
        if (findViewById<ConstraintLayout>(R.id.kds_date_picker_default).isClickable) {
            findViewById<ConstraintLayout>(R.id.kds_date_picker_default)
                .setOnClickListener(clickListener)
        }
    }

    private fun formatDate(calendar: Calendar): String {
        // Uses the same pattern and US locale as the XML parsing, so a date read from attributes
        // is shown in the same form.
        return SimpleDateFormat(
            context.getString(R.string.kds_date_format_default),
            Locale.US
        ).format(calendar.time)
    }

    private fun updateView(date: Calendar) {
        val dateString = formatDate(date)
        findViewById<TextView>(R.id.kds_date_picker_textview).text = dateString
    }

    /**
     * The listener goes to the inner field and is never passed to super.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        clickListener = l
        setTextViewOnClickListener()
    }

    /**
     * Called by the date picker dialog; unlike setCurrentDate it always receives a date, and
     * afterwards it attaches the click listener again.
     */
    override fun onDateModified(date: Calendar) {
        dateSelected = date
        updateView(date)
        findViewById<ConstraintLayout>(R.id.kds_date_picker_default).contentDescription =
            findViewById<TextView>(R.id.kds_date_picker_textview).text
        setTextViewOnClickListener()
    }

    override fun setEnabled(enabled: Boolean) {
        // The call to super changes only this view's own flag, so the child layouts are updated by
        // hand below.
        super.setEnabled(enabled)
        if (!enabled) {
            findViewById<ConstraintLayout>(R.id.kds_date_picker_layout).apply {
                // Disabling dims the whole layout to the resource opacity, and enabling restores
                // full opacity of 1.0.
                alpha = disabledOpacity.float
                isEnabled = false
            }
            findViewById<ConstraintLayout>(R.id.kds_date_picker_default).isEnabled = false
        } else {
            findViewById<ConstraintLayout>(R.id.kds_date_picker_layout).apply {
                alpha = defaultOpacity
                // Enabling also makes the outer layout clickable, and disabling does not undo
                // that.
                isClickable = true
                isEnabled = true
            }
            findViewById<ConstraintLayout>(R.id.kds_date_picker_default).isEnabled = true
        }
    }
}
