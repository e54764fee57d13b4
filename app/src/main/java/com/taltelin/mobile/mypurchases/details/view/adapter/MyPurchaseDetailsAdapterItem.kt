package com.taltelin.mobile.mypurchases.details.view.adapter

/**
 * A row of the purchase details list: a package header or an order line.
 */
interface MyPurchaseDetailsAdapterItem
