/*
 * Wraps a single inflated stateful button for a shop-all-items action and turns a two-value state
 * into the button's style. Loading, text, enabled and click handling pass through to that button.
 * The state setter restyles the button at once. The init block applies the default SECONDARY style
 * after inflating, because the property initializer does not run the setter.
 */
package com.taltelin.mobile.coupon.list.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.taltelin.design.components.KdsButtonStyle
import com.taltelin.design.components.KdsStatefulButton
import com.taltelin.mobile.R

/**
 * Wraps the KdsStatefulButton used for the "shop all items" action and exposes
 * only its loading, text, enabled and style state.
 */
class CouponShopAllItemsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs) {

    var shopAllItemsState: ShopAllItemsState = ShopAllItemsState.SECONDARY_ACTION
        set(value) {
            field = value
            updateShopAllItemsView()
        }

    init {
        inflate(context, R.layout.coupon_shop_all_items, this)
        updateShopAllItemsView()
    }

    override fun setOnClickListener(onClickListener: OnClickListener?) {
        // The listener is registered on both this container and the inner button, so clicks that
        // reach either view run the same listener.
        super.setOnClickListener(onClickListener)
        findViewById<KdsStatefulButton>(R.id.coupons_shop_all_items_btn)
            .setOnClickListener(onClickListener)
    }

    var isLoading: Boolean
        get() = findViewById<KdsStatefulButton>(R.id.coupons_shop_all_items_btn).isLoading
        set(value) {
            findViewById<KdsStatefulButton>(R.id.coupons_shop_all_items_btn)
                .isLoading = value
        }

    /**
     * Text is set directly and is not tied to shopAllItemsState, so changing the state keeps
     * whatever text was last assigned.
     */
    var text: String?
        get() = findViewById<KdsStatefulButton>(R.id.coupons_shop_all_items_btn)
            .kdsButtonText
        set(value) {
            findViewById<KdsStatefulButton>(R.id.coupons_shop_all_items_btn)
                .kdsButtonText = value
        }

    var isButtonEnabled: Boolean
        get() = findViewById<FrameLayout>(R.id.coupons_shop_all_items_btn).isEnabled
        set(value) {
            findViewById<KdsStatefulButton>(R.id.coupons_shop_all_items_btn)
                .setEnabledState(value)
        }

    companion object {
        enum class ShopAllItemsState {
            PRIMARY_ACTION,
            SECONDARY_ACTION,
        }
    }

    private fun updateShopAllItemsView() {
        // Only the style changes with state: PRIMARY_ACTION gives PRIMARY, and SECONDARY_ACTION
        // gives SECONDARY.
        when (shopAllItemsState) {
            ShopAllItemsState.PRIMARY_ACTION -> {
                findViewById<KdsStatefulButton>(R.id.coupons_shop_all_items_btn)
                    .kdsButtonStyle = KdsButtonStyle.PRIMARY
            }
            ShopAllItemsState.SECONDARY_ACTION -> {
                findViewById<KdsStatefulButton>(R.id.coupons_shop_all_items_btn)
                    .kdsButtonStyle = KdsButtonStyle.SECONDARY
            }
        }
    }
}
