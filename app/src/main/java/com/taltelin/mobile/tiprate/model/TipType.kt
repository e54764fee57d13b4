package com.taltelin.mobile.tiprate.model

/**
 * How a tip choice is given: a dollar amount, a fraction of the order total, or an amount the
 * customer types.
 */
enum class TipType {
    Dollar,
    Percent,
    Other
}
