/*
 * Wraps Quotes under a data field, the top level Gson parses.
 */
package com.taltelin.mobile.checkout.domain

import com.google.gson.annotations.Expose

data class QuotesResponse(

    @Expose
    val data: Quotes
)
