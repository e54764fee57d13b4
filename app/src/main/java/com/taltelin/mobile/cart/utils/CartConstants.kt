/*
 * Holds fixed message strings for cart operations, covering an unsupported service operation, sync
 * errors, unknown sync actions and unauthorized sync attempts.
 */
package com.taltelin.mobile.cart.utils

object CartConstants {
    const val CART_ACTION_INTENT_SERVICE_DOESNT_SUPPORT_THIS_OPERATION =
        "CartActionIntentService doesn't support this operation."
    const val ERROR_WHILE_PERFORMING_SYNC = "Error while performing sync"
    const val UNKNOWN_SYNC_ACTION = "Unknown sync action"
    const val USER_NOT_AUTHORIZED_WHILE_PERFORMING_SYNC =
        "User not authorized while performing sync"
}
