/*
 * Wraps the error detail that handleError maps from the STORE problem area.
 */
package com.taltelin.mobile.modifyorder.network

import com.taltelin.mobile.util.app.DetailItem

public class StoreError(detail: DetailItem) : ModifyDetailError(detail)
