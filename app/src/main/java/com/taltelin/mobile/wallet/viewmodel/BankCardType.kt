package com.taltelin.mobile.wallet.viewmodel

/**
 * The kinds of bank cards offered on the payment and rewards cards page.
 */
enum class BankCardType {
    CREDIT,
    DEBIT
}
