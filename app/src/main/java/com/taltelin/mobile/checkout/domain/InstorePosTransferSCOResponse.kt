/*
 * Holds the session ID read back in reply to a transfer request.
 */
package com.taltelin.mobile.checkout.domain

import com.google.gson.annotations.Expose

data class InstorePosTransferSCOResponse(

        @Expose
        val sessionId: String
)
