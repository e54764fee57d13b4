/*
 * Builds a dropdown input from an inflated layout that holds a title view, a Spinner inside a
 * bordered RelativeLayout with a tinted chevron, and a validation message view. The constructor
 * reads XML attributes and pushes each one through a property setter, so the setters require the
 * child views to exist and the layout is inflated first. Most public methods forward to the inner
 * Spinner, title or message by looking them up by id on each call. Enabled state, transparency and
 * the saved message visibility flag work together: setEnabled hides the message while disabled and
 * uses that flag to restore it once enabled again.
 */
package com.taltelin.design.components.input

import android.content.Context
import android.graphics.PorterDuff
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Spinner

import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.taltelin.design.R
import com.taltelin.design.components.ComponentSize
import com.taltelin.design.components.KdsMessage
import com.taltelin.design.components.ValidationMessageState
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.design.extensions.getDrawable
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.design.util.ResourceUtils

/**
 * This class represents a DropDown Spinner.
 *
 * **Usage**
 *
 * To set the values that will populate the options that will show up in the spinner, use `app:inputEntries="@array/dropdown_labels"` within the xml or use the function setInputEntries(`Array<CharSequence>`) from the source code.
 *
 * To set links, use the messageLink and helperLink attributes within the xml.
 *
 * i.e.
 * ```
 *  <com.taltelin.design.components.input.KdsSpinner
 *      android:id="@+id/filter_output_dropdown"
 *      android:layout_width="match_parent"
 *      android:layout_height="wrap_content"
 *      app:messageLabel="@string/metric_filter_output_message_label"
 *      app:messageLink="@string/metric_filter_output_message_link"
 *      app:messageState="ERROR"
 *      app:inputTitle="@string/metric_filter_output_title_label"
 *      app:helperText="@string/metric_filter_output_helper_text"
 *      app:helperLink="@string/metric_filter_output_helper_link"
 *      app:titleVisibility="true"
 *      android:enabled="true"
 *      android:contentDescription="Select how to output the data"
 *      android:paddingRight="6dp"
 *      android:paddingLeft="6dp"
 *      android:layout_marginTop="6dp"/>
 *```
 */
class KdsSpinner : ConstraintLayout {

    /**
     * Filled in the constructor from a dimension resource and read as a float in setEnabled as the
     * Spinner alpha while disabled; enabledOpacity is the alpha used when enabled.
     */
    private var disabledOpacity: TypedValue = TypedValue()
    private var enabledOpacity = 1f
    /**
     * Chooses between the plain and the surface background variants in setBackgroundStateToError;
     * set only through setTransparent.
     */
    private var isTransparent = true

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The two shorter constructors delegate here with a null AttributeSet and a defStyleAttr of 0;
     * property initializers run after the super call and before this body.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :

    super(context, attrs, defStyleAttr) {
        val inflater = LayoutInflater.from(this.context)
        // Attaching to this view is what lets findViewById find the children, which every setter
        // called below depends on.
        inflater.inflate(R.layout.kds_spinner_input, this, true)

        // Passing true resolves references, so the TypedValue holds the final opacity value rather
        // than a reference to another resource.
        this.resources.getValue(R.dimen.kds_opacity_disabled, disabledOpacity, true)

        val down = ContextCompat.getDrawable(this.context, R.drawable.kds_icons_chevron_down)
        if (down != null) {
            DrawableCompat.wrap(down)
            var tintColor = resolveColorAttribute(this.context, R.attr.inkAction)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Mutating gives this drawable its own state, so the tint does not spread to other
                // users of the same chevron resource.
                down.mutate()  // must be called prior to tinting
                DrawableCompat.setTint(down, tintColor)
            } else {
                // Before Lollipop the tint is applied as a color filter; SRC_IN keeps the icon's
                // shape and replaces its color.
                down.mutate().setColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
            }
        }
        // When the drawable cannot be loaded, down is null and the ImageView is left with no
        // image.
        findViewById<ImageView>(R.id.iv_spinner).setImageDrawable(down)

