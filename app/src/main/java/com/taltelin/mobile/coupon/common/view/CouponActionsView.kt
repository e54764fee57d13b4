package com.taltelin.mobile.coupon.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.taltelin.design.components.KdsButtonStyle
import com.taltelin.design.components.KdsStatefulButton
import com.taltelin.mobile.R
import com.taltelin.mobile.coupon.common.model.CouponActionState
import com.taltelin.mobile.ui.util.ListenerUtils

/**
 * The view used to implement the actions section of a coupon.
 */
class CouponActionsView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs), ViewWithCouponActions, ViewWithQualifyingProductActions, ViewWithDealLoaded {

    /**
     * Flag to track whether an action is pending.
     */
    private var actionPending = false

    /**
     * Whether the action button is in a pending state.
     * We're in a pending state if the pendingText is being displayed.
     */
    override var isPending: Boolean
        get() = findViewById<TextView>(R.id.coupon_clip_pending).visibility == View.VISIBLE
        set(value) {
            // Showing the pending text moves accessibility focus to the actions only when it
            // follows a tap on the action button. Hiding it never moves focus.
            findViewById<TextView>(R.id.coupon_clip_pending).isVisible = value
            if (value) {
                conditionallyRequestActionFocus()
            }
        }

    /**
     * The text displayed when the action button is in the pending state.
     * @see isPending
     */
    override var pendingText: CharSequence?
        get() = findViewById<TextView>(R.id.coupon_clip_pending).text
        set(value) {
            findViewById<TextView>(R.id.coupon_clip_pending).text = value
        }

    /**
     * Used to determine if the action button is visible.
     */
    override var isActionVisible: Boolean
        get() = findViewById<KdsStatefulButton>(R.id.coupon_action_button).isVisible
        set(value) {
            findViewById<KdsStatefulButton>(R.id.coupon_action_button).isVisible = value
        }

    /**
     * Used to determine if the action button is enabled.
     */
    override var isActionEnabled: Boolean
        get() = findViewById<KdsStatefulButton>(R.id.coupon_action_button).isEnabled
        set(value) {
            findViewById<KdsStatefulButton>(R.id.coupon_action_button).setEnabledState(value)
        }

    /**
     * Indicates whether the action button should display in indicator mode.
     */
    override var isActionIndicatorMode: Boolean
        get() = findViewById<KdsStatefulButton>(R.id.coupon_action_button).indicatorMode
        set(value) {
            findViewById<KdsStatefulButton>(R.id.coupon_action_button).indicatorMode = value
        }

    /**
     * Used to determine if the action button is holding a loading animation instead of text.
     */
    override var isActionLoading: Boolean
        get() = findViewById<KdsStatefulButton>(R.id.coupon_action_button).isLoading
        set(value) {
            findViewById<KdsStatefulButton>(R.id.coupon_action_button).isLoading = value
        }

    /**
     * Used to update the action button state.
     */
    override var actionState: CouponActionState = CouponActionState.Unclipped.Standard
        set(value) {
            field = value
            // The state supplies a string resource id for the label and its own button style. The
            // content description is updated with them so screen readers match the visible text.
            findViewById<KdsStatefulButton>(R.id.coupon_action_button).kdsButtonText = context.getString(value.text)
            findViewById<KdsStatefulButton>(R.id.coupon_action_button).kdsButtonStyle = value.buttonStyle
            setAccessibility(value)
        }

    /**
     * Used to determine if the deal loaded visual state is active.
     */
    override var isDealLoadedVisible: Boolean
        get() = findViewById<View>(R.id.coupon_deal_loaded).isVisible
        set(value) {
            findViewById<View>(R.id.coupon_deal_loaded).isVisible = value
            if (value) {
                conditionallyRequestActionFocus()
            }
        }

    /**
     * Used to determine if the shop all items secondary action button is visible.
     */
    override var isShopAllItemsVisible: Boolean
        get() = findViewById<KdsStatefulButton>(R.id.coupon_action_shop_all_items).isVisible
        set(value) {
            findViewById<KdsStatefulButton>(R.id.coupon_action_shop_all_items).isVisible = value
        }

