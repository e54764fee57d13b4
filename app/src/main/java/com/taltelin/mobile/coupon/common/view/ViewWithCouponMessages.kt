package com.taltelin.mobile.coupon.common.view

/**
 * Used to give coupon layouts the ability to present messages to users.
 */
interface ViewWithCouponMessages {

    /**
     * The message used to give feedback if the coupon gets clipped, unclipped, or encounters an error.
     */
    var feedbackMessage: CharSequence?

    /**
     * The last redemption date text that needs to be displayed.
     */
    var lastRedemptionText: CharSequence?

    /**
     * The last redemption message content description used for accessibility.
     */
    var lastRedemptionContentDescription: CharSequence?

    /**
     * Indicates whether the feedback message should be shown in a positive display state.
     */
    var isFeedbackPositive: Boolean

    /**
     * Set the listener to be called when the user clicks the "special coupon" message label.
     */
    fun setSpecialCouponOnClickListener(listener: () -> Unit)

    /**
     * Indicates if the coupon should be tagged as special.
     */
    var isSpecial: Boolean
}
