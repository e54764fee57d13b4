package com.taltelin.mobile.checkout.domain

import com.google.gson.annotations.Expose

/**
 * Pay now request: pays the priced session [sessionId] (its total and validation hash, as the
 * final price call returned them) with the wallet card [cardId].
 */
data class InStorePosPayNowRequest(
	@Expose
	val sessionId: String,
	@Expose
	val terminalId: String,
	@Expose
	val transactionNumber: String,
	@Expose
	val totalOrderAmount: String,
	@Expose
	val orderValidationHash: String,
	@Expose
	val cardId: String
)
