package com.taltelin.mobile.esbg.interactors

import com.taltelin.mobile.checkout.domain.InStorePosPayNowRequest
import com.taltelin.mobile.checkout.domain.InStorePosPayNowResponse
import com.taltelin.mobile.http.Call
import com.taltelin.mobile.util.app.BaseDetailErrorResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Pays a priced Scan, Bag & Go session with a wallet card.
 */
interface SbgPayNowApi {
    @POST("mobilecheckout/api/v1/pos/pay-now")
    fun posPayNow(@Body request: InStorePosPayNowRequest): Call<InStorePosPayNowResponse, BaseDetailErrorResponse>
}
