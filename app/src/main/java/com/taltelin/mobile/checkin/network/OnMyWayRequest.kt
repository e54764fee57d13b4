/*
 * On-my-way request body carrying only the sub-order id.
 */
package com.taltelin.mobile.checkin.network

data class OnMyWayRequest(val subOrderId: String)
