/*
 * Turns each savings balance from the upstream flow into a display balance and forwards it to the
 * downstream collector. Strings, currency formatting and banner data come from the view model held
 * by the owning flow. The sign-in check runs before the state checks, so a user known to be signed
 * out sees the login prompt whatever the balance state is. Each upstream item produces exactly one
 * downstream item or throws.
 */
package com.taltelin.mobile.coupon.cashback.savings.vm

import com.taltelin.design.components.KdsButtonStyle
import com.taltelin.mobile.R
import com.taltelin.mobile.coupon.cashback.savings.model.CashBackDisplayBalance
import com.taltelin.mobile.savings.balance.model.SavingsBalance

import kotlin.NoWhenBranchMatchedException

import kotlinx.coroutines.flow.FlowCollector

internal class CashBackBalanceCollector(
    private val downstream: FlowCollector<CashBackDisplayBalance>,
    private val source: CashBackBalanceFlow
) : FlowCollector<SavingsBalance> {
    /**
     * Suspends until the downstream emit returns, so a slow consumer also holds back the upstream
     * collection.
     */
    override suspend fun emit(it: SavingsBalance) {
        downstream.emit(
            when {
                // The comparison is to false, so a null value, which is what the field holds
                // before any refreshAuthentication post arrives, falls through to the state
                // branches. For example, a null value with a Content balance produces the cash-out
                // card.
                source.viewModel.isUserAuthenticated.value == false -> CashBackDisplayBalance.Loaded(
                    state = it,
                    message = source.viewModel.applicationContext.getString(
                        R.string.coupon_cash_back_balance_unauthenticated
                    ),
                    actionText = source.viewModel.applicationContext.getString(
                        R.string.common_login
                    )
                )
                // Loading carries no state, message or action, so it maps to the shared Loading
                // object.
                it is SavingsBalance.Loading -> CashBackDisplayBalance.Loading
                // This is the only branch that sets a button style, and the only one that formats
                // an amount, built from the balance's currency and total.
                it is SavingsBalance.Content -> CashBackDisplayBalance.Loaded(
                    state = it,
                    message = source.viewModel.cashBackBalanceStringBuilder
                        .buildBalanceString(it.currency, it.total),
                    action = KdsButtonStyle.FAVORABLE_SECONDARY,
                    actionText = source.viewModel.applicationContext.getString(
                        R.string.coupon_cash_back_balance_cash_out
                    )
                )
                // The banner's loyalty card program name is put into the message, and this branch
                // asks for the larger size_128 image.
                it is SavingsBalance.Error.NoLoyaltyCard -> CashBackDisplayBalance.Loaded(
                    state = it,
                    message = source.viewModel.applicationContext.getString(
                        R.string.coupon_cash_back_balance_no_card,
                        source.viewModel.taltelinBanner.loyaltyCardProgramName
                    ),
                    actionText = source.viewModel.applicationContext.getString(
                        R.string.coupon_action_register_card
                    ),
                    imageSize = R.dimen.size_128
                )
                it is SavingsBalance.Error.Unauthenticated -> CashBackDisplayBalance.Loaded(
                    state = it,
                    message = source.viewModel.applicationContext.getString(
                        R.string.coupon_cash_back_balance_unauthenticated
                    ),
                    actionText = source.viewModel.applicationContext.getString(
                        R.string.common_login
                    )
                )
                // The action is a refresh, and isAction2Clickable copies the error's own isLoading
                // flag.
                it is SavingsBalance.Error.GenericError -> CashBackDisplayBalance.Loaded(
                    state = it,
                    message = source.viewModel.applicationContext.getString(
                        R.string.coupon_cash_back_balance_error
                    ),
                    actionText = source.viewModel.applicationContext.getString(
                        R.string.common_refresh
                    ),
                    imageContentDescription = true,
                    isAction2Clickable = it.isLoading
                )
                else -> throw NoWhenBranchMatchedException()
            }
        )
    }
}
