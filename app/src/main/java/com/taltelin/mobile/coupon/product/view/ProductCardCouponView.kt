/*
 * A coupon widget for a product card that inflates its own layout and shows whatever coupon state
 * a caller assigns through the interface properties it overrides. The expansion state sets the
 * scissors rotation, the loading spinner, the clipped checkmark and the header label. Most detail
 * setters show their view only if expansionState is Expanded at the moment they run, so callers
 * should assign expansionState first; changing it later does not re-show or hide details already
 * set. The action state picks the button text, the button style and the divider drawable, and a
 * few properties are no-ops.
 */
package com.taltelin.mobile.coupon.product.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.taltelin.mobile.R
import com.taltelin.mobile.coupon.common.model.CouponActionState
import com.taltelin.mobile.coupon.common.model.CouponExpansionState
import com.taltelin.mobile.coupon.common.model.CouponExpansionState.Collapsed
import com.taltelin.mobile.coupon.common.model.CouponExpansionState.Expanded
import com.taltelin.mobile.coupon.common.model.CouponExpansionState.Loading
import com.taltelin.mobile.coupon.common.view.ExpandableCouponView
import com.taltelin.mobile.coupon.common.view.ViewWithBaseCoupon
import com.taltelin.mobile.coupon.common.view.ViewWithCouponMetadata
import com.taltelin.mobile.coupon.common.view.ViewWithProgram
import com.taltelin.mobile.ui.extensions.visibleIf
import kotlinx.android.synthetic.main.product_card_coupon.view.*

