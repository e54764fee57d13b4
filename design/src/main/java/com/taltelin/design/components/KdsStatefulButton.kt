/*
 * Builds a button whose text, icon, size, style, enabled state and loading spinner are driven by
 * property setters that restyle the inflated root and child views directly. Choosing a style fills
 * three resource fields, which the ink, background and indicator-tint steps then read. Size and
 * content select either a square icon-only layout or a padded full-width text layout. Loading
 * works only in indicatorMode: it swaps the content for the progress bar, disables the button and
 * records whether it was enabled, so that ending the load can restore it. The root view, not the
 * FrameLayout, carries clicks, the enabled state and the content description.
 */
package com.taltelin.design.components

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter

import com.taltelin.design.R
import com.taltelin.design.extensions.getDefaultOpacity
import com.taltelin.design.extensions.getOpacity
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.invisible
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.design.extensions.visible
import com.taltelin.design.listeners.KdsButtonClickListener

import kotlin.jvm.JvmOverloads

class KdsStatefulButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * True only while a load has disabled a button that had been enabled. disable() clears it, so
     * an explicit disable outlasts the end of loading.
     */
    private var isDisabledByLoading = false
    private val loadingState: String
    private val iconButtonStr : String
    var indicatorMode : Boolean = false
        get() = field
        set(value) {
            field = value
            // Changing the mode always ends any load through the isLoading setter. That restores
            // the content views and re-enables a button that loading had disabled.
            isLoading = false
        }
    var kdsButtonIcon: Drawable? = null
        set(value) {
            field = value
            // With no text and no custom description, the root is announced with the generic
            // icon-button string.
            if(kdsButtonText.isNullOrBlank()) {
                if(contentDes.isNullOrBlank()){
                    findViewById<ConstraintLayout>(R.id.kds_button_root_view).contentDescription = iconButtonStr
                }
            }
            // A null icon is set to gone, so it takes no space in the layout.
            if(value == null) gone(findViewById<ImageView>(R.id.kds_button_icon))
            else {
                findViewById<ImageView>(R.id.kds_button_icon).setImageDrawable(value)
                visible(findViewById<ImageView>(R.id.kds_button_icon))
            }
        }

    var kdsButtonText : String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.kds_button_text).text = value
            // A blank text selects the icon-only layout here whether or not there is an icon. A
            // description set through setContentDescription takes precedence over the generated
            // ones.
            if(value.isNullOrBlank()){
                gone(findViewById<TextView>(R.id.kds_button_text))
                findViewById<ConstraintLayout>(R.id.kds_button_root_view).contentDescription = if(contentDes.isNullOrBlank()) iconButtonStr else contentDes
                setLayoutWithOnlyIcon(kdsButtonSize)
            }
            else {
                visible(findViewById<TextView>(R.id.kds_button_text))
                // The generated description adds the word button to the text: Save gives Save
                // button.
                findViewById<ConstraintLayout>(R.id.kds_button_root_view).contentDescription = if(contentDes.isNullOrBlank()) "$value button" else contentDes
                setLayoutWithText(kdsButtonSize)
            }
        }
    private var contentDes: String? = null

    /**
     * The kdsButtonText property already generates a JVM setter named setKdsButtonText, so this
     * function gets another JVM name to avoid a clashing signature; Kotlin callers still write
     * setKdsButtonText. setLoading below is renamed for the same reason, against the isLoading
     * setter.
     */
    @JvmName("applyKdsButtonText")
    fun setKdsButtonText(text: String?) {
        kdsButtonText = text
    }

    var kdsButtonSize : ComponentSize = ComponentSize.STANDARD
        set(value){
            field = value
            // Unlike the text setter, this one chooses the icon-only layout only when the text is
            // blank and an icon exists. A button with neither text nor icon gets the text layout.
            if(kdsButtonText.isNullOrBlank() && kdsButtonIcon != null){
                setLayoutWithOnlyIcon(value)
            }
            else{
                setLayoutWithText(value)
            }
        }
    var kdsButtonStyle : KdsButtonStyle = KdsButtonStyle.PRIMARY
        set(value){
            field = value
            // getStyles must run first, because setInkStyle, the background lookup and
            // configureIndicatorMode all read the fields it fills.
            this.getStyles()
            this.setInkStyle()
            findViewById<ConstraintLayout>(R.id.kds_button_root_view).background = resources.getDrawable(backgroundRes, this.context.theme)
            this.configureIndicatorMode()
            // The new background drawable carries its own alpha, so the enabled or disabled
            // opacity is applied again here.
            if(this.isEnabled){
                this.enable()
            }
            else{
                this.configureDisable()
            }

        }

    /**
     * These defaults equal the PRIMARY branch of getStyles, matching kdsButtonStyle's initial
     * value before its setter has run.
     */
    @AttrRes
    private var styleAttrRes : Int = R.attr.inkInverse

    @AttrRes
    private var spinnerAttrRes : Int = R.attr.inkDefault

    @DrawableRes
    private var backgroundRes : Int = R.drawable.kds_button_primary_ripple

    init {
        LayoutInflater.from(context).inflate(R.layout.kds_button_with_icon, this, true)
        this.clipChildren = false
        this.clipToPadding = false
        // This goes through the override below, so the root gets a KdsButtonClickListener even
        // before the app supplies a listener.
        this.setOnClickListener {}
        // Both strings are read before the text and icon setters below, which use them for content
        // descriptions.
        loadingState = resources.getString(R.string.button_isloading)
        iconButtonStr = resources.getString(R.string.icon_button)
        context.theme.obtainStyledAttributes(attrs, R.styleable.KdsStatefulButton, 0,0).apply{
            // The text is applied while kdsButtonSize is still STANDARD, so its layout call uses
            // that size. The kdsButtonSize assignment below redoes the layout with the attribute's
            // size.
            kdsButtonText = getString(R.styleable.KdsStatefulButton_kdsButtonText)
            kdsButtonIcon = getDrawable(R.styleable.KdsStatefulButton_kdsButtonIcon)
            // fromInt can return null, which falls back to PRIMARY. The setter runs even for
            // PRIMARY, applying colours, background, indicator tint and the current enabled
            // opacity.
            kdsButtonStyle = KdsButtonStyle.fromInt(getInt(R.styleable.KdsStatefulButton_kdsButtonStyle, KdsButtonStyle.PRIMARY.style)) ?: KdsButtonStyle.PRIMARY
            // An attribute value of 1 gives COMPACT, 0 or a missing value gives STANDARD, and any
            // other number, such as 2, gives LARGE.
            kdsButtonSize = when (getInt(R.styleable.KdsStatefulButton_componentSize, 0)) {
                1 -> ComponentSize.COMPACT
                0 -> ComponentSize.STANDARD
                else -> ComponentSize.LARGE
            }
            setEnabledState(getBoolean(R.styleable.KdsStatefulButton_enable, true))
            // This is set after the enabled state. Its setter ends loading, which re-enables the
            // button only when isDisabledByLoading is true, and that flag is false at this point,
            // so a disabled state read above is kept.
            indicatorMode = getBoolean(R.styleable.KdsStatefulButton_indicatorMode, false)
            val contentDescription = getString(R.styleable.KdsStatefulButton_android_contentDescription)
            if (!contentDescription.isNullOrBlank()) {
                // Only the field is stored here; the root takes the description the next time the
                // text or icon setter runs.
                this@KdsStatefulButton.contentDes = getString(R.styleable.KdsStatefulButton_android_contentDescription)
            }
            recycle()
        }
    }

    /**
     * The text colour and the icon tint both resolve styleAttrRes against this button's theme.
     */
    private fun setInkStyle() {
        findViewById<TextView>(R.id.kds_button_text).apply {
            setTextColor(resolveColorAttribute(this@KdsStatefulButton.context, styleAttrRes))
        }
        findViewById<ImageView>(R.id.kds_button_icon).apply{
            setColorFilter(resolveColorAttribute(this@KdsStatefulButton.context, styleAttrRes))
        }
    }

    /**
     * Makes the root a square whose side is the control height for the size, with no padding. The
     * indicator is sized by kds_size_16, kds_size_24 or kds_size_32 for compact, standard and
     * large. Compact uses the medium icon width and the other sizes use the large one.
     */
    private fun setLayoutWithOnlyIcon(kdsButtonSize: ComponentSize) {
            findViewById<ConstraintLayout>(R.id.kds_button_root_view).setPadding(0, 0, 0, 0)
            when (kdsButtonSize) {
                ComponentSize.COMPACT -> {
                    findViewById<ImageView>(R.id.kds_button_icon).layoutParams.width = resources.getDimension(R.dimen.kds_size_image_icon_inline_medium).toInt()
                    var layoutParam = findViewById<ConstraintLayout>(R.id.kds_button_root_view).layoutParams
                    layoutParam.width = resources.getDimension(R.dimen.kds_size_control_button_compact_height).toInt()
                    layoutParam.height = resources.getDimension(R.dimen.kds_size_control_button_compact_height).toInt()
                    // Reassigning layoutParams, rather than only mutating them, makes the view
                    // request a new layout.
                    findViewById<ConstraintLayout>(R.id.kds_button_root_view).layoutParams = layoutParam
                    // The indicator size is set by hand for each button size
                    layoutParam = findViewById<ProgressBar>(R.id.kds_button_indicator).layoutParams
                    layoutParam.height = resources.getDimension(R.dimen.kds_size_16).toInt()
                    layoutParam.width = resources.getDimension(R.dimen.kds_size_16).toInt()
                    findViewById<ProgressBar>(R.id.kds_button_indicator).layoutParams = layoutParam
                }
                ComponentSize.STANDARD -> {
                    findViewById<ImageView>(R.id.kds_button_icon).layoutParams.width = resources.getDimension(R.dimen.kds_size_image_icon_inline_large).toInt()
                    var layoutParam = findViewById<ConstraintLayout>(R.id.kds_button_root_view).layoutParams
                    layoutParam.height = resources.getDimension(R.dimen.kds_size_control_button_standard_height).toInt()
                    layoutParam.width = resources.getDimension(R.dimen.kds_size_control_button_standard_height).toInt()
                    findViewById<ConstraintLayout>(R.id.kds_button_root_view).layoutParams = layoutParam
                    layoutParam = findViewById<ProgressBar>(R.id.kds_button_indicator).layoutParams
                    layoutParam.height = resources.getDimension(R.dimen.kds_size_24).toInt()
                    layoutParam.width = resources.getDimension(R.dimen.kds_size_24).toInt()
                    findViewById<ProgressBar>(R.id.kds_button_indicator).layoutParams = layoutParam
                }
                ComponentSize.LARGE -> {
                    findViewById<ImageView>(R.id.kds_button_icon).layoutParams.width = resources.getDimension(R.dimen.kds_size_image_icon_inline_large).toInt()
                    var layoutParam = findViewById<ConstraintLayout>(R.id.kds_button_root_view).layoutParams
                    layoutParam.height = resources.getDimension(R.dimen.kds_size_control_button_large_height).toInt()
                    layoutParam.width = resources.getDimension(R.dimen.kds_size_control_button_large_height).toInt()
                    findViewById<ConstraintLayout>(R.id.kds_button_root_view).layoutParams = layoutParam
                    layoutParam = findViewById<ProgressBar>(R.id.kds_button_indicator).layoutParams
                    layoutParam.height = resources.getDimension(R.dimen.kds_size_32).toInt()
                    layoutParam.width = resources.getDimension(R.dimen.kds_size_32).toInt()
                    findViewById<ProgressBar>(R.id.kds_button_indicator).layoutParams = layoutParam
                }
            }

    }

    /**
     * Gives the root kds_space_16 padding on left and right and the full parent width, and the
     * icon always gets the medium width. Only COMPACT has its own branch; STANDARD and LARGE share
     * the else branch, so a LARGE text button gets the standard height and the kds_size_24
     * indicator.
     */
    private fun setLayoutWithText(kdsButtonSize : ComponentSize) {
        val padding = resources.getDimensionPixelOffset(R.dimen.kds_space_16)
        findViewById<ConstraintLayout>(R.id.kds_button_root_view).setPadding(padding, 0, padding, 0)
        when(kdsButtonSize){
            ComponentSize.COMPACT -> {
                findViewById<ImageView>(R.id.kds_button_icon).layoutParams.width = resources.getDimension(R.dimen.kds_size_image_icon_inline_medium).toInt()
                var layoutParam = findViewById<ConstraintLayout>(R.id.kds_button_root_view).layoutParams
                layoutParam.height = resources.getDimension(R.dimen.kds_size_control_button_compact_height).toInt()
                layoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT
                findViewById<ConstraintLayout>(R.id.kds_button_root_view).layoutParams = layoutParam
                layoutParam = findViewById<ProgressBar>(R.id.kds_button_indicator).layoutParams
                layoutParam.height = resources.getDimension(R.dimen.kds_size_16).toInt()
                layoutParam.width = resources.getDimension(R.dimen.kds_size_16).toInt()
                findViewById<ProgressBar>(R.id.kds_button_indicator).layoutParams = layoutParam
            }
            else -> {
                findViewById<ImageView>(R.id.kds_button_icon).layoutParams.width = resources.getDimension(R.dimen.kds_size_image_icon_inline_medium).toInt()
                var layoutParam = findViewById<ConstraintLayout>(R.id.kds_button_root_view).layoutParams
                layoutParam.height = resources.getDimension(R.dimen.kds_size_control_button_standard_height).toInt()
                layoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT
                findViewById<ConstraintLayout>(R.id.kds_button_root_view).layoutParams = layoutParam
                layoutParam = findViewById<ProgressBar>(R.id.kds_button_indicator).layoutParams
                layoutParam.height = resources.getDimension(R.dimen.kds_size_24).toInt()
                layoutParam.width = resources.getDimension(R.dimen.kds_size_24).toInt()
                findViewById<ProgressBar>(R.id.kds_button_indicator).layoutParams = layoutParam
            }
        }
    }

    var isLoading : Boolean = false
        set(value) {
            // A load starts only in indicatorMode and only on a change from false to true. Setting
            // true in any other case just records the flag when the setter finishes.
            if(indicatorMode && value && !isLoading){
                // Content that exists is made invisible rather than gone, so it keeps its space
                // and the button keeps its size while the spinner shows. Content that is absent
                // stays gone.
                if(kdsButtonText.isNullOrBlank()){
                    gone(findViewById<TextView>(R.id.kds_button_text))
                }
                else{
                    invisible(findViewById<TextView>(R.id.kds_button_text))
                }
                if(kdsButtonIcon == null){
                    gone(findViewById<ImageView>(R.id.kds_button_icon))
                }
                else {
                    invisible(findViewById<ImageView>(R.id.kds_button_icon))
                }
                visible(findViewById<ProgressBar>(R.id.kds_button_indicator))
                // Records whether the button was enabled before configureDisable turns it off, so
                // that ending the load re-enables only a button that had been enabled.
                isDisabledByLoading = isEnabled
                configureDisable()
                findViewById<ConstraintLayout>(R.id.kds_button_root_view).contentDescription = loadingState
            }
            else if(!value){
                if(kdsButtonIcon != null)
                    visible(findViewById<ImageView>(R.id.kds_button_icon))
                else gone(findViewById<ImageView>(R.id.kds_button_icon))
                if(kdsButtonText.isNullOrBlank()) gone(findViewById<TextView>(R.id.kds_button_text))
                else visible(findViewById<TextView>(R.id.kds_button_text))
                invisible(findViewById<ProgressBar>(R.id.kds_button_indicator))
                if(isDisabledByLoading) enable()
                // Running the text setter again replaces the loading description with the normal
                // one and redoes the layout.
                kdsButtonText = kdsButtonText
            }
            field = value
        }

    /** The setter call the app makes for [isLoading]. */
    @JvmName("applyLoading") fun setLoading(loading: Boolean) { isLoading = loading }

    /**
     * enable and configureDisable set the FrameLayout's enabled flag together with the root's
     * enabled and clickable flags, so clicks on the root follow the state.
     */
    fun enable() {
        setButtonOpacity(context.getDefaultOpacity())
        isEnabled = true
        findViewById<ConstraintLayout>(R.id.kds_button_root_view).isEnabled = true
        findViewById<ConstraintLayout>(R.id.kds_button_root_view).isClickable = true
    }
    private fun configureDisable() {
        isEnabled = false
        setButtonOpacity(context.getOpacity(R.dimen.kds_opacity_disabled))
        findViewById<ConstraintLayout>(R.id.kds_button_root_view).isEnabled = false
        findViewById<ConstraintLayout>(R.id.kds_button_root_view).isClickable = false
    }
    /**
     * Clearing isDisabledByLoading first keeps a button that is disabled during a load disabled
     * after the load ends.
     */
    fun disable() {
        isDisabledByLoading = false
        configureDisable()
    }
    private fun setButtonOpacity(opacity: Float) {
        // The background alpha takes a value from 0 to 255, while view alpha takes 0 to 1. An
        // opacity of 0.5 gives 127.5, which is truncated to 127.
        val alpha = (opacity * 255).toInt()
        findViewById<ConstraintLayout>(R.id.kds_button_root_view).background.alpha = alpha
        findViewById<TextView>(R.id.kds_button_text).alpha = opacity
        findViewById<ImageView>(R.id.kds_button_icon).alpha = opacity
    }

    fun setEnabledState(isEnabled: Boolean) {
        // While isLoading is true, a request to enable does nothing.
        if(isEnabled && !isLoading)  enable()
        else if(!isEnabled) disable()
    }

    override fun setContentDescription(contentDescription: CharSequence?) {
        contentDes = contentDescription?.toString()
        // The description is kept in contentDes for the setters that generate descriptions, and is
        // put on the root rather than passed to the FrameLayout. The ?. skips the root when it is
        // not found.
        findViewById<ConstraintLayout>(R.id.kds_button_root_view)?.contentDescription = contentDescription
    }
    /**
     * Maps the style to the text and icon ink (styleAttrRes), the background drawable
     * (backgroundRes) and the indicator tint (spinnerAttrRes). The SECONDARY, CANCEL, *_SECONDARY
     * and TERTIARY_* branches also clear the root's stateListAnimator, which removes its press
     * animation. DESTRUCTIVE_ALT and FAVORABLE_ALT reuse the primary alt drawable and differ only
     * in ink.
     */
    private fun getStyles() {
        when(kdsButtonStyle){
            KdsButtonStyle.PRIMARY -> {
                styleAttrRes = R.attr.inkInverse
                backgroundRes = R.drawable.kds_button_primary_ripple
                spinnerAttrRes = R.attr.inkDefault
            }
            KdsButtonStyle.PRIMARY_INVERSE -> {
                styleAttrRes = R.attr.inkAction
                backgroundRes = R.drawable.kds_button_primary_inverse_ripple
                spinnerAttrRes = R.attr.inkAction
            }
            KdsButtonStyle.PRIMARY_ALT -> {
                styleAttrRes = R.attr.inkAction
                backgroundRes = R.drawable.kds_button_primary_alt_ripple
                spinnerAttrRes = R.attr.inkDefault
            }
            KdsButtonStyle.SECONDARY -> {
                styleAttrRes = R.attr.inkAction
                backgroundRes = R.drawable.kds_button_secondary_ripple
                spinnerAttrRes = R.attr.inkAction
                findViewById<ConstraintLayout>(R.id.kds_button_root_view).stateListAnimator = null
            }
            KdsButtonStyle.CANCEL -> {
                styleAttrRes = R.attr.inkDefault
                backgroundRes = R.drawable.kds_button_cancel_ripple
                spinnerAttrRes = R.attr.inkDefault
                findViewById<ConstraintLayout>(R.id.kds_button_root_view).stateListAnimator = null
            }
            KdsButtonStyle.DESTRUCTIVE -> {
                styleAttrRes = R.attr.inkInverse
                backgroundRes = R.drawable.kds_button_destructive_ripple
                spinnerAttrRes = R.attr.inkDefault
            }
            KdsButtonStyle.DESTRUCTIVE_ALT -> {
                styleAttrRes = R.attr.inkNegative
                backgroundRes = R.drawable.kds_button_primary_alt_ripple
                spinnerAttrRes = R.attr.inkNegative
            }
            KdsButtonStyle.DESTRUCTIVE_SECONDARY -> {
                styleAttrRes = R.attr.inkNegative
                backgroundRes = R.drawable.kds_button_destructive_secondary_ripple
                spinnerAttrRes = R.attr.inkNegative
                findViewById<ConstraintLayout>(R.id.kds_button_root_view).stateListAnimator = null
            }
            KdsButtonStyle.FAVORABLE -> {
                styleAttrRes = R.attr.inkInverse
                backgroundRes = R.drawable.kds_button_favorable_ripple
                spinnerAttrRes = R.attr.inkDefault
            }
            KdsButtonStyle.FAVORABLE_ALT -> {
                styleAttrRes = R.attr.inkPositive
                backgroundRes = R.drawable.kds_button_primary_alt_ripple
                spinnerAttrRes = R.attr.inkPositive
            }
            KdsButtonStyle.FAVORABLE_SECONDARY -> {
                styleAttrRes = R.attr.inkPositive
                backgroundRes = R.drawable.kds_button_favorable_secondary_ripple
                spinnerAttrRes = R.attr.inkPositive
                //disable animations
                findViewById<ConstraintLayout>(R.id.kds_button_root_view).stateListAnimator = null
            }
            KdsButtonStyle.TERTIARY_ACTION -> {
                styleAttrRes = R.attr.inkAction
                backgroundRes = R.drawable.kds_tertiary_button_ripple
                spinnerAttrRes = R.attr.inkAction
                findViewById<ConstraintLayout>(R.id.kds_button_root_view).stateListAnimator = null
            }
            KdsButtonStyle.TERTIARY_POSITIVE -> {
                styleAttrRes = R.attr.inkPositive
                backgroundRes = R.drawable.kds_tertiary_button_ripple
                spinnerAttrRes = R.attr.inkPositive
                findViewById<ConstraintLayout>(R.id.kds_button_root_view).stateListAnimator = null
            }
            KdsButtonStyle.TERTIARY_NEGATIVE -> {
                styleAttrRes = R.attr.inkNegative
                backgroundRes = R.drawable.kds_tertiary_button_ripple
                spinnerAttrRes = R.attr.inkNegative
                findViewById<ConstraintLayout>(R.id.kds_button_root_view).stateListAnimator = null
            }
        }
    }
    /**
     * Tints the progress bar's indeterminate drawable with spinnerAttrRes; indicatorMode is
     * neither read nor changed here.
     */
    private fun configureIndicatorMode() {
        findViewById<ProgressBar>(R.id.kds_button_indicator).indeterminateTintList = ColorStateList.valueOf(resolveColorAttribute(context, spinnerAttrRes))
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // The listener is wrapped together with this button and set on the root, the view that
        // enable and configureDisable make clickable. The FrameLayout itself gets no listener.
        findViewById<ConstraintLayout>(R.id.kds_button_root_view).setOnClickListener(KdsButtonClickListener(l, this ))
    }
}

/**
 * Data binding calls this for app:kdsButtonText in layouts. It goes through the text setter, so
 * the layout and description update as well.
 */
@BindingAdapter("app:kdsButtonText")
fun KdsStatefulButton.setButtonText(buttonText: String) {
    setKdsButtonText(buttonText)
}
