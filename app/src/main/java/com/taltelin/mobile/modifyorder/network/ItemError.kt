package com.taltelin.mobile.modifyorder.network

import com.taltelin.mobile.util.app.DetailItem

/**
 * Used to provide additional information about items.
 */
internal class ItemError(detail: DetailItem) : ModifyDetailError(detail)
