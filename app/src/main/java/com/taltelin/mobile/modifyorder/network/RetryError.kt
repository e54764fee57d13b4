/*
 * Wraps the error detail that handleError maps from the RETRY problem area.
 */
package com.taltelin.mobile.modifyorder.network

import com.taltelin.mobile.util.app.DetailItem

public class RetryError(detail: DetailItem) : ModifyDetailError(detail)
