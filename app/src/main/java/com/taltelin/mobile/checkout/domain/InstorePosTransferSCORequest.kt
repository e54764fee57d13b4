/*
 * Bundles the sub-order items, session ID, loyalty ID and target terminal ID for a transfer
 * request, and every field is required.
 */
package com.taltelin.mobile.checkout.domain

import com.google.gson.annotations.Expose

data class InstorePosTransferSCORequest(

        @Expose
        val items: List<PosSubOrderItem>,

        @Expose
        val sessionId: String,

        @Expose
        val loyaltyId: String,

        @Expose
        val transferTerminalId: String
)
