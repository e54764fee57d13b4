package com.taltelin.mobile.giftcard.balance

import com.taltelin.mobile.util.app.ApplicationException

/**
 * exception type for when fetching gift card balance fails.
 */
class GiftCardsServiceException(
    message: String?,
    val endpoint: String?,
    val responseCode: Int?
) : ApplicationException(message)
