/*
 * Draws one star icon whose picture and tint depend on the current mode and on rate normalised to
 * empty, full or half. Both the mode and rate setters call configureRatingMode, which hands off to
 * a read-only or interactive branch that sets the image, color filter and background tint. The
 * init block reads mode, step size and rate from XML attributes, assigning rate last so the final
 * redraw uses the configured mode.
 */
package com.taltelin.design.components

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.taltelin.design.R
import com.taltelin.design.extensions.resolveColorAttribute

/**
A single rating icon component.

 `rate`: 0 shows an empty star, 1 a full star and any other value a half star.
 The icons and colors used depend on `mode`.
 */

class KdsRatingSingle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Step size of the rating; any value other than 1 becomes 0.5, except 0 which becomes 1.
     */
    var ratingStepSize: Float = 1.0F
        set(value) {
            // Example: 0 and 1 store 1.0, while 0.3 or 2 store 0.5.
            field = if (value == 0F || value == 1F) {
                1.0F
            } else {
                0.5F
            }
        }

    /**
     * Sets the mode of which this KdsRatingSingle component will be used,
     * which selects the icons and colors shown for the `rate`.
     */
    var mode = KdsRatingMode.READ_ONLY
        set(value) {
            field = value
            // Clickability is only ever switched on here; choosing READ_ONLY does not switch it
            // off.
            if (value == KdsRatingMode.INTERACTIVE) {
                this.isClickable = true
            }
            configureRatingMode()
        }

    /**
     * Sets the rating number for the icon.
     */
    var rate = 0F
        set(value) {
            field = value
            configureRatingMode()
        }
        get() {
            // Reads collapse every stored value to three states: 0.7 reads as 0.5, and so does any
            // negative value.
            return when (field) {
                0F -> 0F
                1F -> 1F
                else -> 0.5F
            }
        }

    init {

        if (mode == KdsRatingMode.INTERACTIVE) {
            this.isClickable = true
        }
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.KdsRatingSingle, 0, defStyleAttr
        )

        // An unrecognised integer gives null from fromInt and falls back to READ_ONLY.
        mode = KdsRatingMode
            .fromInt(typedArray.getInt(R.styleable.KdsRatingSingle_ratingMode,
                KdsRatingMode.READ_ONLY.mode)) ?: KdsRatingMode.READ_ONLY

        ratingStepSize = typedArray.getFloat(R.styleable.KdsRatingSingle_ratingStepSize, 1f)
        rate = typedArray.getFloat(R.styleable.KdsRatingSingle_rate, 0f)

        typedArray.recycle()
    }

    private fun configureRatingMode() {
        if (mode == KdsRatingMode.READ_ONLY) {
            configureReadOnly()
        } else {
            configureInteractive()
        }
    }

    private fun configureInteractive() {

        // Matches against the normalised getter, so every rate other than 0 or 1 takes the
        // half-star branch.
        when (rate) {
            0F -> {
                setImageResource(R.drawable.kds_icons_ratings)
                backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
                setColorFilter(context.resolveColorAttribute(R.attr.inkDefault))
            }
            1F -> {
                setImageResource(R.drawable.kds_icons_ratings_solid)
                backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
                setColorFilter(context.resolveColorAttribute(R.attr.surfaceAction))
            }
            else -> {
                setImageResource(R.drawable.kds_icons_ratings_half)
                setColorFilter(context.resolveColorAttribute(R.attr.surfaceAction))
                backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
            }
        }
    }

    private fun configureReadOnly() {
        when (rate) {
            0F -> {
                setImageResource(R.drawable.kds_icons_ratings_solid)
                setColorFilter(context.resolveColorAttribute(R.attr.surfaceCancelable))
            }
            1F -> {
                setImageResource(R.drawable.kds_icons_ratings_solid)
                setColorFilter(context.resolveColorAttribute(R.attr.surfaceAction))
            }
            else -> {
                // The half star is drawn over a solid star background tinted with the empty color,
                // so one half looks filled and the other empty.
                setImageResource(R.drawable.ic_half_star)
                setBackgroundResource(R.drawable.kds_icons_ratings_solid)
                backgroundTintList =
                    ColorStateList.valueOf(context.resolveColorAttribute(R.attr.surfaceCancelable))
                setColorFilter(context.resolveColorAttribute(R.attr.surfaceAction))
            }

        }
    }

}
