/*
 * Displays one savings-center coupon card by inflating a carousel-item layout into itself and
 * exposing the coupon interfaces as properties over its child views. Text, visibility and
 * description properties read and write the child views directly, so those views hold the state.
 * Action properties and the action click listener are forwarded to the embedded CouponActionsView.
 * Setting actionState also swaps the card background. Images load through Glide with a shared
 * placeholder.
 */
package com.taltelin.mobile.coupon.savings.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.taltelin.design.GlideApp
import com.taltelin.mobile.R
import com.taltelin.mobile.components.extensions.getValue
import com.taltelin.mobile.components.extensions.setValue
import com.taltelin.mobile.coupon.common.model.CouponActionState
import com.taltelin.mobile.coupon.common.view.CouponActionsView
import com.taltelin.mobile.coupon.common.view.ViewWithBaseCoupon
import com.taltelin.mobile.coupon.common.view.ViewWithImage
import com.taltelin.mobile.coupon.common.view.ViewWithMonetization

class SavingsCenterCouponView(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), ViewWithBaseCoupon, ViewWithImage, ViewWithMonetization {
    /**
     * This block must stay above the delegated properties below. Initializers run in declaration
     * order, and those delegates look up coupon_actions while the view is being built, so the
     * layout must already be inflated.
     */
    init {
        inflate(context, R.layout.savings_center_carousel_items, this)
    }

    /**
     * Built once, on the first imageUrl assignment, then reused for every later load as both the
     * placeholder and the error image.
     */
    private val placeholderDrawable: Drawable by lazy {
        placeholderDrawableFor(context)
    }

    // Action-related state is forwarded to the embedded CouponActionsView.
    override var isPending: Boolean by (findViewById<CouponActionsView>(R.id.coupon_actions))::isPending

    override var pendingText: CharSequence? by (findViewById<CouponActionsView>(R.id.coupon_actions))::pendingText

    override var isActionVisible: Boolean by (findViewById<CouponActionsView>(R.id.coupon_actions))::isActionVisible

    override var isActionEnabled: Boolean by (findViewById<CouponActionsView>(R.id.coupon_actions))::isActionEnabled

    override var isActionIndicatorMode: Boolean by (findViewById<CouponActionsView>(R.id.coupon_actions))::isActionIndicatorMode

    override var isActionLoading: Boolean by (findViewById<CouponActionsView>(R.id.coupon_actions))::isActionLoading

    override fun setActionOnClickListener(listener: () -> Unit) {
        findViewById<CouponActionsView>(R.id.coupon_actions).setActionOnClickListener(listener)
    }

    /**
     * Attaches to the card view rather than to this FrameLayout and drops the clicked View
     * argument. Each call replaces the card's previous listener.
     */
    override fun setOnClickListener(listener: () -> Unit) {
        findViewById<CardView>(R.id.sc_carousel_item_card_view)
            .setOnClickListener { listener() }
    }

    /**
     * Hiding uses GONE, so the card frees its space. The getter reports true only for VISIBLE.
     */
    override var isVisible: Boolean
        get() = findViewById<CardView>(R.id.sc_carousel_item_card_view).visibility == View.VISIBLE
        set(value) {
            findViewById<CardView>(R.id.sc_carousel_item_card_view)
                .apply {
                    visibility = if (value) View.VISIBLE else View.GONE
                }
        }

    override var titleText: CharSequence?
        get() = findViewById<TextView>(R.id.carousel_item_header_text).text
        set(value) {
            findViewById<TextView>(R.id.carousel_item_header_text).text = value
        }

    override var rootContentDescription: CharSequence?
        get() = findViewById<LinearLayout>(R.id.sc_card_layout).contentDescription
        set(value) {
            // Set on the inner sc_card_layout, not on this view.
            findViewById<LinearLayout>(R.id.sc_card_layout).contentDescription = value
        }

    override var descriptionText: CharSequence?
        get() = findViewById<TextView>(R.id.carousel_item_description_text).text
        set(value) {
            findViewById<TextView>(R.id.carousel_item_description_text).text = value
        }

    override var actionState: CouponActionState
        get() = findViewById<CouponActionsView>(R.id.coupon_actions).actionState
        set(value) {
            findViewById<CouponActionsView>(R.id.coupon_actions).actionState = value
            // Any state other than Clipped gets the unclipped background. The getter reads only
            // the actions view, never the background.
            if (value == CouponActionState.Clipped) {
                findViewById<CardView>(R.id.sc_carousel_item_card_view)
                    .setBackgroundResource(R.drawable.coupon_card_background_clipped)
            } else {
                findViewById<CardView>(R.id.sc_carousel_item_card_view)
                    .setBackgroundResource(R.drawable.coupon_card_background_unclipped)
            }
        }

    override var imageUrl: String? = null
        set(value) {
            // The URL is stored before loading starts, so the getter returns it even while Glide
            // is still fetching or after a failed load.
            field = value
            GlideApp.with(context)
                .load(value)
                .placeholder(placeholderDrawable)
                .error(placeholderDrawable)
                .into(findViewById<ImageView>(R.id.carousel_item_image))
        }

    override var isFeatured: Boolean
        get() = findViewById<ImageView>(R.id.carousel_item_featured_label).visibility == View.VISIBLE
        set(bool) {
            findViewById<ImageView>(R.id.carousel_item_featured_label).run {
                // Unlike isVisible, hiding the label uses INVISIBLE, so it keeps its layout space
                // and the card does not reflow.
                visibility = if (bool) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
            }
        }
}
