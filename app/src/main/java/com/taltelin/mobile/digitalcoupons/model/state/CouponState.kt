package com.taltelin.mobile.digitalcoupons.model.state

import androidx.annotation.StringRes
import com.taltelin.mobile.coupon.common.model.CouponActionState
import com.taltelin.mobile.digitalcoupons.R

/** Defines the possible coupon states. */
sealed class CouponState(
    val couponActionProperties: CouponActionProperties = CouponActionProperties.Button(
        actionState = CouponActionState.Unclipped.Standard,
        enabled = false,
        shopAllItemsEnabled = false
    )
) {

    /**
     * Specialth coupons are always loaded but neither AddToCart nor Remove icons should be shown.
     */
    object Special : CouponState(
        couponActionProperties = CouponActionProperties.Button(
            actionState = CouponActionState.Clipped,
            enabled = false
        )
    )

    /** Represents a coupon that doesn't have loading applied. (Default state) */
    object None : CouponState()

    /** State for a coupon when the user is signed out. */
    object SignedOut : CouponState(
        couponActionProperties = CouponActionProperties.Button(
            actionState = CouponActionState.Unauthenticated,
            indicatorMode = false,
            shopAllItemsEnabled = false
        )
    )

    /** Represents a coupon in the midst of a clip operation. */
    sealed class Adding(actionState: CouponActionState) : CouponState(
        couponActionProperties = CouponActionProperties.Button(
            actionState = actionState,
            loading = true
        )
    ) {
        /** Represents a cash back coupon in the midst of a clip operation. */
        object CashBack : Adding(actionState = CouponActionState.Unclipped.CashBack)

        /** Represents a coupon in the midst of a clip operation. */
        object Standard : Adding(actionState = CouponActionState.Unclipped.Standard)
    }

    /** Represents a coupon that has been just clipped. */
    sealed class Added(actionProperties: CouponActionProperties) : CouponState(actionProperties) {

        /** Represents a coupon that has been just clipped. */
        object Standard : Added(
            actionProperties = CouponActionProperties.Button(
                actionState = CouponActionState.Clipped
            )
        )

        /** Represents a cash back coupon that has been just clipped. */
        object CashBack : Added(
            actionProperties = CouponActionProperties.DealLoaded
        )
    }

    /** Represents a coupon in the midst of a remove operation. */
    object Removing : CouponState(
        couponActionProperties = CouponActionProperties.Button(
            actionState = CouponActionState.Clipped,
            loading = true
        )
    )

    /** Represents a coupon that has been just removed. */
    sealed class Removed(actionState: CouponActionState) : CouponState(
        couponActionProperties = CouponActionProperties.Button(
            actionState = actionState
        )
    ) {
        /** Represents a coupon that has been just removed. */
        object Standard : Removed(actionState = CouponActionState.Unclipped.Standard)

        /** Represents a cash back coupon that has been just removed. */
        object CashBack : Removed(actionState = CouponActionState.Unclipped.CashBack)
    }

    /** Represents a coupon whose clip is pending, shown with pending text instead of a button. */
    sealed class Pending(actionProperties: CouponActionProperties) : CouponState(actionProperties) {

        /** Represents a cash back coupon whose load is pending. */
        object CashBack : Pending(
            actionProperties = CouponActionProperties.PendingText.CashBack
        )

        /** Represents a coupon whose clip is pending. */
        object Standard : Pending(
            actionProperties = CouponActionProperties.PendingText.Standard
        )
    }

    /** Represents a coupon where the viewing user has no card. */
    object NoCard : CouponState(
        couponActionProperties = CouponActionProperties.Button(
            actionState = CouponActionState.NoLoyaltyCard,
            indicatorMode = false
        )
    )

    /** Represents a coupon that is unavailable to clip. */
    object Unavailable : CouponState(
        couponActionProperties = CouponActionProperties.Button(
            actionState = CouponActionState.Unclipped.Standard,
            enabled = false
        )
    )

    /** Represents a coupon that the user has redeemed. */
    object Redeemed : CouponState(
        couponActionProperties = CouponActionProperties.Button(
            actionState = CouponActionState.Clipped,
            enabled = false
        )
    )

    /**
     * How a coupon's action area is drawn: a button, a deal-loaded mark or pending text. Each
     * state holds one instance, and the constructor default is a disabled standard unclipped
     * button with shop-all off.
     */
    sealed class CouponActionProperties {

        /**
         * Null only for PendingText, which shows text instead of an action; Button and DealLoaded
         * always give a state.
         */
        abstract val actionState: CouponActionState?
        abstract val shopAllItemsEnabled: Boolean

        /**
         * Defaults are enabled, not loading, indicator mode, shop-all on; each state sets only
         * what differs, e.g. Adding sets loading and SignedOut and NoCard turn indicatorMode off.
         */
        class Button(
            override val actionState: CouponActionState,
            val enabled: Boolean = true,
            val loading: Boolean = false,
            // toggles between indicator mode and button (action) mode
            val indicatorMode: Boolean = true,
            override val shopAllItemsEnabled: Boolean = true
        ) : CouponActionProperties()

        /**
         * Used by Added.CashBack. It reports Clipped like Added.Standard's button, so callers tell
         * the two apart by type, not by actionState.
         */
        object DealLoaded : CouponActionProperties() {
            override val actionState: CouponActionState = CouponActionState.Clipped
            override val shopAllItemsEnabled: Boolean = true
        }

        /**
         * pendingText is a string resource id, resolved where the text is shown.
         */
        sealed class PendingText(@StringRes val pendingText: Int) : CouponActionProperties() {
            /**
             * Clip wording for standard coupons; CashBack below uses load wording.
             */
            object Standard : PendingText(pendingText = R.string.coupon_clip_pending)
            object CashBack : PendingText(pendingText = R.string.coupon_cash_back_load_pending)

            /**
             * No action state while pending, so no button is drawn.
             */
            override val actionState: CouponActionState? = null
            /**
             * Shop-all stays off until the pending clip or load settles.
             */
            override val shopAllItemsEnabled: Boolean = false
        }
    }
}
