package com.taltelin.mobile.coupon.common.model

import androidx.annotation.StringRes

import com.taltelin.design.components.KdsButtonStyle
import com.taltelin.mobile.R

/**
 * Represents the action state of an item.
 */
sealed class CouponActionState(
    @StringRes val text: Int,
    val buttonStyle: KdsButtonStyle,
    val shopAllItemsButtonStyle: KdsButtonStyle
) {
    /**
     * UI for when a coupon is clipped.
     */
    object Clipped : CouponActionState(
        text = R.string.coupon_action_unclip,
        buttonStyle = KdsButtonStyle.DESTRUCTIVE_SECONDARY,
        shopAllItemsButtonStyle = KdsButtonStyle.PRIMARY
    )

    /**
     * UI for when a coupon is unclipped.
     */
    sealed class Unclipped(@StringRes text: Int) : CouponActionState(
        text = text,
        buttonStyle = KdsButtonStyle.FAVORABLE,
        shopAllItemsButtonStyle = KdsButtonStyle.SECONDARY
    ) {
        /**
         * Standard Unclipped coupon state
         */
        companion object Standard : Unclipped(
            text = R.string.coupon_action_clip
        )

        /**
         * Unclipped coupon state to display in cash back context.
         */
        object CashBack : Unclipped(
            text = R.string.coupon_cash_back_action_clip
        )
    }

    /**
     * UI for when a coupon is unauthenticated (I.E. surfaced by a guest)
     */
    object Unauthenticated : CouponActionState(
        text = R.string.common_item_detail_login,
        buttonStyle = KdsButtonStyle.PRIMARY,
        shopAllItemsButtonStyle = KdsButtonStyle.SECONDARY
    )

    /**
     * UI for when the user has no loyalty card registered.
     */
    object NoLoyaltyCard : CouponActionState(
        text = R.string.coupon_action_register_card,
        buttonStyle = KdsButtonStyle.PRIMARY,
        shopAllItemsButtonStyle = KdsButtonStyle.SECONDARY
    )
}
