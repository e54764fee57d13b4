package com.taltelin.mobile.rewards.domain

/**
 * Which fuel month's transactions to list: the current one, the previous one, or both.
 */
enum class TransactionCollection {
    PRIMARY,
    SECONDARY,
    ALL
}
