/*
 * Wraps the error detail that handleError maps from the RESERVATION problem area.
 */
package com.taltelin.mobile.modifyorder.network

import com.taltelin.mobile.util.app.DetailItem

public class ReservationError(detail: DetailItem) : ModifyDetailError(detail)
