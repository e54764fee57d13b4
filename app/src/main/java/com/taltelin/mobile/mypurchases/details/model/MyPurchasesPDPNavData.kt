/*
 * Holds a product's upc, list position, analytic and a nullable order ID together.
 */
package com.taltelin.mobile.mypurchases.details.model

import com.taltelin.mobile.productcatalog.domain.ProductAnalytic

data class MyPurchasesPDPNavData(
  val upc: String,
  val position: Int,
  val analytic: ProductAnalytic,
  val orderID: String?,
)
