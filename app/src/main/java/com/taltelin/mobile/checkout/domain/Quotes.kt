/*
 * Holds the QuoteWrapper list that Gson reads through its exposed field.
 */
package com.taltelin.mobile.checkout.domain

import com.google.gson.annotations.Expose

data class Quotes(

    @Expose
    val quotes: List<QuoteWrapper>
)
