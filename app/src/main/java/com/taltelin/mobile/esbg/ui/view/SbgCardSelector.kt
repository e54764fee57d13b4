/*
 * Compound card view that inflates sbg_default_card into itself. It exposes the card art, name,
 * expiration date, number and preferred flag as properties backed by the inflated child views. The
 * init block inflates first and then copies any non-blank XML attributes into those properties.
 * Click listeners go to the inner display layout.
 */
package com.taltelin.mobile.esbg.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.taltelin.mobile.R

class SbgCardSelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Image to display as the card art.
     */
    var imageDrawable: Int = 0
        get() = field
        set(value) {
            // The id is kept in the backing field because the ImageView only receives it, and the
            // getter returns this stored value.
            field = value
            findViewById<ImageView>(R.id.card_item_card_art)
                .setImageResource(value)
        }

    init {
        // Must run before the attribute reads below, since every property setter looks up its view
        // among the inflated children.
        FrameLayout.inflate(context, R.layout.sbg_default_card, this)
        context.theme.obtainStyledAttributes(
            attrs, R.styleable.SbgCardSelectorView, 0, 0).apply {
                // Null or blank attributes are skipped, leaving the layout's own text unchanged.
                getString(R.styleable.SbgCardSelectorView_cardID)
                    ?.takeIf { it.isNotBlank() }
                    ?.run { sbgCardId = this }
                getString(R.styleable.SbgCardSelectorView_cardExpirationDate)
                    ?.takeIf { it.isNotBlank() }
                    ?.run { sbgCardExpireDate = this }
                getString(R.styleable.SbgCardSelectorView_cardNumber)
                    ?.takeIf { it.isNotBlank() }
                    ?.run { sbgCardNumber = this }
                sbgCardPreferred = getBoolean(
                        R.styleable.SbgCardSelectorView_preferredCard, false)
                // Returns the TypedArray for reuse; it must come after the last read.
                recycle()
        }
        // Sets the art to resource id 0 on each construction, since no attribute supplies an
        // image.
        imageDrawable = 0
    }

    /**
     * ID of the card, shown as the card name.
     */
    var sbgCardId: CharSequence?
        get() = findViewById<TextView>(R.id.card_item_card_name)
            .text
        set(value) {
            // Nothing is stored here; the TextView is the only state, so the getter reads back
            // whatever text it shows.
            findViewById<TextView>(R.id.card_item_card_name)
                .text = value
        }

    /**
     * Expiration date of the card.
     */
    var sbgCardExpireDate: CharSequence?
        get() = findViewById<TextView>(R.id.card_expires_on_date)
            .text
        set(value) {
            findViewById<TextView>(R.id.card_expires_on_date)
                .text = value
        }

    /**
     * Card number of the card.
     */
    var sbgCardNumber: CharSequence?
        get() = findViewById<TextView>(R.id.card_item_number)
            .text
        set(value) {
            findViewById<TextView>(R.id.card_item_number)
                .text = value
        }

    /**
     * Indicates whether the card is also a preferred card.
     */
    var sbgCardPreferred : Boolean
        get() = findViewById<TextView>(R.id.prefer_card_label)
            .visibility == View.VISIBLE
        set(value) {
            // The getter reports true only for VISIBLE, so a label set INVISIBLE elsewhere reads
            // as false.
            findViewById<TextView>(R.id.prefer_card_label)
                .visibility = if (value) {
                // A hidden label takes up no space.
                View.VISIBLE
            } else {
                View.GONE
            }
        }

    override fun setOnClickListener(l: View.OnClickListener?) {
        // Clicks register on the inner ConstraintLayout rather than on this FrameLayout, so only
        // taps inside that child reach the listener.
        findViewById<ConstraintLayout>(R.id.default_card_display).setOnClickListener(l)
    }
}
