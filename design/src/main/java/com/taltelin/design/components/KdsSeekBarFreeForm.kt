/*
 * Builds a labelled value picker from an inflated layout: a title, an IndicatorSeekBar, a numeric
 * EditText, and either minus/plus image buttons or prefix/suffix text around the bar. Each public
 * property stores its value and pushes it straight into the matching child view, so the layout
 * must be inflated before any setter runs. The constructor inflates first and then applies the XML
 * attributes. Dragging the bar, typing in the field and tapping a button all flow into
 * currentValue, keep the bar and the text in step, and report to one registered Listener. The
 * settingPrecisionText flag lets the class rewrite the field without a second listener call, and
 * each change is followed by an accessibility announcement.
 */
package com.taltelin.design.components

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.taltelin.design.R
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.isAccessibilityEnabled
import com.taltelin.design.extensions.visible
import com.taltelin.design.util.ResourceUtils
import com.taltelin.design.util.indicators.IndicatorSeekBar
import com.taltelin.design.util.indicators.OnSeekChangeListener
import com.taltelin.design.util.indicators.SeekParams

/**
 * The one- and two-argument constructors chain down to the three-argument one, which does all the
 * setup. defStyleAttr reaches only the ConstraintLayout super call; obtainStyledAttributes is
 * given 0 for both style arguments.
 */
class KdsSeekBarFreeForm : ConstraintLayout {
    /**
     * Filled once in the constructor from R.dimen.kds_opacity_disabled. setEnabled reads it as a
     * float to dim the children.
     */
    private val disabledOpacity = TypedValue()
    private val enabledOpacity = 1.0F
    private var listener: Listener? = null
    /**
     * Holds the Handler created by the most recent button tap. Each tap replaces it, so
     * onDetachedFromWindow can stop only the latest one's indicator animation.
     */
    private var indicatorHandler: Handler? = null
    /**
     * True only while setPrecisionTextQuietly is inside setText. While it is true,
     * afterTextChanged skips its non-blank listener call for text this class wrote itself.
     */
    private var settingPrecisionText = false
    /**
     * Resolved in the constructor. The click handlers put these back on the buttons after briefly
     * swapping in a value text for an announcement.
     */
    private val iconPrefixContentDesc: String
    private val iconSuffixContentDesc: String


    @get:JvmName("getTitle")
    @set:JvmName("setTitle")
    var title: String = ""
        set(title) {
            // Like every property setter here, it looks the child up on each call and needs the
            // inflated layout. The default values are written to the backing field without running
            // the setter, so construction does not touch any views before inflation.
            field = title
            val titleView = findViewById<TextView>(R.id.seekbar_free_form_title)
            titleView.text = title
        }

    @get:JvmName("getCurrentValue")
    @set:JvmName("setCurrentValue")
    var currentValue: Int = 0
        set(currentValue) {
            // Only moves the bar and never touches the precision EditText. Callers that need the
            // field to match also call setPrecisionTextQuietly, as the drag-release and button
            // handlers do.
            field = currentValue
            val progress = findViewById<IndicatorSeekBar>(R.id.seekbar_free_form_bar)
            progress.setProgress(currentValue.toFloat())
        }

    @get:JvmName("getRangeMax")
    @set:JvmName("setRangeMax")
    var rangeMax: Int = 10
        set(rangeMax) {
            // Written to the bar as a float max. afterTextChanged clamps typed input to this
            // property, while the plus button reads max back from the bar instead.
            field = rangeMax
            val rangeMaxProgress = findViewById<IndicatorSeekBar>(R.id.seekbar_free_form_bar)
            rangeMaxProgress.max = rangeMax.toFloat()
        }

    @get:JvmName("getRangeMin")
    @set:JvmName("setRangeMin")
    var rangeMin: Int = 0
        set(rangeMin) {
            // The minus button compares against the bar's min, not this field. Typed values below
            // it are announced but not raised to it.
            field = rangeMin
            val rangeMaxProgress = findViewById<IndicatorSeekBar>(R.id.seekbar_free_form_bar)
            rangeMaxProgress.min = rangeMin.toFloat()
        }

    @get:JvmName("getPrefixText")
    @set:JvmName("setPrefixText")
    var prefixText: String = ""
        set(prefixText) {
            field = prefixText
            val prefixTextString = findViewById<TextView>(R.id.seekbar_text_prefix)
            prefixTextString.text = prefixText
        }

