/*
 * Gson paging model with a string offset, an integer size and a hasMore flag.
 */
package com.taltelin.mobile.shoppinglist.domain

import com.google.gson.annotations.Expose

data class Page(
    @Expose var offset: String,
    @Expose var size: Int,
    @Expose var hasMore: Boolean
)
