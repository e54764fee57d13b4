/*
 * Wraps the error detail that handleError maps from the PAYMENT problem area.
 */
package com.taltelin.mobile.modifyorder.network

import com.taltelin.mobile.util.app.DetailItem

public class PaymentError(detail: DetailItem) : ModifyDetailError(detail)
