/*
 * Builds the checkout tip choices from the gratuity suggestions and the currently stored tip, then
 * publishes them with the order total through a single-delivery LiveData. Picking a tip logs an
 * analytics event with the previous tip, the chosen item and the order total, then stores the new
 * amount.
 */
package com.taltelin.mobile.checkout.tipping

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.taltelin.mobile.checkout.domain.ClickListCheckout
import com.taltelin.mobile.checkout.domain.TipAmountItem
import com.taltelin.mobile.viewmodel.SingleLiveEvent
import javax.inject.Inject

class TippingViewModel @Inject constructor(
    private val clicklistCheckout: ClickListCheckout,
    private val tippingAnalyticsManager: TippingAnalyticsManager
) : ViewModel() {

    private val tipsLD = SingleLiveEvent<TippingData>()
    internal val tipsLiveData: LiveData<TippingData>
        get() = tipsLD

    /**
     * The posted list always has a zero-tip item first, then each suggestion, then a custom item.
     * With suggestions 2.0 and 3.0 and a stored tip of 4.5, nothing matches, so the custom item is
     * selected and carries 4.5. With a stored tip of 0.0, only the first item is selected.
     */
    fun getTipAmounts() {
        tippingAnalyticsManager.fireInitApp()

        val gratuity = clicklistCheckout.getNewGratuity()
        val tips = ArrayList<TipAmountItem>()
        tips.add(TipAmountItem(0.0, 0, false, false, true))
        tips[0].isSelected = clicklistCheckout.getNewTipAmount() == 0.0
        // Custom applies only to a positive tip that matches no suggestion, so a zero tip selects
        // the leading item instead.
        var isCustomSelected =
            !gratuity.gratuitySuggestion.suggestions.any { it.amount == clicklistCheckout.getNewTipAmount() } && clicklistCheckout.getNewTipAmount() > 0.0

        for (t in gratuity.gratuitySuggestion.suggestions) {
            t.isSelected = t.amount == clicklistCheckout.getNewTipAmount() && !isCustomSelected
            tips.add(t)
        }
        tips.add(
            TipAmountItem(
                if (isCustomSelected) clicklistCheckout.getNewTipAmount() else 0.0, 0,
                isCustomSelected, "", true, false
            )
        )
        tipsLD.postValue(TippingData(tips, clicklistCheckout.getOrderTotal()))
    }

    fun selectSuggestedTipAmount(tipAmount: TipAmountItem) {
        // This is read before setNewTipAmount, so analytics receives the tip that was in force
        // before this choice.
        val previousTipAmount = clicklistCheckout.getNewTipAmount()
        val totalAmount = clicklistCheckout.getOrderTotal()
        tippingAnalyticsManager.fireSubmitTip(tipAmount, previousTipAmount, totalAmount)
        clicklistCheckout.setNewTipAmount(
            tipAmount.amount
        )
    }

    /**
     * maxAmount is filled with the order total.
     */
    data class TippingData(val tips: List<TipAmountItem>, val maxAmount: Double)
}
