/*
 * Builds product view holders for a coupon's qualifying products. The companion invoke sets up a
 * Builder with one listener object for every callback role, always excludes most relevant coupons,
 * and then either hides the sub-com button or attaches the limit listener. It finishes by calling
 * create, which hands the configured builder to the constructor.
 */
package com.taltelin.mobile.coupon.details.view.viewholder

import android.view.ViewGroup
import com.taltelin.mobile.components.recyclerview.EnrichedProductViewHolder
import com.taltelin.mobile.components.recyclerview.ProductViewHolder
import com.taltelin.mobile.context.TaltelinContext

/**
 * ViewHolder class for coupons
 */
class CouponQualifyingProductViewHolder(builder: Builder) : EnrichedProductViewHolder(builder) {

    /**
     * Builds [CouponQualifyingProductViewHolder] instances, handling all optional flags.
     */
    class Builder(taltelinContext: TaltelinContext, parent: ViewGroup) :
        EnrichedProductViewHolder.Builder<Builder>(taltelinContext, parent) {

        /**
         * Overrides the generic builder's create so the result is typed as this subclass, and the
         * companion can return it without a cast.
         */
        public override fun create(): CouponQualifyingProductViewHolder {
            return CouponQualifyingProductViewHolder(this)
        }
    }

    /**
     * Interface listener that enforces product clicks
     */
    interface CouponQualifyingProductActionListener :
        ProductViewHolder.ItemPressListener,
        ProductViewHolder.ViewOptionsListener,
        ProductViewHolder.ItemActionListener,
        ProductViewHolder.TotalCartQuantityListener,
        ProductViewHolder.SubcomLimitListener

    companion object {
        /**
         * Helper function that generates [CouponQualifyingProductViewHolder] instances
         */
        operator fun invoke(
            actionListener: CouponQualifyingProductActionListener,
            taltelinContext: TaltelinContext,
            parent: ViewGroup,
            hideSubComButton: Boolean
        ): CouponQualifyingProductViewHolder {
            val builder = Builder(taltelinContext, parent)
            // The same actionListener fills each role, which is why its interface extends all five
            // listener types.
            builder.withItemPressListener(actionListener)
                .withViewOptionsListener(actionListener)
                .withItemActionListener(actionListener)
                .withTotalCartQuantityListener(actionListener)

            // Applied on every call, whatever hideSubComButton is.
            builder.excludeMostRelevantCoupons()

            // When true, the button is excluded and the subcom limit listener is never registered;
            // when false, that listener is attached instead.
            if (hideSubComButton) {
                builder.excludeSubComButton()
            } else {
                builder.withSubcomLimitListener(actionListener)
            }

            return builder.create()
        }
    }
}
