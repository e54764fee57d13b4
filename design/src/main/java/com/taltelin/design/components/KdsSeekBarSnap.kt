/*
 * Lays out a titled slider whose IndicatorSeekBar ticks are spread evenly between rangeMin and
 * rangeMax. When accessibility is on, it also shows a KdsSpinner that lists the same snap values.
 * Every property setter writes straight into the inflated child views, and the range and count
 * setters also rebuild snapValues, the one list that the spinner adapter and the drag handler both
 * read. The constructor applies the XML attributes through those setters and then wires the seek
 * bar and spinner listeners. A finished drag, or a spinner pick that differs from currentValue, is
 * reported to the single registered Listener.
 */
package com.taltelin.design.components

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView

import androidx.annotation.IntegerRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.taltelin.design.R
import com.taltelin.design.components.input.KdsSpinner
import com.taltelin.design.extensions.isAccessibilityEnabled
import com.taltelin.design.extensions.visible
import com.taltelin.design.util.ResourceUtils
import com.taltelin.design.util.indicators.IndicatorSeekBar
import com.taltelin.design.util.indicators.OnSeekChangeListener
import com.taltelin.design.util.indicators.SeekParams

class KdsSeekBarSnap @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    var title: String = ""
        set(value) {
            field = value
            findViewById<TextView>(R.id.snap_slider_title).text = value
        }

    /**
     * This setter hands the value to the seek bar as given; rounding to a snap point is not done
     * here.
     */
    var currentValue: Int = 0
        set(value) {
            field = value
            findViewById<IndicatorSeekBar>(R.id.kdsSeekBarSnap).setProgress(field.toFloat())
        }

    var snapLabel: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.snap_slider_type_label).text = value
        }

    // Capped at seekBarSnapCountMax; also fills snapValues with the evenly spaced snap points
    var snapCount: Int = 2
        set(value) {
            // Only the upper bound is enforced: 20 becomes 12, while smaller values pass through
            // unchanged to fillSnapValues.
            field = if (value <= seekBarSnapCountMax) value else seekBarSnapCountMax
            findViewById<IndicatorSeekBar>(R.id.kdsSeekBarSnap).tickCount = field
            fillSnapValues()
        }

    var rangeMin: Int = 0
        set(value) {
            field = value
            findViewById<IndicatorSeekBar>(R.id.kdsSeekBarSnap).min = rangeMin.toFloat()
            fillSnapValues()
        }

    var rangeMax: Int = 10
        set(value) {
            field = value
            findViewById<IndicatorSeekBar>(R.id.kdsSeekBarSnap).max = rangeMax.toFloat()
            fillSnapValues()
        }

    private var listener: Listener? = null

    private var disabledOpacity = TypedValue()
    private val  enabledOpacity = 1.0f
    private var seekBarSnapCountMax = 12
    private var snapValues: MutableList<CharSequence> = mutableListOf()

    init {
        LayoutInflater.from(context).inflate(R.layout.kds_seekbar_snap, this, true)
        // This has to run before isEnabled is assigned below, because setEnabled reads
        // disabledOpacity.float.
        resources.getValue(R.dimen.kds_opacity_disabled, disabledOpacity, true)

        context.obtainStyledAttributes(attrs, R.styleable.KdsSeekBarSnap, 0,0).apply {
            title = getString(R.styleable.KdsSeekBarSnap_title) ?: ""
            val snapLabelAttribute = getString(R.styleable.KdsSeekBarSnap_snapLabel)
            if (!snapLabelAttribute.isNullOrBlank()) {
                snapLabel = getString(R.styleable.KdsSeekBarSnap_snapLabel)
            }
            // rangeMax and rangeMin are read before currentValue, whose default is the rangeMin
            // just read. snapCount comes last, so its fillSnapValues call sees the final range;
            // the earlier fills used the default count of 2.
            rangeMax = getInt(R.styleable.KdsSeekBarSnap_rangeMax, 10)
            rangeMin = getInt(R.styleable.KdsSeekBarSnap_rangeMin, 0)
            currentValue = getInt(R.styleable.KdsSeekBarSnap_currentValue, rangeMin)
            isEnabled = getBoolean(R.styleable.KdsSeekBarSnap_android_enabled, true)
            snapCount = getInt(R.styleable.KdsSeekBarSnap_snapCount, 2)

            // The spinner shows snapValues itself, so it has to follow snapCount; later snap
            // changes reach it through fillSnapValues.
            if (context.isAccessibilityEnabled()){
                setAccessibilitySpinnerField()
            }

            setSeekBarFieldListeners()
            recycle()
        }
    }

    private fun setAccessibilitySpinnerField() {
        val kdsSeekBarSnapSpinner = findViewById<KdsSpinner>(R.id.kdsSeekBarSnapSpinner)
        // The adapter is given snapValues itself. fillSnapValues clears and refills that same
        // list, so the adapter shows the new entries once it is notified.
        val adapter = ArrayAdapter(kdsSeekBarSnapSpinner.context, R.layout.kds_spinner_item, snapValues)
        adapter.setDropDownViewResource(R.layout.kds_multiline_spinner_dropdown_item)
        val rootView = kdsSeekBarSnapSpinner.findViewById<Spinner>(R.id.spinner_entry)
        rootView.adapter = adapter
        // Each entry is parsed back to Int to find the one equal to currentValue. For range 0..10
        // with 3 snaps (0, 5, 10) and currentValue 5, the index is 1. A value that is not a snap
        // point leaves the spinner's own default selection.
        val selectedIndex = snapValues.indexOfFirst { it.toString().toInt() == currentValue }
        if (selectedIndex >= 0) {
            kdsSeekBarSnapSpinner.setSelection(selectedIndex)
        }
        findViewById<KdsSpinner>(R.id.kdsSeekBarSnapSpinner).visible()
    }

    /**
     * Builds snapCount labels from rangeMin using an integer step, so the step rounds down and the
     * last label can fall short of rangeMax. Range 0..10 with 4 snaps gives step 10 / 3 = 3 and
     * labels 0, 3, 6, 9. Afterwards, an installed spinner adapter is notified; without
     * accessibility there is none, and the cast yields null.
     */
    private fun fillSnapValues() {
        snapValues.clear()
        val snapItemDifference = (rangeMax - rangeMin) / (snapCount - 1)
        for (i in 0 until snapCount) {
            val textView: String = (rangeMin + snapItemDifference*i).toString()
            snapValues.add(textView)
        }
        (findViewById<Spinner>(R.id.spinner_entry)?.adapter as? ArrayAdapter<*>)?.notifyDataSetChanged()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The seek bar, both labels and the spinner all get the same alpha and the same enabled
        // flag.
        val opacityToApply = if (!enabled) disabledOpacity.float else enabledOpacity
        findViewById<IndicatorSeekBar>(R.id.kdsSeekBarSnap).alpha = opacityToApply
        findViewById<TextView>(R.id.snap_slider_title).alpha = opacityToApply
        findViewById<TextView>(R.id.snap_slider_type_label).alpha = opacityToApply
        findViewById<KdsSpinner>(R.id.kdsSeekBarSnapSpinner).alpha = opacityToApply

        val shouldEnable = enabled
        findViewById<IndicatorSeekBar>(R.id.kdsSeekBarSnap).isEnabled = shouldEnable
        findViewById<TextView>(R.id.snap_slider_title).isEnabled = shouldEnable
        findViewById<TextView>(R.id.snap_slider_type_label).isEnabled = shouldEnable
        findViewById<KdsSpinner>(R.id.kdsSeekBarSnapSpinner).isEnabled = shouldEnable
    }

    /**
     * Only one listener is kept; a new registration replaces the old one.
     */
    fun registerListener(listener: Listener) {
        this.listener = listener
    }

    interface Listener {
        fun onSeekProgressChange(progress: Int)
    }

    fun setTitle(@StringRes resId: Int) {
        title = ResourceUtils.resolveStringResourceSafely(context, resId)
    }

    fun setSnapLabel(@StringRes resId: Int) {
        snapLabel = ResourceUtils.resolveStringResourceSafely(context, resId)
    }

    /**
     * Each Res variant reads an integer resource and assigns it through the matching property, so
     * range and count changes still rebuild snapValues.
     */
    fun setCurrentValueRes(@IntegerRes resId: Int) {
        currentValue = context.resources.getInteger(resId)
    }

    fun setSnapCountRes(@IntegerRes resId: Int) {
        snapCount = context.resources.getInteger(resId)
    }

    fun setRangeMinRes(@IntegerRes resId: Int) {
        rangeMin = context.resources.getInteger(resId)
    }

    fun setRangeMaxRes(@IntegerRes resId: Int) {
        rangeMax = context.resources.getInteger(resId)
    }

    private fun setSeekBarFieldListeners() {
        findViewById<IndicatorSeekBar>(R.id.kdsSeekBarSnap).setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                // The progress is copied into currentValue, and the setter passes it back to the
                // seek bar. Because currentValue already holds the value when the matching spinner
                // entry is selected, onItemSelected finds no difference, so a drag reaches the
                // listener once.
                currentValue = seekBar.progress
                for (i in 0 until snapValues.size) {
                    if (snapValues[i].toString().toInt() == currentValue) {
                        findViewById<KdsSpinner>(R.id.kdsSeekBarSnapSpinner).setSelection(i)
                    }
                }
                listener?.onSeekProgressChange(currentValue)
            }
        })
        findViewById<KdsSpinner>(R.id.kdsSeekBarSnapSpinner).setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
                // Only the slider position is reset, to rangeMin; currentValue and the listener
                // are left as they were.
                findViewById<IndicatorSeekBar>(R.id.kdsSeekBarSnap).setProgress(rangeMin.toFloat())
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                val spinnerValue = snapValues[position].toString()
                // The update is skipped when the picked value equals currentValue, as after a drag
                // or the initial setSelection.
                if (spinnerValue.toInt() != currentValue) {
                    currentValue = spinnerValue.toInt()
                    listener?.onSeekProgressChange(currentValue)
                }
            }
        })
    }
}
