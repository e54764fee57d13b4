package com.taltelin.mobile.coupon.list.model

/**
 * Page scope that shows products a customer can add to the cart or the list.
 */
interface AnalyticsScopeWithProducts :
    AnalyticsScopeWithAddToCart,
    AnalyticsScopeWithAddToList,
    AnalyticsScopeWithEngageModalityDrawer,
    AnalyticsScopeWithDisplayAlert
