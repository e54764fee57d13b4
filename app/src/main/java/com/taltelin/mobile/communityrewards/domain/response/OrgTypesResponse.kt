package com.taltelin.mobile.communityrewards.domain.response

import com.taltelin.mobile.communityrewards.domain.OrgType

/**
 * The organization types a search can filter by.
 */
data class OrgTypesResponse(val orgTypes: List<OrgType>? = null)
