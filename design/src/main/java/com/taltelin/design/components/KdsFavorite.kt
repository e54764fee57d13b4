/*
 * A checkable image button that shows a heart, switching between two layered drawables and
 * matching ripple overlays as its checked state changes. Each click calls toggle, which goes
 * through setChecked; that method does nothing while the view is not clickable, and otherwise
 * updates the state, notifies the single listener, swaps the drawable and updates the content
 * description. Clickability also drives the dimmed look through the setClickable override. The
 * android:clickable attribute, read at the end of init and defaulting to true, sets the starting
 * enabled state.
 */
package com.taltelin.design.components

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.Checkable
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat

import com.taltelin.design.R
import com.taltelin.design.extensions.getDrawableCompat
import com.taltelin.design.extensions.resolveColorAttribute

/**
 * A checkable heart button that toggles between a favorited and a not favorited state.
 */
class KdsFavorite @JvmOverloads constructor(
    context : Context, attrs : AttributeSet? = null, defStyleAttr : Int = 0
) : AppCompatImageButton(context, attrs, defStyleAttr), Checkable {

    interface Listener {
        /**
         * Called when the checked state of the view changes.
         */
        fun onCheckChange(isChecked : Boolean)
    }

    /**
     * Used for both width and height, so the button's layout params are square.
     */
    private val size by lazy {
        resources.getDimension(R.dimen.kds_size_control_button_compact_height).toInt()
    }

    /**
     * Built on first access, which is the toggleDrawable call in init, and then reused for every
     * later toggle.
     */
    private val uncheckedDrawable by lazy {
        buildUncheckedDrawable()
    }

    private val checkedDrawable by lazy {
        buildCheckedDrawable()
    }

    private val transparentColor by lazy { Color.TRANSPARENT }
    private val defaultOpacity = 1f
    private val fullAlpha = 255
    /**
     * Filled in init from a dimen resource and read as a float when the view is disabled.
     */
    private var opacity = TypedValue()

    private var isChecked = false
    private var listener : Listener? = null

    init {
        // Must run before isClickable is assigned below, because that assignment reaches
        // updateEnabledState, which reads this value.
        resources.getValue(R.dimen.kds_opacity_disabled, opacity, true)
        val eightDp = resources.getDimension(R.dimen.kds_space_8).toInt()
        val params = LinearLayout.LayoutParams(size,size)
        params.setMargins(eightDp,eightDp,eightDp,eightDp)
        layoutParams = params
        setPadding(eightDp, eightDp, eightDp, eightDp)
        scaleType = ScaleType.FIT_CENTER
        setContentDescription()
        toggleDrawable()
        // Below API level M, toggleDrawable has just set the ripple as the background, so this
        // color replaces it until the next toggle.
        setBackgroundColor(transparentColor)
        setOnClickListener {
            toggle()
        }

        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.KdsFavorite,
            0, 0)
        // Assigning isClickable goes through the override below, so the enabled or dimmed alpha is
        // applied here.
        isClickable = typedArray.getBoolean(
            R.styleable.KdsFavorite_android_clickable,
            true
        )
        typedArray.recycle()
    }

    override fun setClickable(clickable : Boolean) {
        super.setClickable(clickable)
        updateEnabledState(clickable)
    }

    override fun setChecked(checked : Boolean) {
        // When the view is not clickable, programmatic calls leave the state, drawable and
        // listener untouched.
        if(isClickable) {
            isChecked = checked
            // The listener is notified on every accepted call, even if the value did not change,
            // and before the drawable swap.
            listener?.onCheckChange(isChecked)
            toggleDrawable()
            setContentDescription()
        }
    }

    override fun isChecked() = isChecked

    override fun toggle() {
        setChecked(!isChecked)
    }

    private fun updateEnabledState(isEnabled: Boolean) {
        if(!isEnabled) {
            // For an opacity value of 0.4, the view alpha becomes 0.4 and the background alpha
            // becomes (0.4 * 255).toInt() = 102.
            alpha = opacity.float
            background.alpha = (opacity.float * fullAlpha).toInt()
        } else {
            alpha = defaultOpacity
            background.alpha = fullAlpha
        }
    }

    private fun toggleDrawable() {
        if(isChecked) {
            setImageDrawable(checkedDrawable)
            // View foreground is only available from API level M, so older levels put the ripple
            // in the background instead.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                foreground = context.getDrawableCompat(R.drawable.kds_favorite_checked_ripple)
            } else {
                background = context.getDrawableCompat(R.drawable.kds_favorite_checked_ripple)
            }
        } else {
            setImageDrawable(uncheckedDrawable)
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                foreground = context.getDrawableCompat(R.drawable.kds_favorite_unchecked_ripple)
            } else {
                background = context.getDrawableCompat(R.drawable.kds_favorite_unchecked_ripple)
            }
        }
    }

    private fun setContentDescription() {
        contentDescription = if(isChecked) {
            context.getString(R.string.kds_favorite_checked_content_description)
        } else {
            context.getString(R.string.kds_favorite_not_checked_content_description)
        }
    }

    private fun buildCheckedDrawable(): LayerDrawable {
        val heart = ContextCompat.getDrawable(context, R.drawable.kds_icons_favorite_solid)
        val color = context.resolveColorAttribute(R.attr.inkAction)
        // Mutating first means the tint applies only to this instance of the icon; SRC_ATOP colors
        // only the icon's opaque pixels.
        heart?.mutate()?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        val drawable = context.getDrawableCompat(R.drawable.kds_favorite_checked) as LayerDrawable
        // Replaces the layer with id heart inside the layer list with the tinted icon.
        drawable.setDrawableByLayerId(R.id.heart, heart)
        return drawable
    }

    private fun buildUncheckedDrawable(): LayerDrawable {
        val heart = ContextCompat.getDrawable(context, R.drawable.kds_icons_favorite)
        val color = context.resolveColorAttribute(R.attr.inkDefault)
        heart?.mutate()?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        val drawable = context.getDrawableCompat(R.drawable.kds_favorite_unchecked) as LayerDrawable
        drawable.setDrawableByLayerId(R.id.heart, heart)
        return drawable
    }

    /**
     * Registers the listener that is notified when the checked state of [KdsFavorite] changes.
     */
    fun registerListener(listener : Listener) {
        // Only one listener is kept, so a new registration replaces the previous one.
        this.listener = listener
    }
}