class ProductCardCouponView(context: Context, attrs: AttributeSet?) :
    ViewWithBaseCoupon,
    ViewWithCouponMetadata,
    ViewWithProgram,
    ExpandableCouponView,
    FrameLayout(context, attrs) {
    init {
        // Attaches the layout's views as children before any setter touches the synthetic view
        // references.
        inflate(context, R.layout.product_card_coupon, this)
    }

    override var expansionState: CouponExpansionState? = null
        set(value) {
            field = value

            // Null and Loading fall to the else branch and rotate like Expanded, to 90 degrees;
            // only Collapsed gives 0.
            scissors.rotation = when (value) {
                is Collapsed -> ANGLE_OFFSET_COLLAPSED
                is Expanded -> ANGLE_OFFSET_EXPANDED
                else -> ANGLE_OFFSET_EXPANDED
            }

            expand_collapse_loading.visibleIf(value is Loading)
            clipped_checkmark.visibleIf(value is Collapsed.Clipped)

            // Null is treated as Loading, which gives no label. For Collapsed.Unclipped the
            // coupon's own title becomes the label.
            val labelText = when (val state = value ?: Loading) {
                is Loading -> null
                is Expanded -> context.getString(R.string.product_card_hide_coupons_text)
                is Collapsed.Clipped -> context.getString(R.string.product_card_coupon_loaded_text)
                is Collapsed.Unclipped -> state.title
            }

            // Visibility uses isNullOrBlank, so a whitespace-only title hides the label even
            // though the text is still assigned.
            expand_collapse_label.visibleIf(!labelText.isNullOrBlank())
            expand_collapse_label.text = labelText
        }

    // Reads always return null and writes are discarded.
    override var rootContentDescription: CharSequence?
        get() = null
        set(_) {}

    // Reflects only the inner container, not this FrameLayout's own visibility.
    override var isVisible: Boolean
        get() = product_card_coupon_container.visibility == View.VISIBLE
        set(value) {
            product_card_coupon_container.visibleIf(value)
        }

    // The setter does not run for this initial value, so the button text, style and divider stay
    // as the layout defines them until the first assignment.
    override var actionState: CouponActionState = CouponActionState.Unclipped.Standard
        set(value) {
            field = value
            coupon_action_button.setKdsButtonText(context.getString(value.text))
            coupon_action_button.kdsButtonStyle = value.buttonStyle
            // Only Clipped gets the dashed divider; every other action state gets the filled one.
            if (value == CouponActionState.Clipped) {
                divider.setBackgroundResource(R.drawable.product_card_coupon_divider_dashed)
            } else {
                divider.setBackgroundResource(R.drawable.product_card_coupon_divider_filled)
            }
        }

    override fun setOnClickListener(listener: () -> Unit) {
        // Only the expand/collapse button gets the listener, not the whole view. This overload
        // takes a Kotlin lambda, so it is separate from View.setOnClickListener.
        expand_collapse_button.setOnClickListener { listener() }
    }

    // Every detail setter below uses this check to decide whether its view is shown.
    private fun isExpanded() = expansionState is Expanded

    override var titleText: CharSequence?
        get() = coupon_title.text
        set(text) {
            // The text goes through a string template with the given text as its argument, so a
            // null text is still formatted into the template.
            coupon_title.visibleIf(isExpanded())
            coupon_title.text = context.getString(R.string.coupons_product_card_title_template, text)
        }

    override var descriptionText: CharSequence?
        get() = coupon_description.text
        set(text) {
            coupon_description.visibleIf(isExpanded())
            coupon_description.text = text
        }

    override var isPending: Boolean
        get() = coupon_clip_pending.visibility == VISIBLE
        set(isVisible) {
            // The getter reads the real visibility, so after setting true while collapsed, reading
            // this returns false.
            coupon_clip_pending.visibleIf(isExpanded() && isVisible)
        }

    override var pendingText: CharSequence?
        get() = coupon_clip_pending.text
        set(text) {
            coupon_clip_pending.text = text
        }

    override var isActionVisible: Boolean
        get() = coupon_action_button.visibility == VISIBLE
        set(isVisible) {
            coupon_action_button.visibleIf(isExpanded() && isVisible)
        }

    override var isActionEnabled: Boolean
        get() = coupon_action_button.isEnabled
        set(isEnabled) {
            if (isEnabled) {
                coupon_action_button.enable()
            } else {
                coupon_action_button.disable()
            }
        }

    override var isActionIndicatorMode: Boolean
        get() = coupon_action_button.indicatorMode
        set(isIndicatorMode) {
            coupon_action_button.indicatorMode = isIndicatorMode
        }

    // This shares the button's indicatorMode flag with isActionIndicatorMode, so setting either
    // one changes what the other reads.
    override var isActionLoading: Boolean
        get() = coupon_action_button.indicatorMode
        set(isLoading) {
            coupon_action_button.indicatorMode = isLoading
        }

    override fun setActionOnClickListener(listener: () -> Unit) {
        coupon_action_button.setOnClickListener { listener() }
    }

    override var programText: CharSequence?
        get() = coupon_program.text
        set(text) {
            // A null or empty program text hides the view even when the coupon is expanded.
            coupon_program.visibleIf(isExpanded() && !text.isNullOrEmpty())
            coupon_program.text = text
        }

    override var expiryText: CharSequence?
        get() = coupon_expiry.text
        set(text) {
            coupon_expiry.visibleIf(isExpanded())
            coupon_expiry.text = text
        }

    override var expiryContentDescription: CharSequence?
        get() = coupon_expiry.contentDescription
        set(contentDescription) {
            coupon_expiry.contentDescription = contentDescription
        }

    override var feedbackMessage: CharSequence?
        get() = coupon_messages.feedbackMessage
        set(feedbackMessage) {
            // The feedbackMessage, lastRedemptionText and isSpecial setters each set
            // coupon_messages visibility, so the last one called decides it from the expansion
            // state at that moment.
            coupon_messages.visibility = if (isExpanded()) VISIBLE else GONE
            coupon_messages.feedbackMessage = feedbackMessage
        }

    override var isFeedbackPositive: Boolean
        get() = coupon_messages.isFeedbackPositive
        set(isFeedbackPositive) {
            coupon_messages.isFeedbackPositive = isFeedbackPositive
        }

    override var lastRedemptionText: CharSequence?
        get() = coupon_messages.lastRedemptionText
        set(lastRedemptionText) {
            coupon_messages.visibility = if (isExpanded()) VISIBLE else GONE
            coupon_messages.lastRedemptionText = lastRedemptionText
        }

    override var lastRedemptionContentDescription: CharSequence?
        get() = coupon_messages.lastRedemptionContentDescription
        set(lastRedemptionContentDescription) {
            coupon_messages.lastRedemptionContentDescription = lastRedemptionContentDescription
        }

    override var isSpecial: Boolean
        get() = coupon_messages.isSpecial
        set(isSpecialCoupon) {
            coupon_messages.visibility = if (isExpanded()) VISIBLE else GONE
            coupon_messages.isSpecial = isSpecialCoupon
        }

    override fun setSpecialCouponOnClickListener(listener: () -> Unit) {
        // The listener is passed to the messages view as is, without wrapping.
        coupon_messages.setSpecialCouponOnClickListener(listener)
    }

    // Reads always return null and writes are discarded.
    override var daysLeftText: CharSequence?
        get() = null
        set(_) {}

    override fun setViewMoreOnClickListener(listener: () -> Unit) {
        coupon_view_more.setOnClickListener { listener() }
    }

    companion object {
        /**
         * Rotation values in degrees for the scissors icon, chosen by the expansionState setter.
         */
        const val ANGLE_OFFSET_COLLAPSED = 0f
        const val ANGLE_OFFSET_EXPANDED = 90f
    }
}
