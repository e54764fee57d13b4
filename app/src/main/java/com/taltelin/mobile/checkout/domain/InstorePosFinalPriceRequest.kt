package com.taltelin.mobile.checkout.domain

import com.google.gson.annotations.Expose

/**
 * Final price request payload
 */
data class InstorePosFinalPriceRequest(
	@Expose
	val items: List<PosSubOrderItem>,
	@Expose
	val sessionId: String,
	@Expose
	val loyaltyId: String
)
