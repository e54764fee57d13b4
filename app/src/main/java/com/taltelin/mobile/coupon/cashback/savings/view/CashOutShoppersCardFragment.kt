/*
 * Confirmation screen for sending the cash-back balance to the shopper's card, sharing an
 * activity-scoped view model with the other cash-out screens. Once the view exists, it watches the
 * balance, wires two buttons and sends the initial analytics scenario for the confirm page.
 * Confirming logs a complete-flow scenario built from the latest observed balance, records the
 * shopper-card account type and switches to the completion page. Going back switches to the
 * landing page.
 */
package com.taltelin.mobile.coupon.cashback.savings.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.taltelin.design.components.KdsStatefulButton
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CompleteFlowComponent
import com.taltelin.mobile.coupon.cashback.savings.model.CashOutAccountType
import com.taltelin.mobile.coupon.cashback.savings.model.CashOutPage
import com.taltelin.mobile.coupon.cashback.savings.vm.CashBackCashOutViewModel
import com.taltelin.mobile.fragments.common.AbstractFragment
import javax.inject.Inject

/**
 * Class representing the fragment that displays the cash out shopper's card screen.
 */
class CashOutShoppersCardFragment : AbstractFragment() {

    /**
     * Scoped to the activity, so the balance and page state are shared with sibling fragments. The
     * injected factory is read lazily on first access.
     */
    private val cashOutViewModel: CashBackCashOutViewModel by activityViewModels { viewModelFactory }

    private var cashOutAmount: Double? = null

    private var isPayPalAvailable: Boolean = false

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun getLayoutId(): Int = R.layout.fragment_cash_out_shoppers_card

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeBalanceAmount()
        setOnClickListeners()
        cashOutViewModel.sendInitAppScenario(AnalyticsPageName.Cashout.CashoutConfirm)
    }

    private fun observeBalanceAmount() {
        cashOutViewModel.currentCashOutBalanceLiveData.observe(this) {
            cashOutAmount = it
            // A null balance counts as 0.0, so PayPal is unavailable. For example, 19.99 gives
            // false and 20.0 gives true.
            isPayPalAvailable = (cashOutAmount ?: 0.0) >= MIN_PAY_PAL_TRANSFER_AMOUNT
        }
    }

    private fun setOnClickListeners() {
        requireView().findViewById<KdsStatefulButton>(R.id.confirm_send_to_shoppers_card_btn)
            .setOnClickListener {
                // Reads the fields at click time, sending 0.0 as the amount if no balance has
                // arrived yet.
                cashOutViewModel.sendCompleteFlowScenario(
                    AnalyticsPageName.Cashout.CashoutConfirm,
                    CompleteFlowComponent.CashOutShoppersCard(
                        isPayPalAvailable,
                        cashOutViewModel.cashOutMaxValue,
                        cashOutAmount ?: 0.0
                    )
                )
                cashOutViewModel.setCashOutAccountType(CashOutAccountType.SHOPPER_CARD)
                cashOutViewModel.switchScreen(CashOutPage.CASH_OUT_COMPLETE)
            }

        requireView().findViewById<KdsStatefulButton>(R.id.back_to_cash_out_btn)
            .setOnClickListener {
                cashOutViewModel.switchScreen(CashOutPage.CASH_OUT_LANDING)
            }
    }

    companion object {
        private const val MIN_PAY_PAL_TRANSFER_AMOUNT: Double = 20.00
        fun build() = CashOutShoppersCardFragment()
    }
}
