package com.taltelin.mobile.modifyorder.ordersummary

import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.checkout.domain.FeeAdjustment
import com.taltelin.mobile.checkout.domain.TipAmountItem
import com.taltelin.mobile.modality.domain.Modality

/**
 * The order summary screen: its view shows the items, fee and tip that its presenter loads.
 */
interface OrderSummaryContract {

    interface View {
        fun displayCartItems(cartItems: List<@JvmSuppressWildcards CartItem>)

        fun updateFee(fee: Double)

        fun updateTip(tipAmountItem: TipAmountItem?)
    }

    interface Presenter {
        fun onAttach(view: View, modality: Modality, mFee: FeeAdjustment?, tip: TipAmountItem?)

        fun onDetach()

        fun getCartItems()
    }
}
