/*
 * Wraps the error detail that handleError maps from the UPC problem area.
 */
package com.taltelin.mobile.modifyorder.network

import com.taltelin.mobile.util.app.DetailItem

public class UpcError(detail: DetailItem) : ModifyDetailError(detail)
