package com.taltelin.mobile.modifyorder.network

import com.taltelin.mobile.util.app.DetailItem

/**
 * Used to provide additional information about issues with the checkout fees.
 */
internal class FeesError(detail: DetailItem) : ModifyDetailError(detail)
