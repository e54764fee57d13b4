/*
 * Maps tab selection to footer changes on the attached view; attachView must come before either
 * setter, since both dereference view with !!.
 */
package com.taltelin.mobile.pharmacy.refillslist.ui.pay

class RefillPaymentMethodPresenter : RefillPaymentMethodContract.Presenter {

    private var view: RefillPaymentMethodContract.View? = null

    override fun attachView(v: RefillPaymentMethodContract.View) {
        view = v
    }

    override fun setMethodPayNow() {
        view!!.showPayNowFooter(false)
    }

    override fun setMethodPayAtStore() {
        view!!.showPayAtStoreFooter()
    }
}