        // Both default style arguments are 0, so the defStyleAttr given to the constructor does
        // not affect these values; the array must be recycled once reading is done.
        val styledAttributes = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.KdsSpinner,
            0, 0
        )

        inputTitle = styledAttributes.getString(R.styleable.KdsSpinner_inputTitle).orEmpty()
        helperLink = styledAttributes.getString(R.styleable.KdsSpinner_helperLink).orEmpty()
        helperText = styledAttributes.getString(R.styleable.KdsSpinner_helperText).orEmpty()
        // Runs the overridden setEnabled; because messageLabelVisibility is still false, the
        // message view ends up hidden in either state until showValidationMessage(true) is called.
        isEnabled = styledAttributes.getBoolean(R.styleable.KdsSpinner_android_enabled, true)
        messageLabel = styledAttributes.getString(R.styleable.KdsSpinner_messageLabel).orEmpty()
        messageLink = styledAttributes.getString(R.styleable.KdsSpinner_messageLink).orEmpty()
        // An attribute value that fromInt does not map to a state gives null, and that case also
        // falls back to ERROR.
        messageState = ValidationMessageState.fromInt(
            styledAttributes.getInt(
                R.styleable.KdsSpinner_messageState,
                ValidationMessageState.ERROR.state
            )
        ) ?: ValidationMessageState.ERROR
        // Goes through the overridden setContentDescription, so the text lands on the inner
        // Spinner and not on this layout.
        contentDescription =
            styledAttributes.getText(R.styleable.KdsSpinner_android_contentDescription)
        showTitle(styledAttributes.getBoolean(R.styleable.KdsSpinner_titleVisibility, true))
        // A resource id of 0 means the attribute is absent, and the Spinner is then left without
        // an adapter.
        val entriesResId = styledAttributes.getResourceId(R.styleable.KdsSpinner_inputEntries, 0)
        if (entriesResId != 0) {
            val stringArray = context.resources.getStringArray(entriesResId)
            val adapter = ArrayAdapter<String>(context, R.layout.kds_spinner_item, stringArray)
            adapter.setDropDownViewResource(R.layout.kds_multiline_spinner_dropdown_item)
            val spinner = findViewById<Spinner>(R.id.spinner_entry)
            spinner.adapter = adapter
        }
        // Any nonzero enum value selects COMPACT; with 0 the componentSize setter never runs, so
        // the field height stays as the layout defines it.
        if (styledAttributes.getInt(R.styleable.KdsSpinner_componentSize, 0) != 0) {
            componentSize = ComponentSize.COMPACT
        }
        // setTransparent also applies the non-error background, so the field gets its first
        // background here.
        setTransparent(styledAttributes.getBoolean(R.styleable.KdsSpinner_isTransparent, true))

        styledAttributes.recycle()
    }

    /**
     * Records the last showValidationMessage request so setEnabled(true) can restore it; disabling
     * hides the message without changing this flag.
     */
    private var messageLabelVisibility: Boolean = false

    /**
     * Each text property below stores the value and then pushes it into the child view, so the
     * child always shows the last assigned string.
     */
    var inputTitle: String = ""
        set(value) {
            field = value
            findViewById<KdsInputTitle>(R.id.title_spinner).inputTitle = value
        }

    var helperLink: String = ""
        set(value) {
            field = value
            findViewById<KdsInputTitle>(R.id.title_spinner).helperLink = value
        }

    var helperText: String = ""
        set(value) {
            field = value
            findViewById<KdsInputTitle>(R.id.title_spinner).helperText = value
        }

    var messageLabel: String = ""
        set(value) {
            field = value
            findViewById<KdsMessage>(R.id.message_label_spinner).messageLabel = value
        }

    var messageLink: String = ""
        set(value) {
            field = value
            findViewById<KdsMessage>(R.id.message_label_spinner).messageLink = value
        }

    var messageState: ValidationMessageState = ValidationMessageState.ERROR
        set(value) {
            field = value
            // Passes the newly stored field, which equals value at this point.
            findViewById<KdsMessage>(R.id.message_label_spinner).configureMessage(messageState)
        }

    var componentSize: ComponentSize = ComponentSize.STANDARD
        set(value) {
            field = value

            val standardHeight =
                resources.getDimension(R.dimen.kds_size_control_field_standard_height).toInt()
            // Reassigning layoutParams, rather than only changing the height, makes the view
            // request a new layout; for example COMPACT uses the compact dimension and STANDARD
            // the standard one, each truncated to whole pixels.
            findViewById<RelativeLayout>(R.id.rl_spinner).layoutParams =
                (findViewById<RelativeLayout>(R.id.rl_spinner).layoutParams).apply {
                    this.height =
                        if (componentSize == ComponentSize.COMPACT)
                            resources.getDimension(R.dimen.kds_size_control_field_compact_height)
                                .toInt()
                        else
                            standardHeight
                }
        }

    /**
     * Setter for the input drop down options to be supplied to the view
     */
    inline fun <reified T : CharSequence> setInputEntries(spinnerArray: List<T>) {
        // The function is inline with a reified T so toTypedArray can create an Array of T at
        // runtime; each call replaces the previous adapter and its items.
        val adapter =
            ArrayAdapter(
                context,
                R.layout.kds_spinner_item,
                spinnerArray.toTypedArray()
            )
        adapter.setDropDownViewResource(R.layout.kds_multiline_spinner_dropdown_item)
        val spinner = findViewById<Spinner>(R.id.spinner_entry)
        spinner.adapter = adapter
    }

    private fun setTransparent(value: Boolean) {
        isTransparent = value
        // Reapplies the background so the new transparency choice shows at once, which also clears
        // any error background.
        setBackgroundStateToError(false)
    }

    /**
     * Setter for the input title custom view
     */
    fun setInputTitle(@StringRes resId: Int) {
        inputTitle = ResourceUtils.resolveStringResourceSafely(context, resId)
    }

    /**
     * Setter for the input helper text custom view
     */
    fun setHelperText(@StringRes resId: Int) {
        helperText = ResourceUtils.resolveStringResourceSafely(context, resId)
    }

    /**
     * Setter for the underlying helper link custom view
     */
    fun setHelperLink(@StringRes resId: Int) {
        helperLink = ResourceUtils.resolveStringResourceSafely(context, resId)
    }

    /**
     * Pass through callback for the internal Spinner onItemSelected
     */
    fun setOnItemSelectedListener(listener: AdapterView.OnItemSelectedListener) {
        // Replaces any listener set before, including one set through the onItemSelectedListener
        // property, since both use the same Spinner field.
        val spinner = findViewById<Spinner>(R.id.spinner_entry)
        spinner.onItemSelectedListener = listener
    }

    /**
     * Retrieve the underlying selected item
     */
    fun getSelectedItem(): Any? {
        val spinner = findViewById<Spinner>(R.id.spinner_entry)
        // Spinner gives null here when nothing is selected, such as when no adapter is set or the
        // adapter is empty.
        return spinner.selectedItem
    }

    /**
     * Set the selection position of the dropdown
     */
    fun setSelection(pos: Int) {
        val spinner = findViewById<Spinner>(R.id.spinner_entry)
        spinner.setSelection(pos)
    }

    /**
     * Retrieve the underlying selected item position
     */
    fun getSelectedItemPosition(): Int {
        val spinner = findViewById<Spinner>(R.id.spinner_entry)
        // Spinner gives AdapterView.INVALID_POSITION (-1) when nothing is selected.
        return spinner.selectedItemPosition
    }

    /**
     * Property forms of the selection accessors above, as the app reads and sets them.
     */
    @get:JvmName("selectedItemPositionValue") val selectedItemPosition: Int get() = getSelectedItemPosition()
    /**
     * The JvmName annotations keep these accessors from clashing on the JVM with the
     * getSelectedItem, getSelectedItemPosition and setOnItemSelectedListener functions, which have
     * the same JVM signatures.
     */
    @get:JvmName("selectedItemValue") val selectedItem: Any? get() = getSelectedItem()
    var onItemSelectedListener: AdapterView.OnItemSelectedListener?
        @JvmName("onItemSelectedListenerValue") get() = findViewById<Spinner>(R.id.spinner_entry).onItemSelectedListener
        /**
         * Unlike setOnItemSelectedListener, this setter accepts null, which removes the listener
         * from the Spinner.
         */
        @JvmName("applyOnItemSelectedListener") set(value) { findViewById<Spinner>(R.id.spinner_entry).onItemSelectedListener = value }

    /**
     * Setter for the input drop down options
     */
    fun setInputEntries(spinnerArray: Array<CharSequence>) {
        // Same adapter setup as the XML entries path: the item layout for the closed field and the
        // multiline layout for the open dropdown rows.
        val adapter = ArrayAdapter(
            context,
            R.layout.kds_spinner_item,
            spinnerArray
        )
        adapter.setDropDownViewResource(R.layout.kds_multiline_spinner_dropdown_item)
        val spinner = findViewById<Spinner>(R.id.spinner_entry)
        spinner.adapter = adapter
    }

    /**
     * Setter for the input validation message
     */
    fun setMessageLabel(@StringRes resId: Int) {
        messageLabel = ResourceUtils.resolveStringResourceSafely(context, resId)
    }

    /**
     * Setter for the input message link
     */
    fun setMessageLink(@StringRes resId: Int) {
        messageLink = ResourceUtils.resolveStringResourceSafely(context, resId)
    }

    /**
     * Setter for the component content description
     */
    override fun setContentDescription(contentDescription: CharSequence?) {
        val spinner = findViewById<Spinner>(R.id.spinner_entry)
        // The null check covers calls made before the layout is inflated, such as from the
        // superclass constructor while it reads attributes.
        if (spinner != null) {
            spinner.contentDescription = contentDescription
        }
    }

    /**
     * Shows or hides the validation message within the component
     *
     * @param isVisible whether the validation message is shown
     */
    fun showValidationMessage(isVisible: Boolean) {
        // The flag is stored as well as the visibility so a later setEnabled call can restore the
        // message correctly.
        when (isVisible) {
            true -> {
                messageLabelVisibility = true
                findViewById<KdsMessage>(R.id.message_label_spinner).visible()
            }
            false -> {
                messageLabelVisibility = false
                findViewById<KdsMessage>(R.id.message_label_spinner).gone()
            }
        }
    }

    /**
     * Shows or hides the title within the component
     *
     * @param isVisible whether the title is shown
     */
    fun showTitle(isVisible: Boolean) {
        when (isVisible) {
            true -> {
                findViewById<KdsInputTitle>(R.id.title_spinner).visible()
            }
            false -> {
                findViewById<KdsInputTitle>(R.id.title_spinner).gone()
            }
        }
    }

    /**
     * Sets the click listener for the message link within the component
     *
     * @param listener
     */
    fun setOnMessageLinkClickListener(listener: View.OnClickListener) {
        // Forwards to the message view's first link listener.
        findViewById<KdsMessage>(R.id.message_label_spinner).setOnMessageLink1ClickListener(
            listener
        )
    }

    fun setOnHelperLinkClickListener(listener: View.OnClickListener) {
        // Forwards to the title view, which owns the helper link.
        findViewById<KdsInputTitle>(R.id.title_spinner).setOnHelperLinkClickListener(listener)
    }

    fun setBackgroundStateToError(error: Boolean) {
        // Picks one of four drawables from the two flags: for example error true with
        // isTransparent false uses the error background with surface.
        findViewById<RelativeLayout>(R.id.rl_spinner).background =
            if (error && isTransparent) {
                this.getDrawable(R.drawable.kds_et_background_error)
            } else if (error && !isTransparent) {
                this.getDrawable(R.drawable.kds_et_background_error_with_surface)
            } else if (!error && isTransparent) {
                this.getDrawable(R.drawable.kds_et_background)
            } else if (!error && !isTransparent) {
                this.getDrawable(R.drawable.kds_et_background_with_surface)
            } else {
                this.getDrawable(R.drawable.kds_et_background)
            }
    }

    override fun setEnabled(enabled: Boolean) {
        // Calling super first keeps this layout's own enabled state in step with the children
        // changed below.
        super.setEnabled(enabled)
        if (!enabled) {
            findViewById<Spinner>(R.id.spinner_entry).isEnabled = false
            findViewById<Spinner>(R.id.spinner_entry).isFocusable = false
            findViewById<RelativeLayout>(R.id.rl_spinner).isEnabled = false
            findViewById<RelativeLayout>(R.id.rl_spinner).isFocusable = false
            findViewById<KdsInputTitle>(R.id.title_spinner).isEnabled = false
            // The alpha is applied only to the Spinner; the title and bordered container change
            // only their enabled and focusable flags.
            findViewById<Spinner>(R.id.spinner_entry).alpha = disabledOpacity.float
            // While disabled the message is hidden whatever messageLabelVisibility holds, and the
            // flag is left unchanged.
            findViewById<KdsMessage>(R.id.message_label_spinner).gone()
        } else {
            findViewById<Spinner>(R.id.spinner_entry).isEnabled = true
            findViewById<Spinner>(R.id.spinner_entry).isFocusable = true
            findViewById<RelativeLayout>(R.id.rl_spinner).isEnabled = true
            findViewById<RelativeLayout>(R.id.rl_spinner).isFocusable = true
            findViewById<KdsInputTitle>(R.id.title_spinner).isEnabled = true
            findViewById<Spinner>(R.id.spinner_entry).alpha = enabledOpacity
            // Restores the message only if showValidationMessage(true) was the last request.
            if (messageLabelVisibility) {
                findViewById<KdsMessage>(R.id.message_label_spinner).visible()
            } else {
                findViewById<KdsMessage>(R.id.message_label_spinner).gone()
            }
        }
    }
}
