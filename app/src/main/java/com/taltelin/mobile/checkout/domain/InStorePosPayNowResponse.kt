package com.taltelin.mobile.checkout.domain

import com.google.gson.annotations.Expose

/**
 * POS pay now response
 */
data class InStorePosPayNowResponse(
	@Expose
	val totalOrderAmount: String = "",
	@Expose
	val totalDiscounts: String = "",
	@Expose
	val taxAmount: String = "",
	@Expose
	val correlationId: String = "",
	@Expose
	val sessionId: String = "",
	@Expose
	val terminalId: String = "",
	@Expose
	val transactionNumber: String = "",
	@Expose
	val payNowId: String = "",
	@Expose
	val orderedItems: List<PosItem> = listOf()
)
