/*
 * Wraps one inflated stateful button and turns a four-value coupon call-to-action state into the
 * button's text and style. Setting the state property runs that mapping again. The loading,
 * indicator, enabled and click members pass straight through to the same button, which is looked
 * up by id on every access. The layout must be inflated before any of these members touch the
 * button, and the init block does this.
 */
package com.taltelin.mobile.coupon.list.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.taltelin.design.components.KdsButtonStyle
import com.taltelin.design.components.KdsStatefulButton
import com.taltelin.mobile.enrichedproductcatalog.R

class CouponActionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs) {

    /**
     * Current call-to-action state; setting it updates the button's text and style.
     */
    var currentCouponState: CouponCtaState = CouponCtaState.UNCLIPPED
        set(value) {
            field = value
            updateCouponActionButton()
        }

    init {
        // Inflation comes first because every member finds the button by id. The refresh after it
        // is needed because the property initializer above sets the backing field without running
        // its setter, so UNCLIPPED's clip text and FAVORABLE style are only applied here.
        inflate(context, R.layout.coupon_action, this)
        updateCouponActionButton()
    }

    var isLoading: Boolean
        get() = findViewById<KdsStatefulButton>(R.id.coupon_action_button).isLoading
        set(value) { findViewById<KdsStatefulButton>(R.id.coupon_action_button).isLoading = value }

    var indicatorMode: Boolean
        get() = findViewById<KdsStatefulButton>(R.id.coupon_action_button).indicatorMode
        set(value) {
            findViewById<KdsStatefulButton>(R.id.coupon_action_button).indicatorMode = value
        }

    var enabledState: Boolean
        get() = findViewById<FrameLayout>(R.id.coupon_action_button).isEnabled
        set(value) {
            // Enabling goes through setEnabledState, while the getter reads isEnabled back from
            // the same view id.
            findViewById<KdsStatefulButton>(R.id.coupon_action_button).setEnabledState(value)
        }

    /**
     * Super is not called, so the listener is attached only to the inner button and not to this
     * container.
     */
    override fun setOnClickListener(onClickListener: OnClickListener?) {
        findViewById<KdsStatefulButton>(R.id.coupon_action_button).setOnClickListener(onClickListener)
    }

    private fun updateCouponActionButton() {
        // Each branch sets both text and style, so every state fully replaces the previous look.
        // For example, going from CLIPPED to UNAUTHENTICATED swaps the unclip text and
        // DESTRUCTIVE_SECONDARY style for the login text and PRIMARY style.
        when (currentCouponState) {
            CouponCtaState.UNCLIPPED -> {
                findViewById<KdsStatefulButton>(R.id.coupon_action_button)
                    .setKdsButtonText(context.getString(R.string.coupon_action_clip))
                findViewById<KdsStatefulButton>(R.id.coupon_action_button)
                    .kdsButtonStyle = KdsButtonStyle.FAVORABLE
            }
            CouponCtaState.CLIPPED -> {
                findViewById<KdsStatefulButton>(R.id.coupon_action_button)
                    .setKdsButtonText(context.getString(R.string.coupon_action_unclip))
                findViewById<KdsStatefulButton>(R.id.coupon_action_button)
                    .kdsButtonStyle = KdsButtonStyle.DESTRUCTIVE_SECONDARY
            }
            CouponCtaState.UNAUTHENTICATED -> {
                findViewById<KdsStatefulButton>(R.id.coupon_action_button)
                    .setKdsButtonText(context.getString(R.string.common_item_detail_login))
                findViewById<KdsStatefulButton>(R.id.coupon_action_button)
                    .kdsButtonStyle = KdsButtonStyle.PRIMARY
            }
            CouponCtaState.REGISTER_CARD -> {
                findViewById<KdsStatefulButton>(R.id.coupon_action_button)
                    .setKdsButtonText(context.getString(R.string.coupon_action_register_card))
                findViewById<KdsStatefulButton>(R.id.coupon_action_button)
                    .kdsButtonStyle = KdsButtonStyle.PRIMARY
            }
        }
    }

    companion object {
        enum class CouponCtaState{
            UNAUTHENTICATED,
            CLIPPED,
            UNCLIPPED,
            REGISTER_CARD
        }
    }
}
