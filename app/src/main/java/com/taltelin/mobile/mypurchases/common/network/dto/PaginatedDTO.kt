package com.taltelin.mobile.mypurchases.common.network.dto

/**
 * Base class for paginated response model.
 * @property data data content specific to the DTO
 * @property pageNo page number of the response
 * @property pageSize page size of the response
 * @property isLastPage boolean to check if the page is the last page
 */
open class PaginatedDTO<T>(
    open val data: List<T>,
    val pageNo: Int,
    val pageSize: Int,
    val isLastPage: Boolean
)
