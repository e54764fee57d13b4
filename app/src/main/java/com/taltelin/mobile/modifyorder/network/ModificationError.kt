package com.taltelin.mobile.modifyorder.network

import com.taltelin.mobile.util.app.DetailItem

/**
 * Used to provide additional information about issues with the order modification.
 */
internal class ModificationError(
    detail: DetailItem
) : ModifyDetailError(detail)
