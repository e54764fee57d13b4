/*
 * Renders a quantity stepper: an add button that gives way to a row holding decrement and
 * increment buttons around a quantity label once the quantity rises above zero or open mode is on.
 * The constructor inflates the layout, reads the KdsStepper attributes into properties whose
 * setters push each value into the child views, then wires the click listeners and does a full
 * refresh. Every quantity change goes through setQuantity, which clamps the value and calls
 * updateQuantityInView to redraw the text, accessibility descriptions, decrement icon, visibility
 * and enabled states. Only button clicks notify the registered Listener; direct setQuantity calls
 * do not.
 */
package com.taltelin.design.components

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.taltelin.design.R
import com.taltelin.design.extensions.disable
import com.taltelin.design.extensions.enable
import com.taltelin.design.extensions.getDrawableCompat
import com.taltelin.design.extensions.getString
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.invisible
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.design.extensions.visible

/**
 * Child views are looked up by id on every use rather than held in fields, so any property setter
 * that touches them only works after the inflate at the start of init has run.
 */
class KdsStepper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Pushes the number and the optional descriptive label into the two text views. The label is
     * hidden with GONE when quantityText is blank, so it takes no space. The label and the add
     * button then request layout so that a change in text length is measured again.
     */
    private fun setQuantityText() {
        val addBtn = findViewById<Button>(R.id.add_btn)
        val quantityTextDescriptive = findViewById<TextView>(R.id.quantity_text_descriptive)
        findViewById<TextView>(R.id.quantity_text).run {
            text = quantity.toString()
        }
        quantityTextDescriptive.run {
            text = quantityText
            visibility = if (quantityText.isNotBlank()) View.VISIBLE else View.GONE
            requestLayout()
        }
        addBtn.requestLayout()
        invalidate()
    }

    /**
     * Read-only access to the private quantity; writes must go through setQuantity so that the
     * clamp and the view refresh happen.
     */
    fun getQuantity() = quantity

    /**
     * Clamps against maxQuantity first and minQuantity second. With min 0 and max 999, a value of
     * 1200 becomes 999 and -3 becomes 0. No listener is called here; click handlers call the
     * listener themselves after this returns.
     */
    fun setQuantity(value: Int) {
        quantity = when {
            value > maxQuantity -> maxQuantity
            value < minQuantity -> minQuantity
            else -> value
        }
        updateQuantityInView()
    }

    /**
     * Setter calls for the properties below, in the form the app makes them; each assigns its
     * property.
     */
    @JvmName("applyMaxQuantity") fun setMaxQuantity(value: Int) { maxQuantity = value }
    @JvmName("applyFirstQuantity") fun setFirstQuantity(value: Int) { firstQuantity = value }
    @JvmName("applyButtonText") fun setButtonText(text: String) { buttonText = text }
    @JvmName("applyQuantityText") fun setQuantityText(text: String) { quantityText = text }
    @JvmName("applyQuantityTextContentDescriptionResId")
    fun setQuantityTextContentDescriptionResId(resId: Int) { quantityTextContentDescriptionResId = resId }
    @JvmName("applyIncrementButtonContentDescription")
    fun setIncrementButtonContentDescription(text: String) { incrementButtonContentDescription = text }
    @JvmName("applyDecrementButtonContentDescription")
    fun setDecrementButtonContentDescription(text: String) { decrementButtonContentDescription = text }

    /**
     * A resource id of 0 means no plural resource was supplied, and the container description is
     * then left unchanged. Otherwise quantity is used twice: once to pick the plural form and once
     * as the format argument, so a quantity of 1 selects the singular entry and fills its
     * placeholder with 1.
     */
    private fun setQuantityTextContentDescription() {
        if (quantityTextContentDescriptionResId != 0) {
            val quantityContentDescription = resources.getQuantityString(
                quantityTextContentDescriptionResId,
                quantity,
                quantity
            )
            findViewById<LinearLayout>(R.id.quantity_text_container).contentDescription =
                quantityContentDescription
        }
    }

    /**
     * Single refresh point, run after every clamped quantity change and once more at the end of
     * init. The button enabled states are set last, so they reflect the visibility and icon
     * choices made just before.
     */
    private fun updateQuantityInView() {
        setQuantityText()
        setQuantityTextContentDescription()
        checkDecrementButtonStyle()
        showHideStepper()
        updateStepperButtonState()
    }

    /**
     * Open mode keeps the stepper row visible even at quantity 0; otherwise zero brings back the
     * add button. openMode has no setter of its own, so changing it only shows up at the next
     * refresh.
     */
    private fun showHideStepper() {
        if (openMode || quantity > 0) showStepper() else hideStepper()
    }

    private fun showStepper() {
        findViewById<Button>(R.id.add_btn).gone()
        findViewById<LinearLayout>(R.id.stepper_container).visible()
    }

    /**
     * The stepper row is made INVISIBLE rather than GONE, so it keeps taking up its layout space
     * while the add button covers the same slot.
     */
    private fun hideStepper() {
        findViewById<Button>(R.id.add_btn).visible()
        findViewById<LinearLayout>(R.id.stepper_container).invisible()
    }

    /**
     * Reapplies backgrounds and tints to all three buttons each time it is called. PRIMARY, and
     * any value other than PRIMARYALT or SECONDARY, takes the else branch.
     */
    private fun updateStepperStyle(stepperStyle: Int) {
        when (stepperStyle) {
            PRIMARYALT -> {
                findViewById<Button>(R.id.add_btn).apply {
                    background = ContextCompat.getDrawable(context, R.drawable.kds_button_primary_alt_ripple)
                    setTextColor(resolveColorAttribute(context, R.attr.inkAction))
                }

                findViewById<ImageButton>(R.id.decrementButton).apply {
                    background = ContextCompat.getDrawable(context, R.drawable.kds_button_primary_alt_ripple)
                    imageTintList = ColorStateList.valueOf(resolveColorAttribute(context, R.attr.inkAction))
                }

                findViewById<ImageButton>(R.id.incrementButton).apply {
                    background = ContextCompat.getDrawable(context, R.drawable.kds_button_primary_alt_ripple)
                    imageTintList = ColorStateList.valueOf(resolveColorAttribute(context, R.attr.inkAction))
                }
            }

            SECONDARY -> {
                findViewById<Button>(R.id.add_btn).apply {
                    background = ContextCompat.getDrawable(context, R.drawable.kds_button_secondary_ripple)
                    setTextColor(resolveColorAttribute(context, R.attr.inkAction))
                }

                findViewById<ImageButton>(R.id.decrementButton).apply {
                    background = ContextCompat.getDrawable(context, R.drawable.kds_button_cancel_ripple)
                    imageTintList = ColorStateList.valueOf(resolveColorAttribute(context, R.attr.inkDefault))
                }

                findViewById<ImageButton>(R.id.incrementButton).apply {
                    background = ContextCompat.getDrawable(context, R.drawable.kds_button_primary_ripple)
                    imageTintList = ColorStateList.valueOf(resolveColorAttribute(context, R.attr.inkInverse))
                }
            }

            else -> {
                findViewById<Button>(R.id.add_btn).apply {
                    background = ContextCompat.getDrawable(context, R.drawable.kds_button_primary_ripple)
                    setTextColor(resolveColorAttribute(context, R.attr.inkInverse))
                }

                findViewById<ImageButton>(R.id.decrementButton).apply {
                    background = ContextCompat.getDrawable(context, R.drawable.kds_button_cancel_ripple)
                    imageTintList = ColorStateList.valueOf(resolveColorAttribute(context, R.attr.inkDefault))
                }

                findViewById<ImageButton>(R.id.incrementButton).apply {
                    background = ContextCompat.getDrawable(context, R.drawable.kds_button_primary_ripple)
                    imageTintList = ColorStateList.valueOf(resolveColorAttribute(context, R.attr.inkInverse))
                }
            }
        }
    }

    /**
     * Trash-icon handling only applies when minQuantity is 0. The limit is firstQuantity, or 1
     * when firstQuantity is 0. With firstQuantity 3, the trash icon appears at quantity 3, because
     * the decrement handler sends any value below 3 straight to 0, so the next press removes the
     * item.
     */
    private fun checkDecrementButtonStyle() {
        if (minQuantity == 0) {
            val quantityLimit = if (firstQuantity != 0) firstQuantity else 1

            if (destructiveMode && quantity == quantityLimit) {
                findViewById<ImageButton>(R.id.decrementButton).run {
                    // The tint is applied as a color filter on top of any imageTintList set by
                    // updateStepperStyle, and the background set here replaces that method's
                    // ripple background.
                    setColorFilter(destructiveTint, PorterDuff.Mode.SRC_ATOP)
                    setImageDrawable(destructiveDrawable)
                }

                if (this.stepperStyle == PRIMARYALT) {
                    findViewById<ImageButton>(R.id.decrementButton).setBackgroundResource(R.drawable.kds_button_primary_alt)
                } else {
                    findViewById<ImageButton>(R.id.decrementButton).setBackgroundResource(R.drawable.kds_button_destructive_secondary)
                }
            } else if (findViewById<ImageButton>(R.id.decrementButton).drawable == destructiveDrawable) {
                findViewById<ImageButton>(R.id.decrementButton).run {
                    setImageDrawable(minusDrawable)
                    setColorFilter(cancelTint, PorterDuff.Mode.SRC_ATOP)
                }

                if (this.stepperStyle == PRIMARYALT) {
                    findViewById<ImageButton>(R.id.decrementButton).setBackgroundResource(R.drawable.kds_button_primary_alt)
                } else {
                    findViewById<ImageButton>(R.id.decrementButton).setBackgroundResource(R.drawable.kds_button_cancel)
                }
            }
        }
    }

    /**
     * COMPACT also shrinks both text views, while STANDARD leaves the text size as it is. The add
     * button and the stepper row share one height and the width parsed from layout_width. The two
     * image buttons are made square at that height, with uniform padding.
     */
    private fun setStepperSize() {
        val addBtn = findViewById<Button>(R.id.add_btn)
        val stepper = findViewById<LinearLayout>(R.id.stepper_container)

        val heightPixel = if (componentSize == ComponentSize.STANDARD) {
            resources.getDimension(R.dimen.kds_size_control_button_standard_height).toInt()
        } else {
            val compactHeightValue = resources.getDimension(R.dimen.kds_size_control_button_compact_height).toInt()
            findViewById<TextView>(R.id.quantity_text).run {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.kds_font_size_text_body_extra_small))
            }
            findViewById<TextView>(R.id.quantity_text_descriptive).run {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.kds_font_size_text_body_extra_small))
            }
            compactHeightValue
        }

        val padding = if (componentSize == ComponentSize.STANDARD) {
            resources.getDimension(R.dimen.kds_space_8).toInt()
        } else {
            resources.getDimension(R.dimen.kds_space_4).toInt()
        }

        addBtn.layoutParams = addBtn.layoutParams.apply {
            height = heightPixel
            width = buttonWidth
        }

        stepper.layoutParams = stepper.layoutParams.apply {
            width = buttonWidth
            height = heightPixel
        }

        // One LayoutParams instance is shared by both image buttons, so any later change to its
        // fields affects both.
        val btnParams = LinearLayout.LayoutParams(heightPixel, heightPixel)
        findViewById<ImageButton>(R.id.decrementButton).run {
            layoutParams = btnParams
            setPadding(padding, padding, padding, padding)
        }

        findViewById<ImageButton>(R.id.incrementButton).run {
            layoutParams = btnParams
            setPadding(padding, padding, padding, padding)
        }
    }

    /**
     * Sets enabled states and accessibility descriptions from where quantity sits relative to the
     * bounds. Buttons are only enabled while isEnabled is true, and the explicit == true
     * comparison treats null the same as false. When minQuantity equals maxQuantity, only the
     * first branch runs.
     */
    private fun updateStepperButtonState() {
        if (quantity == minQuantity) {
            findViewById<ImageButton>(R.id.decrementButton).run {
                disable()
                this.contentDescription = context.getString(R.string.kds_stepper_min_quantity_reached_content_description)
                // Reaching the lower bound is announced to accessibility services right away, and
                // this happens on every refresh that finds quantity at the minimum, including the
                // one at the end of init.
                this@KdsStepper.announceForAccessibility(this.contentDescription)
            }
            if (quantity != maxQuantity && isEnabled == true) {
                findViewById<ImageButton>(R.id.incrementButton).enable()
            }
        } else if (quantity == maxQuantity) {
            findViewById<ImageButton>(R.id.incrementButton).run {
                disable()
            }

            if (quantity != minQuantity && isEnabled == true) {
                findViewById<ImageButton>(R.id.decrementButton).run {
                    enable()
                }
            }

            findViewById<ImageButton>(R.id.incrementButton).run {
                this.contentDescription = context.getString(R.string.kds_stepper_max_quantity_reached_content_description)
                this@KdsStepper.announceForAccessibility(this.contentDescription)
            }
        } else {
            if (isEnabled == true) {
                findViewById<ImageButton>(R.id.incrementButton).run {
                    enable()
                }
                findViewById<ImageButton>(R.id.decrementButton).run {
                    enable()
                }
            }

            // In both branches the count text is assigned first and then replaced by the
            // configured increment and decrement descriptions, which are what the buttons hold
            // when this block finishes.
            if (quantityText.isEmpty()) {
                if (quantity == 1) {
                    findViewById<ImageButton>(R.id.incrementButton).contentDescription = quantity.toString() + " Item "
                    findViewById<ImageButton>(R.id.decrementButton).contentDescription = quantity.toString() + " Item "
                } else if (quantity != 1) {
                    findViewById<ImageButton>(R.id.incrementButton).contentDescription = quantity.toString() + " Items "
                    findViewById<ImageButton>(R.id.decrementButton).contentDescription = quantity.toString() + " Items "
                }
                findViewById<ImageButton>(R.id.incrementButton).contentDescription = incrementButtonContentDescription
                findViewById<ImageButton>(R.id.decrementButton).contentDescription = decrementButtonContentDescription
            } else {
                if (quantity == 1) {
                    findViewById<ImageButton>(R.id.incrementButton).contentDescription =
                        quantity.toString() + " Item " + quantityText
                    findViewById<ImageButton>(R.id.decrementButton).contentDescription =
                        quantity.toString() + " Item " + quantityText
                } else if (quantity != 1) {
                    findViewById<ImageButton>(R.id.incrementButton).contentDescription =
                        quantity.toString() + " Items " + quantityText
                    findViewById<ImageButton>(R.id.decrementButton).contentDescription =
                        quantity.toString() + " Items " + quantityText
                }
                findViewById<ImageButton>(R.id.incrementButton).contentDescription = incrementButtonContentDescription
                findViewById<ImageButton>(R.id.decrementButton).contentDescription = decrementButtonContentDescription
            }
        }

        // In open mode the row stays visible at the minimum, so the decrement state and its
        // description are applied again here after the branches above.
        if (openMode) {
            if (quantity == minQuantity) {
                if (openMode) {
                    findViewById<ImageButton>(R.id.decrementButton).run {
                        disable()
                        this.contentDescription = context.getString(R.string.kds_stepper_min_quantity_reached_content_description)
                    }
                }
            } else if (quantity > minQuantity) {
                findViewById<ImageButton>(R.id.decrementButton).run {
                    // The qualified this@KdsStepper reads the stepper's own isEnabled property,
                    // not the button's enabled state.
                    if (this@KdsStepper.isEnabled == true) enable()
                    this.contentDescription = decrementButtonContentDescription
                }
            }
        }
    }

    /**
     * Click handlers are the only place the Listener is called, and each calls it after the
     * quantity has been set and clamped.
     */
    private fun setUpListener() {
        findViewById<Button>(R.id.add_btn).setOnClickListener {
            // The add button jumps straight to firstQuantity, or to 1 when none is set. It reports
            // INCREMENT, then moves focus to the stepper row that has just been shown.
            setQuantity(if (firstQuantity != 0) firstQuantity else 1)
            listener?.onQuantityChange(quantity, StepperAction.INCREMENT)
            findViewById<LinearLayout>(R.id.stepper_container).requestFocus()
        }

        // Worked case: quantity 3 with firstQuantity 3 becomes 2, which is below 3, so it drops to
        // 0. The listener receives 0 with DECREMENT, and the refresh then hides the row unless
        // open mode is on.
        findViewById<ImageButton>(R.id.decrementButton).setOnClickListener {
            setQuantity(quantity - 1)
            if (firstQuantity != 0 && quantity < firstQuantity) {
                setQuantity(0)
            }
            listener?.onQuantityChange(quantity, StepperAction.DECREMENT)

            if (quantity == 0) {
                // At zero the row may be hidden, so focus moves to the root view.
                findViewById<RelativeLayout>(R.id.stepper_view_root).requestFocus()
            }

            // Announces the new count, with "Item" or "Items" chosen by whether quantity is 1 and
            // quantityText appended when it is present. The description is then replaced by the
            // minimum-reached string or the regular decrement description and announced again.
            if (quantityText.isEmpty()) {
                if (quantity == 1) {
                    findViewById<ImageButton>(R.id.decrementButton).contentDescription = quantity.toString() + " Item "
                    this@KdsStepper.announceForAccessibility(findViewById<ImageButton>(R.id.decrementButton).contentDescription)
                } else if (quantity != 1) {
                    findViewById<ImageButton>(R.id.decrementButton).contentDescription = quantity.toString() + " Items "
                    this@KdsStepper.announceForAccessibility(findViewById<ImageButton>(R.id.decrementButton).contentDescription)
                }
            } else {
                if (quantity == 1) {
                    findViewById<ImageButton>(R.id.decrementButton).contentDescription = quantity.toString() + " Item " + quantityText
                    this@KdsStepper.announceForAccessibility(findViewById<ImageButton>(R.id.decrementButton).contentDescription)
                } else if (quantity != 1) {
                    findViewById<ImageButton>(R.id.decrementButton).contentDescription =
                        quantity.toString() + " Items " + quantityText
                    this@KdsStepper.announceForAccessibility(findViewById<ImageButton>(R.id.decrementButton).contentDescription)
                }
            }

            if (openMode) {
                if (quantity == minQuantity) {
                    findViewById<ImageButton>(R.id.decrementButton).run {
                        this.contentDescription = context.getString(R.string.kds_stepper_min_quantity_reached_content_description)

                    }
                } else {
                    findViewById<ImageButton>(R.id.decrementButton).run {
                        this.contentDescription = decrementButtonContentDescription
                    }
                }
            } else {
                findViewById<ImageButton>(R.id.decrementButton).run {
                    this.contentDescription = decrementButtonContentDescription
                }
            }

            this@KdsStepper.announceForAccessibility(findViewById<ImageButton>(R.id.decrementButton).contentDescription)
            // A second refresh after the one inside setQuantity. It re-runs
            // updateStepperButtonState over the descriptions set just above.
            updateQuantityInView()
        }

        // Mirrors the decrement handler. A step that lands below firstQuantity is raised to it, so
        // with firstQuantity 3 a press from 0 gives 3.
        findViewById<ImageButton>(R.id.incrementButton).setOnClickListener {
            setQuantity(quantity + 1)
            if (firstQuantity != 0 && quantity < firstQuantity) {
                setQuantity(firstQuantity)
            }
            listener?.onQuantityChange(quantity, StepperAction.INCREMENT)

            if (quantityText.isEmpty()) {
                if (quantity == 1) {
                    findViewById<ImageButton>(R.id.incrementButton).contentDescription = quantity.toString() + " Item "
                    this@KdsStepper.announceForAccessibility(findViewById<ImageButton>(R.id.incrementButton).contentDescription)
                } else if (quantity != 1) {
                    findViewById<ImageButton>(R.id.incrementButton).contentDescription = quantity.toString() + " Items "
                    this@KdsStepper.announceForAccessibility(findViewById<ImageButton>(R.id.incrementButton).contentDescription)
                }
            } else {
                if (quantity == 1) {
                    findViewById<ImageButton>(R.id.incrementButton).contentDescription = quantity.toString() + " Item " + quantityText
                    this@KdsStepper.announceForAccessibility(findViewById<ImageButton>(R.id.incrementButton).contentDescription)
                } else if (quantity != 1) {
                    findViewById<ImageButton>(R.id.incrementButton).contentDescription =
                        quantity.toString() + " Items " + quantityText
                    this@KdsStepper.announceForAccessibility(findViewById<ImageButton>(R.id.incrementButton).contentDescription)
                }
            }


            // At the upper bound the increment button's description becomes the maximum-reached
            // string, which is announced just below.
            if (quantity == maxQuantity) {
                findViewById<ImageButton>(R.id.incrementButton).run {
                    this.contentDescription = context.getString(R.string.kds_stepper_max_quantity_reached_content_description)

                }

            } else {
                findViewById<ImageButton>(R.id.incrementButton).run {
                    this.contentDescription = incrementButtonContentDescription
                }
            }

            this@KdsStepper.announceForAccessibility(findViewById<ImageButton>(R.id.incrementButton).contentDescription)
            updateQuantityInView()
        }
    }

    // A null value leaves the current enabled state untouched.
    var isEnabled: Boolean? = true
        set(value) {
            value?.let {
                field = it
                if (it) {
                    findViewById<TextView>(R.id.quantity_text).enable()
                    findViewById<TextView>(R.id.quantity_text_descriptive).enable()
                    findViewById<Button>(R.id.add_btn).enable()
                    findViewById<ImageButton>(R.id.decrementButton).enable()
                    findViewById<ImageButton>(R.id.incrementButton).enable()
                } else {
                    findViewById<TextView>(R.id.quantity_text).disable()
                    findViewById<TextView>(R.id.quantity_text_descriptive).disable()
                    findViewById<Button>(R.id.add_btn).disable()
                    findViewById<ImageButton>(R.id.decrementButton).disable()
                    findViewById<ImageButton>(R.id.incrementButton).disable()
                }
            }
        }

    private val maxQuantityDefault = 999
    private var minQuantityDefault = 0
    /**
     * Filled in from android:layout_width in init and applied to both the add button and the
     * stepper row by setStepperSize.
     */
    private var buttonWidth = ViewGroup.LayoutParams.WRAP_CONTENT
    /**
     * Changing this re-evaluates the trash icon at once without a full refresh.
     */
    var destructiveMode = false
        set(value) {
            field = value
            checkDecrementButtonStyle()
        }
    var openMode = false
    var firstQuantity = 0
        set(value) {
            // A value below minQuantity is stored as minQuantity + 1, so with minQuantity 2 a
            // value of 1 becomes 3. With minQuantity 0 a value of 0 stays 0, which means no first
            // quantity is set.
            field = if (value < minQuantity) minQuantity + 1 else value
            updateQuantityInView()
        }
    var componentSize = ComponentSize.STANDARD
        set(value) {
            field = value
            setStepperSize()
        }
    private var quantity = 0
    /**
     * Changing either bound re-clamps the current quantity through setQuantity, which also
     * refreshes the view.
     */
    var minQuantity = minQuantityDefault
        set(value) {
            field = value
            setQuantity(quantity)
        }
    var maxQuantity = maxQuantityDefault
        set(value) {
            field = value
            setQuantity(quantity)
        }
    /**
     * The setter only updates the labels. Button descriptions pick up the new text at the next
     * click or refresh.
     */
    var quantityText = ""
        set(value) {
            field = value
            setQuantityText()
        }
    private var listener: Listener? = null
    var buttonText: String = ""
        set(value) {
            field = value
            findViewById<Button>(R.id.add_btn).run {
                text = value
            }
        }
    /**
     * Expected to be one of PRIMARY, PRIMARYALT or SECONDARY from the companion object. Any other
     * value is styled as PRIMARY.
     */
    var stepperStyle = 0
        set(stepperStyle) {
            field = stepperStyle
            updateStepperStyle(stepperStyle)
        }
    /**
     * 0 disables the plural content description. A plurals resource id enables it.
     */
    var quantityTextContentDescriptionResId: Int = 0
        set(value) {
            field = value
            setQuantityTextContentDescription()
        }
    var buttonContentDescription: String = ""
        set(value) {
            field = value
            findViewById<Button>(R.id.add_btn).contentDescription = value
        }
    var incrementButtonContentDescription: String = ""
        set(value) {
            field = value
            findViewById<ImageButton>(R.id.incrementButton).contentDescription = value
        }
    var decrementButtonContentDescription: String = ""
        set(value) {
            field = value
            findViewById<ImageButton>(R.id.decrementButton).contentDescription = value
        }
    /**
     * Reports only whether quantity is above zero and does not consult openMode.
     */
    fun isStepperVisible() = this.quantity > 0

    /**
     * Holds a single listener, and a new registration replaces the previous one.
     */
    fun registerListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * Loaded once and reused, which keeps the identity comparison in checkDecrementButtonStyle
     * reliable.
     */
    private val destructiveDrawable: Drawable? by lazy {
        context.getDrawableCompat(R.drawable.kds_icons_trash)
    }

    private val minusDrawable: Drawable? by lazy {
        context.getDrawableCompat(R.drawable.kds_icons_minus)
    }

    private val destructiveTint: Int by lazy {
        resolveColorAttribute(context, R.attr.inkNegative)
    }

    private val cancelTint: Int by lazy {
        resolveColorAttribute(context, R.attr.inkDefault)
    }

    init {
        // Inflation must come first, because every property assigned below has a setter that looks
        // up child views.
        LayoutInflater.from(context).inflate(R.layout.kds_stepper_view, this, true)

        val styledAttributes = context.theme.obtainStyledAttributes(attrs, R.styleable.KdsStepper, 0, 0)

        styledAttributes.run {
            quantityText = getString(R.styleable.KdsStepper_quantityText, "")
            quantityTextContentDescriptionResId =
                getResourceId(R.styleable.KdsStepper_quantityTextContentDescriptionResId, 0)
            buttonText = getString(R.styleable.KdsStepper_buttonText, "")
            buttonContentDescription = getString(R.styleable.KdsStepper_buttonContentDescription, "")
            incrementButtonContentDescription = getString(R.styleable.KdsStepper_incrementButtonContentDescription, "")
            decrementButtonContentDescription = getString(R.styleable.KdsStepper_decrementButtonContentDescription, "")
            // minQuantity is assigned before maxQuantity, so its re-clamp still runs against the
            // default maximum of 999.
            minQuantity = getInt(R.styleable.KdsStepper_minQuantity, minQuantity)
            if (minQuantity > 0) setQuantity(minQuantity)
            maxQuantity = getInt(R.styleable.KdsStepper_maxQuantity, maxQuantity)
            destructiveMode = getBoolean(R.styleable.KdsStepper_destructiveMode, false)
            openMode = getBoolean(R.styleable.KdsStepper_openMode, false)
            firstQuantity = getInt(R.styleable.KdsStepper_firstQuantity, 0)
            // Uses the setter, so every child view starts enabled or disabled to match the
            // android:enabled attribute.
            isEnabled = getBoolean(R.styleable.KdsStepper_android_enabled, true)
            val typedValue = TypedValue()
            // When layout_width is absent, typedValue keeps its defaults and buttonWidth stays
            // WRAP_CONTENT. The MATCH_PARENT check reads the raw data before the dimension type
            // check, and a wrap_content value also leaves the default in place.
            getValue(R.styleable.KdsStepper_android_layout_width, typedValue)

            if (typedValue.data == ViewGroup.LayoutParams.MATCH_PARENT) {
                buttonWidth = ViewGroup.LayoutParams.MATCH_PARENT
            } else if (typedValue.type == TypedValue.TYPE_DIMENSION) {
                buttonWidth = typedValue.getDimension(context.resources.displayMetrics).toInt()
            }
            // Assigned after buttonWidth is parsed because its setter calls setStepperSize, which
            // applies that width. 0 means STANDARD and any other value means COMPACT.
            componentSize =
                if (getInt(R.styleable.KdsStepper_componentSize, 0) == 0) ComponentSize.STANDARD else ComponentSize.COMPACT
            stepperStyle = getInt(R.styleable.KdsStepper_stepperStyle, PRIMARY)
        }

        // These string resources replace any increment or decrement descriptions read from the
        // attributes above.
        val deleteString = context.getString(R.string.decrease_quantity)
        decrementButtonContentDescription = deleteString

        val increaseString = context.getString(R.string.increase_quantity)
        incrementButtonContentDescription = increaseString

        setUpListener()
        clearFocus()
        // The TypedArray is recycled only after its last read, inside the run block above.
        styledAttributes.recycle()
        // Final refresh with every property in place, because the refreshes triggered during
        // attribute parsing ran while later properties still held their defaults.
        updateQuantityInView()
    }

    /**
     * Inside apply, layoutParams resolves to the stepper's own parameters, since
     * ViewGroup.LayoutParams has no such member. The add button therefore gets the stepper's width
     * after measuring.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val addBtn = findViewById<Button>(R.id.add_btn)
        val stepper = addBtn.layoutParams.apply {
            width = layoutParams.width
        }
        addBtn.layoutParams = stepper
    }

    /**
     * Values accepted by stepperStyle and the stepperStyle attribute, which defaults to PRIMARY.
     */
    companion object {
        const val PRIMARY = 0
        const val PRIMARYALT = 1
        const val SECONDARY = 2
    }

    /**
     * Receives the quantity after clamping and any firstQuantity adjustment, together with the
     * direction of the click.
     */
    interface Listener {
        fun onQuantityChange(quantity: Int, stepperAction: StepperAction)
    }

    /**
     * The add button also reports INCREMENT.
     */
    enum class StepperAction {
        INCREMENT, DECREMENT
    }
}
