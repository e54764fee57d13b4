package com.taltelin.mobile.communityrewards.domain.response

import com.taltelin.mobile.communityrewards.domain.Npo

/**
 * The non-profits that matched a search.
 */
data class NposResponse(val npoList: List<Npo>? = null)
