package com.taltelin.mobile.pharmacy.refillslist.ui.pay

/**
 * The payment step of the refill checkout (pay now or at the store) and what drives it.
 */
interface RefillPaymentMethodContract {

    interface View {
        fun enablePayNowContinue(enabled: Boolean)
        fun showPayNowFooter(hidden: Boolean)
        fun showPayAtStoreFooter()
        fun hidePayNowFooter(hidden: Boolean)
        fun showCheckoutAlert()
        fun hideCheckoutAlert()
    }

    interface Presenter {
        fun attachView(v: View)
        fun setMethodPayNow()
        fun setMethodPayAtStore()
    }
}
