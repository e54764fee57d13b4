package com.taltelin.mobile.giftcard.balance

import com.taltelin.mobile.http.Call
import com.taltelin.mobile.util.app.ErrorResponse
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * The balance of a gift card, read with its number and PIN.
 */
interface GiftCardService {

    @POST("mobilegiftcard/api/v1/balance")
    @Headers("X-ApplicationAuthorizationToken: MobileGiftCard")
    fun getGiftCardBalance(@Body balanceRequest: BalanceRequest): Call<BalanceResponse, ErrorResponse>
}