    @get:JvmName("getSuffixText")
    @set:JvmName("setSuffixText")
    var suffixText: String = ""
        set(suffixText) {
            field = suffixText
            val suffixTextString = findViewById<TextView>(R.id.seekbar_text_suffix)
            suffixTextString.text = suffixText
        }

    @get:JvmName("getIconPrefixDrawable")
    @set:JvmName("setIconPrefixDrawable")
    var iconPrefixDrawable: Int = R.drawable.kds_icons_minus
        set(iconPrefixDrawable) {
            field = iconPrefixDrawable
            val imageButtonPrefix = findViewById<ImageButton>(R.id.seekbar_icon_prefix)
            imageButtonPrefix.setImageResource(iconPrefixDrawable)
        }

    @get:JvmName("getIconSuffixDrawable")
    @set:JvmName("setIconSuffixDrawable")
    var iconSuffixDrawable: Int = R.drawable.kds_icons_plus
        set(iconSuffixDrawable) {
            field = iconSuffixDrawable
            val ImageButtonSuffix = findViewById<ImageButton>(R.id.seekbar_icon_suffix)
            ImageButtonSuffix.setImageResource(iconSuffixDrawable)
        }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)


    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Kept as vals because the click listeners restore them on the buttons after every tap.
        iconPrefixContentDesc = context.getString(R.string.kds_decrease_value)
        iconSuffixContentDesc = context.getString(R.string.kds_increase_value)

        // Inflation must come before the attribute block, because every property setter below
        // calls findViewById on the children this attaches to the layout.
        LayoutInflater.from(context).inflate(R.layout.kds_seekbar_free_form, this, true)

        // Loaded before the attributes because the isEnabled assignment below calls the overridden
        // setEnabled, which reads disabledOpacity.float.
        resources.getValue(R.dimen.kds_opacity_disabled, disabledOpacity, true)

        context.obtainStyledAttributes(attrs, R.styleable.KdsSeekBarFreeForm, 0, 0).apply {
            title = getString(R.styleable.KdsSeekBarFreeForm_title) ?: ""
            // rangeMin is assigned before currentValue because currentValue's default reads the
            // rangeMin property just set. With rangeMin 3 and no currentValue in XML, the bar
            // starts at 3.
            rangeMax = getInt(R.styleable.KdsSeekBarFreeForm_rangeMax, 10)
            rangeMin = getInt(R.styleable.KdsSeekBarFreeForm_rangeMin, 0)
            currentValue = getInt(R.styleable.KdsSeekBarFreeForm_currentValue, rangeMin)
            isEnabled = getBoolean(R.styleable.KdsSeekBarFreeForm_android_enabled, true)
            // Each show setter switches views only when given true and does nothing for false. If
            // several are set in XML, the last true one in this order wins: text over precision
            // over icons.
            showIconPrefixAndSuffix = getBoolean(R.styleable.KdsSeekBarFreeForm_showIconPrefixAndSuffix, false)
            showPrecisionEntryField = getBoolean(R.styleable.KdsSeekBarFreeForm_showPrecisionEntryField, false)
            showTextPrefixAndSuffix = getBoolean(R.styleable.KdsSeekBarFreeForm_showTextPrefixAndSuffix, false)

            // getDrawable is only a presence check. When the attribute exists, its resource id
            // goes to the setter; otherwise the setter is not called and the field keeps its
            // default id.
            if (getDrawable(R.styleable.KdsSeekBarFreeForm_iconPrefixDrawable) != null) {
                iconPrefixDrawable = getResourceId(R.styleable.KdsSeekBarFreeForm_iconPrefixDrawable,
                    R.drawable.kds_icons_minus)
            }

            if (getDrawable(R.styleable.KdsSeekBarFreeForm_iconSuffixDrawable) != null) {
                iconSuffixDrawable = getResourceId(R.styleable.KdsSeekBarFreeForm_iconSuffixDrawable,
                    R.drawable.kds_icons_plus)
            }

            prefixText = getString(R.styleable.KdsSeekBarFreeForm_prefixText) ?: ""
            suffixText = getString(R.styleable.KdsSeekBarFreeForm_suffixText) ?: ""

            // Runs after the show flags, so with accessibility on, the precision field replaces
            // whatever mode the XML chose.
            if (context.isAccessibilityEnabled()) {
                setAccessibilityPrecisionField()
            }

            // Listeners are attached last. The setText calls made while applying the attributes
            // above therefore never reach afterTextChanged, and no Listener is registered yet
            // anyway.
            setSeekBarFieldListeners()
            recycle()
        }
    }

    /**
     * Overloads the String-typed setTitle by parameter type. The text comes from
     * ResourceUtils.resolveStringResourceSafely.
     */
    fun setTitle(@StringRes titleRes: Int) {
        title = ResourceUtils.resolveStringResourceSafely(context, titleRes)
    }

    /**
     * Ends in Res because setCurrentValue(Int) is already the JVM signature of the property
     * setter; dropping the suffix would clash. The same holds for the two range methods below.
     */
    fun setCurrentValueRes(@IntegerRes currentValueRes: Int) {
        currentValue = context.resources.getInteger(currentValueRes)
    }

    fun setRangeMaxRes(@IntegerRes rangeMaxRes: Int) {
        rangeMax = context.resources.getInteger(rangeMaxRes)
    }

    fun setRangeMinRes(@IntegerRes rangeMinRes: Int) {
        rangeMin = context.resources.getInteger(rangeMinRes)
    }

    fun setPrefixText(@StringRes prefixTextRes: Int) {
        prefixText = ResourceUtils.resolveStringResourceSafely(context, prefixTextRes)
    }

    fun setSuffixText(@StringRes suffixTextRes: Int) {
        suffixText = ResourceUtils.resolveStringResourceSafely(context, suffixTextRes)
    }

    @get:JvmName("getShowPrecisionEntryField")
    @set:JvmName("setShowPrecisionEntryField")
    var showPrecisionEntryField: Boolean = false
        get() = field
        set(show) {
            // Passing false only stores the flag and leaves every view as it is. Only a true call
            // switches modes: it seeds the field with currentValue, shows it, and hides both icon
            // buttons and both text labels.
            field = show
            if (show) {
                val precisionEditText = findViewById<EditText>(R.id.seekbar_free_form_precision_entry)
                precisionEditText.setText(currentValue.toString())
                findViewById<EditText>(R.id.seekbar_free_form_precision_entry).visible()
                findViewById<ImageButton>(R.id.seekbar_icon_prefix).gone()
                findViewById<ImageButton>(R.id.seekbar_icon_suffix).gone()
                findViewById<TextView>(R.id.seekbar_text_prefix).gone()
                findViewById<TextView>(R.id.seekbar_text_suffix).gone()
            }
        }

    @get:JvmName("getShowIconPrefixAndSuffix")
    @set:JvmName("setShowIconPrefixAndSuffix")
    var showIconPrefixAndSuffix: Boolean = false
        get() = field
        set(show) {
            // Shows the two image buttons and hides the field and the text labels. False changes
            // nothing, so modes are switched by setting another flag to true.
            field = show
            if (show) {
                findViewById<EditText>(R.id.seekbar_free_form_precision_entry).gone()
                findViewById<TextView>(R.id.seekbar_text_prefix).gone()
                findViewById<TextView>(R.id.seekbar_text_suffix).gone()
                findViewById<ImageButton>(R.id.seekbar_icon_prefix).visible()
                findViewById<ImageButton>(R.id.seekbar_icon_suffix).visible()
            }
        }

    @get:JvmName("getShowTextPrefixAndSuffix")
    @set:JvmName("setShowTextPrefixAndSuffix")
    var showTextPrefixAndSuffix: Boolean = false
        get() = field
        set(show) {
            field = show
            if (show) {
                findViewById<EditText>(R.id.seekbar_free_form_precision_entry).gone()
                findViewById<ImageButton>(R.id.seekbar_icon_prefix).gone()
                findViewById<ImageButton>(R.id.seekbar_icon_suffix).gone()
                findViewById<TextView>(R.id.seekbar_text_prefix).visible()
                findViewById<TextView>(R.id.seekbar_text_suffix).visible()
            }
        }


    /**
     * Keeps a single listener; a second call replaces the first. Nothing is reported until the
     * bar, the field or a button changes the value.
     */
    fun registerListener(listener: Listener) {
        this.listener = listener
    }

    private fun setSeekBarFieldListeners() {
        findViewById<IndicatorSeekBar>(R.id.seekbar_free_form_bar).setOnSeekChangeListener(object :
            OnSeekChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onSeeking(seekParams: SeekParams) {
                // not required for this implementation
            }

            @SuppressLint("SetTextI18n")
            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {
                // no required for this functionality
            }

            @SuppressLint("SetTextI18n")
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                // The currentValue setter pushes the value back into the bar. The text set below
                // then fires afterTextChanged, which skips the listener while the flag is set.
                currentValue = seekBar.progress

                // The listener hears the released value once here. The quiet setText that follows
                // still runs afterTextChanged, which re-applies and re-announces the value but
                // skips its own listener call.
                listener?.onSeekProgressChange(currentValue)

                setPrecisionTextQuietly(currentValue)
            }
        })






        (findViewById<EditText>(R.id.seekbar_free_form_precision_entry).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Not required for this implementation
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Not required for this implementation
            }

            // Runs on every edit, including the setText calls in this class. Once listeners are
            // attached, each showPrecisionEntryField = true resets the text to currentValue and lands
            // here, so the listener gets currentValue.
            override fun afterTextChanged(s: Editable) {
                // Blank text, for example after every digit is deleted, sets 0 without checking
                // rangeMin. It then announces the allowed range, moves the bar and notifies the
                // listener. The shared tail below then replaces that prompt with the current-value
                // description and announces again.
                if (s.isBlank()) {
                    currentValue = 0
                    findViewById<EditText>(R.id.seekbar_free_form_precision_entry).contentDescription = resources.getString(
                        R.string.seekbar_enter_value,
                        rangeMin,
                        rangeMax
                    )
                    announceForAccessibility(findViewById<EditText>(R.id.seekbar_free_form_precision_entry).contentDescription)
                    findViewById<IndicatorSeekBar>(R.id.seekbar_free_form_bar).setProgress(currentValue.toFloat())
                    listener?.onSeekProgressChange(currentValue)
                } else {
                    // toBigInteger throws on text that is not a whole decimal number, such as a lone
                    // "-". Values outside the Int range are pinned to its bounds before clamping.
                    currentValue = s.toString().toBigInteger()
                        .coerceIn(Int.MIN_VALUE.toBigInteger(), Int.MAX_VALUE.toBigInteger()).toInt()

                    // Values above rangeMax are clamped and written back. With rangeMax 10, typing
                    // "15" becomes "10" with the cursor at the end. That setText re-enters this
                    // method, so the listener is told 10 from the nested call and this call returns.
                    if (currentValue > rangeMax) {
                        currentValue = rangeMax

                        // The exceeded message is announced before the clamped text is written, so
                        // the nested call's current-value announcement comes after it.
                        findViewById<EditText>(R.id.seekbar_free_form_precision_entry).contentDescription = context.getString(R.string.kds_max_value_exceeded)
                        announceForAccessibility(findViewById<EditText>(R.id.seekbar_free_form_precision_entry).contentDescription)

                        findViewById<EditText>(R.id.seekbar_free_form_precision_entry).setText(currentValue.toString())
                        findViewById<EditText>(R.id.seekbar_free_form_precision_entry).setSelection(
                            findViewById<EditText>(R.id.seekbar_free_form_precision_entry).text.length
                        )
                        // Returning skips the shared tail below, which the nested call has already
                        // run for the clamped value.
                        return
                    }

                    // A value below rangeMin is kept as typed. With range 5 to 10, typing "3"
                    // leaves currentValue at 3 and sends 3 to the bar and, unless the write was
                    // quiet, to the listener. Only the range prompt is announced, and the tail
                    // then overwrites its description.
                    if (currentValue < rangeMin) {
                        findViewById<EditText>(R.id.seekbar_free_form_precision_entry).contentDescription = resources.getString(
                            R.string.seekbar_enter_value,
                            rangeMin,
                            rangeMax
                        )
                        announceForAccessibility(findViewById<EditText>(R.id.seekbar_free_form_precision_entry).contentDescription)
                    }

                    findViewById<IndicatorSeekBar>(R.id.seekbar_free_form_bar).setProgress(currentValue.toFloat())
                    // Quiet writes stop here because their callers notify the listener themselves.
                    // Without this check, a drag release or a tap would report each value twice.
                    if (!settingPrecisionText) listener?.onSeekProgressChange(currentValue)
                }

                // Shared tail for the blank, below-range and in-range paths. The field's
                // description becomes the current value, so any prompt set above is announced and
                // then superseded.
                findViewById<EditText>(R.id.seekbar_free_form_precision_entry).contentDescription = resources.getString(
                    R.string.seekbar_current_value,
                    currentValue
                )
                announceForAccessibility(findViewById<EditText>(R.id.seekbar_free_form_precision_entry).contentDescription)
            }


        }))

        findViewById<ImageButton>(R.id.seekbar_icon_prefix).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                // Reads the bar, not the currentValue property. Button clicks move the bar by
                // assigning currentValue and also update the precision field.
                val minValue = findViewById<IndicatorSeekBar>(R.id.seekbar_free_form_bar).min.toInt()
                val currentValue = findViewById<IndicatorSeekBar>(R.id.seekbar_free_form_bar).progress

                // Only an exact match with the bar's min stops the step. With min 0 and progress
                // 3, the tap gives 2; at progress 0 it announces the min-reached message and
                // changes nothing.
                if (currentValue == minValue) {
                    findViewById<ImageButton>(R.id.seekbar_icon_prefix).contentDescription = resources.getString(R.string.seekbar_min_value_reached, currentValue)
                    announceForAccessibility(findViewById<ImageButton>(R.id.seekbar_icon_prefix).contentDescription)
                } else {
                    val newValue = currentValue - 1
                    // Setting the property moves the bar, then the field is rewritten quietly.
                    // afterTextChanged still re-applies and re-announces the value, but leaves
                    // notification to the explicit listener call below.
                    this@KdsSeekBarFreeForm.currentValue = newValue
                    setPrecisionTextQuietly(newValue)
                    // The no-argument Handler binds to the looper of the tapping thread. It
                    // replaces the stored one, and only this latest handler is stopped on detach.
                    indicatorHandler = Handler()

                    findViewById<IndicatorSeekBar>(R.id.seekbar_free_form_bar).animateIndicator(
                        findViewById<IndicatorSeekBar>(R.id.seekbar_free_form_bar).getThumbLocationX(),
                        indicatorHandler!!
                    )

                    listener?.onSeekProgressChange(newValue)

                    // The button's description is briefly the new number so it can be announced.
                    // It is restored to the fixed decrease text after the if/else, and that
                    // restore runs on both paths.
                    findViewById<ImageButton>(R.id.seekbar_icon_prefix).contentDescription = newValue.toString()
                    announceForAccessibility(findViewById<ImageButton>(R.id.seekbar_icon_prefix).contentDescription)
                }

                findViewById<ImageButton>(R.id.seekbar_icon_prefix).contentDescription = iconPrefixContentDesc

            }

        })

        findViewById<ImageButton>(R.id.seekbar_icon_suffix).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                // Mirrors the minus button against the bar's max. With max 10 and progress 9, a
                // tap gives 10; a tap at 10 announces the max-reached message and changes nothing.
                val maxValue = findViewById<IndicatorSeekBar>(R.id.seekbar_free_form_bar).max.toInt()
                val currentValue = findViewById<IndicatorSeekBar>(R.id.seekbar_free_form_bar).progress

                if (currentValue == maxValue) {
                    findViewById<ImageButton>(R.id.seekbar_icon_suffix).contentDescription = resources.getString(R.string.seekbar_max_value_reached, currentValue)
                    announceForAccessibility(findViewById<ImageButton>(R.id.seekbar_icon_suffix).contentDescription)
                } else {
                    val newValue = currentValue + 1
                    this@KdsSeekBarFreeForm.currentValue = newValue
                    setPrecisionTextQuietly(newValue)
                    indicatorHandler = Handler()

                    findViewById<IndicatorSeekBar>(R.id.seekbar_free_form_bar).animateIndicator(
                        findViewById<IndicatorSeekBar>(R.id.seekbar_free_form_bar).getThumbLocationX(),
                        indicatorHandler!!
                    )

                    listener?.onSeekProgressChange(newValue)

                    findViewById<ImageButton>(R.id.seekbar_icon_suffix).contentDescription = newValue.toString()
                    announceForAccessibility(findViewById<ImageButton>(R.id.seekbar_icon_suffix).contentDescription)
                }

                // Runs on both paths, so the max-reached or number description lasts only for its
                // announcement.
                findViewById<ImageButton>(R.id.seekbar_icon_suffix).contentDescription = iconSuffixContentDesc

            }

        })
    }

    /**
     * Called only from the constructor when accessibility is on. Because it switches to the
     * precision field, that mode hides the minus/plus buttons and the text labels.
     */
    private fun setAccessibilityPrecisionField() {
        showPrecisionEntryField = true
    }

    /**
     * The flag is cleared only after setText returns, so it covers the whole synchronous
     * afterTextChanged run, including the nested clamp setText. Only the listener calls inside are
     * skipped; bar updates and announcements still happen.
     */
    private fun setPrecisionTextQuietly(value: Int) {
        settingPrecisionText = true
        findViewById<EditText>(R.id.seekbar_free_form_precision_entry).setText(value.toString())
        settingPrecisionText = false
    }



    /**
     * Pushes the state and opacity to each child, and sets this layout's own isEnabled through
     * super.setEnabled.
     */
    override fun setEnabled(enabled: Boolean) {
        // ViewGroup.setEnabled does not change the children, so each child is set by hand below.
        super.setEnabled(enabled)

        if (!enabled) {
            // Only six children get the alpha change; the seek bar is disabled but keeps its
            // opacity.
            findViewById<TextView>(R.id.seekbar_free_form_title).alpha = disabledOpacity.float
            findViewById<EditText>(R.id.seekbar_free_form_precision_entry).alpha = disabledOpacity.float
            findViewById<ImageButton>(R.id.seekbar_icon_prefix).alpha = disabledOpacity.float
            findViewById<ImageButton>(R.id.seekbar_icon_suffix).alpha = disabledOpacity.float
            findViewById<TextView>(R.id.seekbar_text_prefix).alpha = disabledOpacity.float
            findViewById<TextView>(R.id.seekbar_text_suffix).alpha = disabledOpacity.float

            findViewById<TextView>(R.id.seekbar_free_form_title).isEnabled = false
            findViewById<IndicatorSeekBar>(R.id.seekbar_free_form_bar).isEnabled = false
            findViewById<EditText>(R.id.seekbar_free_form_precision_entry).isEnabled = false
            findViewById<ImageButton>(R.id.seekbar_icon_prefix).isEnabled = false
            findViewById<ImageButton>(R.id.seekbar_icon_suffix).isEnabled = false
            findViewById<TextView>(R.id.seekbar_text_suffix).isEnabled = false
            findViewById<TextView>(R.id.seekbar_text_prefix).isEnabled = false
        } else {
            findViewById<TextView>(R.id.seekbar_free_form_title).alpha = enabledOpacity
            findViewById<EditText>(R.id.seekbar_free_form_precision_entry).alpha = enabledOpacity
            findViewById<ImageButton>(R.id.seekbar_icon_prefix).alpha = enabledOpacity
            findViewById<ImageButton>(R.id.seekbar_icon_suffix).alpha = enabledOpacity
            findViewById<TextView>(R.id.seekbar_text_prefix).alpha = enabledOpacity
            findViewById<TextView>(R.id.seekbar_text_suffix).alpha = enabledOpacity

            findViewById<TextView>(R.id.seekbar_free_form_title).isEnabled = true
            findViewById<IndicatorSeekBar>(R.id.seekbar_free_form_bar).isEnabled = true
            findViewById<EditText>(R.id.seekbar_free_form_precision_entry).isEnabled = true
            findViewById<ImageButton>(R.id.seekbar_icon_prefix).isEnabled = true
            findViewById<ImageButton>(R.id.seekbar_icon_suffix).isEnabled = true
            findViewById<TextView>(R.id.seekbar_text_suffix).isEnabled = true
            findViewById<TextView>(R.id.seekbar_text_prefix).isEnabled = true
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops only the animation started with the last tap's Handler. Before any tap the handler
        // is null, and only the indicator hide below runs, and only if the bar has an indicator.
        if (indicatorHandler != null) {
            findViewById<IndicatorSeekBar>(R.id.seekbar_free_form_bar).stopAnimateIndicator(indicatorHandler!!)
        }
        findViewById<IndicatorSeekBar>(R.id.seekbar_free_form_bar).indicator?.hide()
    }

    /**
     * Receives the value on drag release, on typed input other than quiet writes, and on button
     * taps. Values that come from typing can lie below rangeMin.
     */
    interface Listener {
        fun onSeekProgressChange(progress: Int)
    }


}
