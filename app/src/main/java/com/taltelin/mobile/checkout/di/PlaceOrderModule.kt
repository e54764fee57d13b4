/*
 * Adds the view models of the order review flow to the ViewModel map, one entry per class via
 * ViewModelKey. The flow covers item warnings, order and payment summaries, place order, promos
 * and tipping. NewCheckoutModule includes this module, which makes these entries visible inside
 * the checkout activity's graph.
 */
package com.taltelin.mobile.checkout.di

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.checkout.tipping.TippingViewModel
import com.taltelin.mobile.checkout.ui.itemwarningsandreview.ItemWarningAndReviewViewModel
import com.taltelin.mobile.checkout.ui.orderreview.PlaceOrderViewModel
import com.taltelin.mobile.checkout.ui.orderreview.ordersummaryreview.OrderReviewViewModel
import com.taltelin.mobile.checkout.ui.orderreview.paymentsummaryreview.PaymentReviewViewModel
import com.taltelin.mobile.checkout.ui.orderreview.promos.PromoViewModel
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
internal abstract class PlaceOrderModule {
    /**
     * Without a scope on these methods, Dagger adds no caching of its own. Each lookup defers to
     * the view model's own binding.
     */
    @Binds
    @IntoMap
    @ViewModelKey(ItemWarningAndReviewViewModel::class)
    internal abstract fun bindItemWarningAndReviewViewModel(
        itemWarningAndReviewViewModel: ItemWarningAndReviewViewModel
    ): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(OrderReviewViewModel::class)
    internal abstract fun bindOrderReviewViewModel(
        orderReviewViewModel: OrderReviewViewModel
    ): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PaymentReviewViewModel::class)
    internal abstract fun bindPaymentReviewViewModel(
        paymentReviewViewModel: PaymentReviewViewModel
    ): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PlaceOrderViewModel::class)
    internal abstract fun bindPlaceOrderViewModel(
        placeOrderViewModel: PlaceOrderViewModel
    ): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PromoViewModel::class)
    internal abstract fun bindPromoViewModel(
        promoViewModel: PromoViewModel
    ): ViewModel

    /**
     * TippingViewModel comes from the tipping package rather than ui. The key must name the same
     * class as the parameter; otherwise a lookup by TippingViewModel would yield an instance of
     * some other class.
     */
    @Binds
    @IntoMap
    @ViewModelKey(TippingViewModel::class)
    internal abstract fun bindTippingViewModel(
        tippingViewModel: TippingViewModel
    ): ViewModel
}
