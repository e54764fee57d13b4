package com.taltelin.mobile.mypurchases.recentitems.model

import com.google.gson.annotations.SerializedName
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.mypurchases.common.network.dto.PaginatedDTO

/**
 * A wrapper for the paginated recent items.
 *
 * @property data A list of [EnrichedProduct]
 *
 * instances representing the recent items.
 */
class RecentItemsDTO(
    @SerializedName("items")
    override val data: List<EnrichedProduct>,
    pageNo: Int,
    pageSize: Int,
    isLastPage: Boolean
) : PaginatedDTO<EnrichedProduct>(data, pageNo, pageSize, isLastPage)
