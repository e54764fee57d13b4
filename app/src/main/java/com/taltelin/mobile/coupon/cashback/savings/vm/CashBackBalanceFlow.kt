/*
 * Wraps the repository's balance flow so each item is mapped by CashBackBalanceCollector. Every
 * collect starts a fresh upstream collection.
 */
package com.taltelin.mobile.coupon.cashback.savings.vm

import com.taltelin.mobile.coupon.cashback.savings.model.CashBackDisplayBalance
import com.taltelin.mobile.savings.balance.model.SavingsBalance

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
internal class CashBackBalanceFlow(
    private val upstream: Flow<SavingsBalance>,
    val viewModel: SavingsCenterCashBackViewModel
) : Flow<CashBackDisplayBalance> {
    override suspend fun collect(collector: FlowCollector<CashBackDisplayBalance>) {
        // Passes itself so the collector can reach viewModel for strings and state.
        upstream.collect(CashBackBalanceCollector(collector, this))
    }
}
