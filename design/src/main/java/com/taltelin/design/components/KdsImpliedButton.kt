/*
 * Builds a tappable control that shows either an icon or, when text is supplied, a text label that
 * hides the icon. The layout is inflated in the init block, before any constructor body runs, so
 * the property setters the constructor calls can find the inflated views. The constructor reads
 * XML attributes and passes each one through a property setter or private method. src sets the
 * icon, pressedColor builds the pressed-state background, inkColor tints icon and label, and
 * componentSize with text sizes the label. Only the pressed state shows a filled background; every
 * other state is transparent.
 */
package com.taltelin.design.components

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.Log
import android.util.StateSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.taltelin.design.R
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.getDrawable
import com.taltelin.design.extensions.getString
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.design.extensions.visible

class KdsImpliedButton : LinearLayout {

    private var componentSize: ComponentSize = ComponentSize.STANDARD
    private var text: String = "Implied Button"

    init {
        LayoutInflater.from(context).inflate(R.layout.kds_implied_button, this, true)
    }

    /**
     * The initializer assigns the field directly without running the setter, so the ImageView
     * shows a drawable only once the constructor assigns src again.
     */
    var src: Drawable? = ContextCompat.getDrawable(context, R.drawable.kds_icons_close)
        set(value) {
            field = value
            findViewById<ImageView>(R.id.kds_implied_button).setImageDrawable(value)
        }
    var pressedColor = context.resolveColorAttribute(R.attr.surfaceActionImplied)
        set(value) {
            field = value

            // Layer 0 takes the pressed color only if it is a GradientDrawable; any other layer
            // type keeps its own fill.
            val layers = getDrawable(R.drawable.kds_implied_button_form) as LayerDrawable
            (layers.getDrawable(0) as? GradientDrawable)?.setColor(value)
            val defaultBackground = GradientDrawable().apply {
                cornerRadius = context.resources.getDimension(R.dimen.kds_radius_control_selection_toggle_switch)
                setColor(ContextCompat.getColor(context, android.R.color.transparent))
            }


            // A StateListDrawable uses the first state that matches. The pressed entry must
            // therefore be added before the wildcard; in the reverse order the wildcard would
            // match every state and the pressed fill would never show.
            val buttonStates = StateListDrawable().apply {
                addState(intArrayOf(android.R.attr.state_pressed), layers)
                addState(StateSet.WILD_CARD, defaultBackground)

            }

            val layout = findViewById<LinearLayout>(R.id.kds_implied_button_layout)
            layout.background = buttonStates

        }
    /**
     * The pressedColor property already compiles to a JVM setter named setPressedColor(int), so
     * this function needs another JVM name to avoid a signature clash; Java callers reach it as
     * applyPressedColor.
     */
    @JvmName("applyPressedColor")
    fun setPressedColor(color: Int) {
        pressedColor = color
    }

    var inkColor = context.resolveColorAttribute(R.attr.inkDefault)
        set(value) {
            field = value
            findViewById<ImageView>(R.id.kds_implied_button).also {
                // SRC_IN keeps the icon's alpha shape and replaces its color with the ink color.
                it.setColorFilter(value, PorterDuff.Mode.SRC_IN)
            }
            findViewById<TextView>(R.id.kds_implied_text_button).also { it.setTextColor(value) }
        }

    constructor(context: Context) : this(context, null)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        // The defStyle argument goes only to super; here attributes are read with no default style
        // attribute or resource, so unset values fall back to the defaults given below.
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.KdsImpliedButton,
            0,
            0
        ).apply {
            val src = getDrawable(R.styleable.KdsImpliedButton_android_src)
            this@KdsImpliedButton.src =
                src ?: ContextCompat.getDrawable(context, R.drawable.kds_icons_close)

            val pressedColor =
                getColor(
                    R.styleable.KdsImpliedButton_pressedColor,
                    context.resolveColorAttribute(R.attr.surfaceActionImplied)
                )

            this@KdsImpliedButton.pressedColor = pressedColor


            val text = getString(R.styleable.KdsImpliedButton_android_text)

            val inkColor = getColor(
                R.styleable.KdsImpliedButton_inkColor,
                context.resolveColorAttribute(R.attr.inkDefault)
            )
            this@KdsImpliedButton.inkColor = inkColor

            // Any nonzero componentSize counts as compact: 0 gives STANDARD, while 1 or 2 both
            // give COMPACT.
            val componentSize = getInt(R.styleable.KdsImpliedButton_componentSize, 0).let {
                if (it == 0) ComponentSize.STANDARD else ComponentSize.COMPACT
            }
            // This runs before setText, and setText applies the stored size again once the label
            // text is in place.
            setComponentSize(componentSize)

            // A missing or blank text attribute leaves the icon visible and the label as it was
            // inflated.
            if (!text.isNullOrBlank()) {
                setText(text)
            }

            contentDescription = getString(
                R.styleable.KdsImpliedButton_android_contentDescription,
                "Implied Button"
            )

            Log.d("contentDescription", contentDescription.toString())

            // recycle() must come last, because the TypedArray cannot be read after it is
            // returned.
            recycle()
        }
    }

    /**
     * Showing text hides the icon, and nothing shown switches back, so a button built with text
     * stays text-only.
     */
    private fun setText(text: String) {
        this.text = text
        findViewById<TextView>(R.id.kds_implied_text_button).visible()
        findViewById<ImageView>(R.id.kds_implied_button).gone()
        findViewById<TextView>(R.id.kds_implied_text_button).apply {
            this.text = text
        }
        setComponentSize(componentSize)
    }

    /**
     * Only the icon's alpha changes; the label keeps full opacity when disabled. super still runs
     * so the view's enabled state follows the flag.
     */
    override fun setEnabled(enabled: Boolean) {
        if (enabled) {
            findViewById<ImageView>(R.id.kds_implied_button).alpha = 1f
        } else {
            findViewById<ImageView>(R.id.kds_implied_button).alpha = 0.5f
        }

        super.setEnabled(enabled)
    }

    private fun setComponentSize(size: ComponentSize) {
        componentSize = size
        // Sizing targets only the label, so blank text leaves the TextView height untouched.
        if (text.isBlank()) return
        if (size == ComponentSize.STANDARD) {
            val layoutParams = findViewById<TextView>(R.id.kds_implied_text_button).layoutParams
            // getDimension returns pixels as a float and toInt() truncates, so 40.5 px becomes 40.
            layoutParams.height =
                resources.getDimension(R.dimen.kds_size_control_button_standard_height).toInt()
            // Reassigning layoutParams requests a new layout; changing the height field alone
            // would not remeasure the view.
            findViewById<TextView>(R.id.kds_implied_text_button).layoutParams = layoutParams
        } else {
            val layoutParams = findViewById<TextView>(R.id.kds_implied_text_button).layoutParams
            layoutParams.height =
                resources.getDimension(R.dimen.kds_size_control_button_compact_height).toInt()
            findViewById<TextView>(R.id.kds_implied_text_button).layoutParams = layoutParams
        }
    }
}
