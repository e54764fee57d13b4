/*
 * Pairs a title string resource with a message string resource for each way starting a
 * modification can fail; the first two entries share one title.
 */
package com.taltelin.mobile.modifyorder.network

import com.taltelin.mobile.R

public enum class ModifyStartErrorType(public val titleId: Int, public val messageId: Int) {

    CannotModifyOrder(R.string.my_purchases_cannot_modify_title, R.string.my_purchases_cannot_modify_callout),
    AnotherOrderIsBeingModified(R.string.my_purchases_cannot_modify_title, R.string.my_purchases_modify_error_already_modifying_order),
    GenericError(R.string.checkout_login_generic_error_title, R.string.http_response_error_try_again)
}
