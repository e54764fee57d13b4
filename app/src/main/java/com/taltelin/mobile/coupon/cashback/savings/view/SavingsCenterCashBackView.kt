/*
 * Shows one cashback carousel card: it inflates its layout when built, loads the card image
 * through Glide and maps the coupon interfaces' text, accessibility, visibility and click members
 * onto child views. Action state properties delegate straight to the embedded coupon_actions view,
 * so reads and writes go to that view with no local copy kept here.
 */
package com.taltelin.mobile.coupon.cashback.savings.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.taltelin.design.GlideApp
import com.taltelin.mobile.R
import com.taltelin.mobile.coupon.savings.view.placeholderDrawableFor
import com.taltelin.mobile.components.extensions.getValue
import com.taltelin.mobile.components.extensions.setValue
import com.taltelin.mobile.coupon.common.view.ViewWithBaseCoupon
import com.taltelin.mobile.coupon.common.view.ViewWithImage

import kotlinx.android.synthetic.main.savings_center_carousel_items.view.*

class SavingsCenterCashBackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), ViewWithBaseCoupon, ViewWithImage {

    init {
        // The layout is attached to this FrameLayout here, and the synthetic child references used
        // below resolve only after this runs.
        inflate(context, R.layout.savings_center_carousel_items, this)
    }

    // Built once on first image load and reused as both the placeholder and the error image.
    private val placeholderDrawable: Drawable by lazy { placeholderDrawableFor(context) }

    override var imageUrl: String? = null
        set(value) {
            field = value
            // Each assignment starts a new load into the image view, and a failed load shows the
            // placeholder.
            GlideApp.with(context)
                .load(value)
                .placeholder(placeholderDrawable)
                .error(placeholderDrawable)
                .into(carousel_item_image)
        }

    // Action-related state is forwarded to the embedded coupon actions view.
    override var isPending by coupon_actions::isPending
    override var pendingText by coupon_actions::pendingText
    override var isActionVisible by coupon_actions::isActionVisible
    override var isActionEnabled by coupon_actions::isActionEnabled
    override var isActionIndicatorMode by coupon_actions::isActionIndicatorMode
    override var isActionLoading by coupon_actions::isActionLoading
    override var actionState by coupon_actions::actionState

    override var titleText: CharSequence?
        get() = carousel_item_header_text.text
        set(value) { carousel_item_header_text.text = value }

    override var descriptionText: CharSequence?
        get() = carousel_item_description_text.text
        set(value) { carousel_item_description_text.text = value }

    override var rootContentDescription: CharSequence?
        get() = sc_card_layout.contentDescription
        set(value) { sc_card_layout.contentDescription = value }

    // Reflects only the inner card, not this FrameLayout; false uses GONE so the card takes no
    // layout space.
    override var isVisible: Boolean
        get() = sc_carousel_item_card_view.visibility == View.VISIBLE
        set(value) { sc_carousel_item_card_view.visibility = if (value) View.VISIBLE else View.GONE }

    override fun setOnClickListener(listener: () -> Unit) {
        // Clicks register on the inner card rather than on this view, and the clicked View
        // argument is dropped.
        sc_carousel_item_card_view.setOnClickListener { listener() }
    }

    // Action clicks are handled by the actions view, separately from the card click.
    override fun setActionOnClickListener(listener: () -> Unit) =
        coupon_actions.setActionOnClickListener(listener)

}
