package com.taltelin.mobile.mypurchases.common.model

/**
 * Contains the subtotal amount and tax amount that can be refunded for a cancel and refund
 * purchase. The total amount which can be refunded is calculated by adding the refund
 * subtotal and refund tax values.
 *
 * @property subtotal  refunded subtotal amount for cancel and refund purchases
 * @property tax       refunded tax amount for cancel and refund purchases
 */
data class RefundSummary(val subtotal: Double, val tax: Double) {
    /**
     * Fixed at construction, not recomputed; subtotal 10.5 and tax 0.5 give a total of 11.0.
     */
    val total: Double = subtotal + tax
}
