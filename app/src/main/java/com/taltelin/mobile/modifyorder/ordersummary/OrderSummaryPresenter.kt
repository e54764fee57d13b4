/*
 * Shows the modifiable basket for a modality, along with a fee and tip, on an attached view.
 * onAttach stores the view, modality and fee, starts loading cart items, then pushes the fee and
 * tip. onDetach clears the view, so any later results are dropped. Because modality is lateinit,
 * getCartItems must not run before onAttach.
 */
package com.taltelin.mobile.modifyorder.ordersummary

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.checkout.domain.FeeAdjustment
import com.taltelin.mobile.checkout.domain.TipAmountItem
import com.taltelin.mobile.modality.domain.Modality
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class OrderSummaryPresenter @Inject constructor(private val cartHelper: CartHelper) :
  OrderSummaryContract.Presenter {

  private var view: OrderSummaryContract.View? = null
  private lateinit var modality: Modality
  private var feeAdjustment: FeeAdjustment? = null

  override fun onAttach(
    view: OrderSummaryContract.View,
    modality: Modality,
    mFee: FeeAdjustment?,
    tip: TipAmountItem?
  ) {
    this.view = view
    this.modality = modality
    this.feeAdjustment = mFee
    getCartItems()
    updateFee()
    view.updateTip(tip)
  }

  override fun onDetach() {
    this.view = null
  }

  override fun getCartItems() {
    // The coroutine is not tied to the view, so it can finish after onDetach, when the view?. call
    // does nothing.
    GlobalScope.launch(Dispatchers.Main) {
      cartHelper.getCartItemList(
        modality,
        BasketType.MODIFIABLE,
        null
      ).let {
        // An empty basket leaves the view's current items untouched.
        if (it.isNotEmpty()) {
          view?.displayCartItems(it)
        }
      }
    }
  }

  private fun updateFee() {
    // With a null fee the view gets no fee update. Otherwise finalPrice is used when a promotion
    // exists, and regularPrice is used if not.
    feeAdjustment?.run {
      if (isPromotionExists()) {
        view?.updateFee(finalPrice)
      } else {
        view?.updateFee(regularPrice)
      }
    }
  }
}