    /**
     * Used to determine if the shop all items secondary action button is enabled.
     */
    override var isShopAllItemsEnabled: Boolean
        get() = findViewById<KdsStatefulButton>(R.id.coupon_action_shop_all_items).isEnabled
        set(value) {
            findViewById<KdsStatefulButton>(R.id.coupon_action_shop_all_items).setEnabledState(value)
        }

    /**
     * Used to determine if the shop all items secondary action button is showing a loading animation.
     */
    override var isShopAllItemsLoading: Boolean
        get() = findViewById<KdsStatefulButton>(R.id.coupon_action_shop_all_items).isLoading
        set(value) {
            findViewById<KdsStatefulButton>(R.id.coupon_action_shop_all_items).isLoading = value
        }

    /**
     * Used to set style for the shop all items secondary action button.
     */
    override var shopAllItemsStyle: KdsButtonStyle
        get() = findViewById<KdsStatefulButton>(R.id.coupon_action_shop_all_items).kdsButtonStyle
        set(value) {
            findViewById<KdsStatefulButton>(R.id.coupon_action_shop_all_items).kdsButtonStyle = value
        }

    /**
     * Used to set text for the shop all items secondary action button.
     */
    override var shopAllItemsText: CharSequence?
        get() = findViewById<KdsStatefulButton>(R.id.coupon_action_shop_all_items).kdsButtonText
        set(value) {
            // The button takes a String, and null stays null rather than becoming empty text.
            findViewById<KdsStatefulButton>(R.id.coupon_action_shop_all_items).kdsButtonText = value?.toString()
        }

    /**
     * Every property reads the inflated children through findViewById, so the layout must be
     * inflated before any property is used. The actionState initializer writes the backing field
     * without running its setter, so the button label and description stay as inflated until
     * actionState is first assigned.
     */
    init {
        inflate(context, R.layout.coupon_actions, this)
    }

    /**
     * Consumes the flag set by a tap on the action button, so focus moves at most once per tap, on
     * the first pending or deal-loaded display after it. Posting defers the focus request until
     * the current visibility change has been handled. The focused event lets screen readers
     * announce the new state.
     */
    private fun conditionallyRequestActionFocus() {
        if (actionPending) {
            this.actionPending = false
            findViewById<ConstraintLayout>(R.id.coupon_action_container).post {
                findViewById<ConstraintLayout>(R.id.coupon_action_container).requestFocus()
                findViewById<ConstraintLayout>(R.id.coupon_action_container)
                    .sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            }
        }
    }

    override fun setActionOnClickListener(listener: () -> Unit) {
        ListenerUtils.setSafeOnClickListener(findViewById<KdsStatefulButton>(R.id.coupon_action_button)) {
            listener.invoke()
            // Set after the listener returns, so a pending or deal-loaded state shown
            // synchronously inside the listener does not request focus. Only a later update does.
            actionPending = true
        }
    }

    override fun setShopAllItemsOnClickListener(listener: () -> Unit) {
        findViewById<KdsStatefulButton>(R.id.coupon_action_shop_all_items).setOnClickListener {
            listener.invoke()
        }
    }

    /**
     * Sets the accessibility label for the action button based on the state of that button.
     * @param state CouponActionState for the current button state.
     */
    private fun setAccessibility(state: CouponActionState) {
        // Subtypes such as Unclipped.Standard match their parent's branch, so each group of states
        // shares one description.
        when (state) {
            is CouponActionState.Unclipped ->
                findViewById<KdsStatefulButton>(R.id.coupon_action_button).contentDescription =
                    context.getString(
                        R.string.clip_coupon_button_accessibility
                    )
            is CouponActionState.Clipped ->
                findViewById<KdsStatefulButton>(R.id.coupon_action_button).contentDescription =
                    context.getString(
                        R.string.unclip_coupon_button_accessibility
                    )
            is CouponActionState.Unauthenticated ->
                findViewById<KdsStatefulButton>(R.id.coupon_action_button).contentDescription =
                    context.getString(
                        R.string.please_sign_in_button_accessibility
                    )
            is CouponActionState.NoLoyaltyCard ->
                findViewById<KdsStatefulButton>(R.id.coupon_action_button).contentDescription =
                    context.getString(
                        R.string.register_card_button_accessibility
                    )
        }
    }
}
