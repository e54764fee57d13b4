package com.taltelin.mobile.commons.domains

import com.google.gson.annotations.Expose

/**
 * Pojo class holding a list of products
 * @param items list of products
 */
data class CouponUPCProductWrapper(@Expose var items: List<EnrichedProduct>?)
