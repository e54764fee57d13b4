/*
 * Models the three states of a cash out: loaded content, an error carrying a type string, and
 * loading.
 */
package com.taltelin.mobile.savings.cashout.api.model

import com.taltelin.mobile.savings.balance.api.model.SavingsBalanceContract

/**
 * Model for Cash Back balance.
 */
sealed class CashOutBalance {
    /**
     * The base returns null, so only Error and Loading give a definite answer, since Content does
     * not override it.
     */
    open fun isLoading(): Boolean? = null

    data class Content(
        val amount: String,
        val redemptionDetails: SavingsBalanceContract?
    ) : CashOutBalance()

    data class Error(val type: String) : CashOutBalance() {
        override fun isLoading(): Boolean { return false }
    }

    object Loading : CashOutBalance() {
        override fun isLoading(): Boolean { return true }
    }
}
