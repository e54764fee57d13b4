/*
 * Base for errors built from a DetailItem, whose title and messages fill the ModifyError fields.
 */
package com.taltelin.mobile.modifyorder.network

import com.taltelin.mobile.util.app.DetailItem

sealed class ModifyDetailError(
    val detail: DetailItem
) : ModifyError(
    userFacingTitle = detail.userFacingTitle,
    userFacingMessage = detail.userFacingMessage,
    errorMessage = detail.errorMessage
)
