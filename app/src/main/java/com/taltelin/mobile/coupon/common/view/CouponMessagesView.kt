/*
 * Shows up to three coupon message labels: a last-redemption text, a special-coupon marker and a
 * feedback message. The labels are child KdsMessage views inflated in init and looked up by id on
 * each property access. Every setter that changes a label's text or visibility calls
 * updateMessageLabelStyles. That method hides this whole view when no label is visible and passes
 * the labels, in a fixed order, to KdsMessagePositionInteractor. isFeedbackPositive only switches
 * the feedback label between success and error styling.
 */
package com.taltelin.mobile.coupon.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.taltelin.design.components.KdsMessage
import com.taltelin.design.components.ValidationMessageState
import com.taltelin.mobile.R
import com.taltelin.mobile.coupon.list.view.KdsMessagePositionInteractor

/**
 * The view used to implement the messages section of a coupon. That includes:
 *  - [ViewWithCouponMessages.lastRedemptionText]
 *  - [ViewWithCouponMessages.feedbackMessage]
 *  - [ViewWithCouponMessages.isSpecial]
 */
class CouponMessagesView(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), ViewWithCouponMessages {

    override var feedbackMessage: CharSequence?
        get() = findViewById<KdsMessage>(R.id.coupon_error_state_message_label).messageTitle
        set(value) {
            // A null or blank value hides the label, so "   " gives GONE. The text is still
            // written, with null stored as an empty string.
            if (value.isNullOrBlank()) {
                findViewById<KdsMessage>(R.id.coupon_error_state_message_label).visibility = View.GONE
            } else {
                findViewById<KdsMessage>(R.id.coupon_error_state_message_label).visibility = View.VISIBLE
            }
            findViewById<KdsMessage>(R.id.coupon_error_state_message_label).messageLabel = value?.toString() ?: ""
            // Recomputed here because hiding or showing this label can change whether the
            // container has anything left to show.
            updateMessageLabelStyles()
        }

    override var isFeedbackPositive: Boolean
        get() = findViewById<KdsMessage>(R.id.coupon_error_state_message_label).messageState == ValidationMessageState.SUCCESS
        set(value) {
            // Only SUCCESS or ERROR can be set through this property, so the getter is true only
            // after true was last set or the label already held SUCCESS.
            findViewById<KdsMessage>(R.id.coupon_error_state_message_label)
                .configureMessage(if (value) {
                    ValidationMessageState.SUCCESS
                } else {
                    ValidationMessageState.ERROR
                })
        }

    override var lastRedemptionText: CharSequence?
        get() = findViewById<KdsMessage>(R.id.last_redemption_message_label).messageTitle
        set(value) {
            // Same visibility rule as feedbackMessage: a null or blank value hides the label, and
            // null is written as an empty string.
            if (value.isNullOrBlank()) {
                findViewById<KdsMessage>(R.id.last_redemption_message_label).visibility = View.GONE
            } else {
                findViewById<KdsMessage>(R.id.last_redemption_message_label).visibility = View.VISIBLE
            }
            findViewById<KdsMessage>(R.id.last_redemption_message_label).messageLabel = value?.toString() ?: ""
            updateMessageLabelStyles()
        }

    override var lastRedemptionContentDescription: CharSequence?
        get() = findViewById<KdsMessage>(R.id.last_redemption_message_label).contentDescription
        set(value) {
            findViewById<KdsMessage>(R.id.last_redemption_message_label).contentDescription = value
        }

    override var isSpecial: Boolean
        get() = findViewById<KdsMessage>(R.id.special_coupon_message_label).isVisible
        set(value) {
            findViewById<KdsMessage>(R.id.special_coupon_message_label).isVisible = value
            updateMessageLabelStyles()
        }

    override fun setSpecialCouponOnClickListener(listener: () -> Unit) {
        // The listener is attached to the label's first message link, not to a click on the whole
        // label.
        findViewById<KdsMessage>(R.id.special_coupon_message_label).setOnMessageLink1ClickListener {
            listener.invoke()
        }
    }

    init {
        // Must run before any property is used, since every accessor finds its label among the
        // inflated children.
        inflate(context, R.layout.coupon_labels, this)
    }

    /**
     * Update the positions of the message views contained within the container.
     *
     * Don't show the container if there are no labels visible.
     */
    private fun updateMessageLabelStyles() {
        val lastMessageView: KdsMessage = findViewById(R.id.last_redemption_message_label)
        val specialCouponView: KdsMessage = findViewById(R.id.special_coupon_message_label)
        val feedbackMessageView: KdsMessage = findViewById(R.id.coupon_error_state_message_label)

        // If all three labels are hidden, for example no feedback, no redemption text and
        // isSpecial false, this view becomes GONE.
        val visible = lastMessageView.isVisible || specialCouponView.isVisible || feedbackMessageView.isVisible
        visibility = if (visible) View.VISIBLE else View.GONE

        // The labels are passed in the order last redemption, special, feedback, regardless of
        // which are visible.
        KdsMessagePositionInteractor.updateMessagePositions(
            *arrayOf(
                lastMessageView,
                specialCouponView,
                feedbackMessageView
            )
        )
    }
}
