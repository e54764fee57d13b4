/*
 * Declares three POST endpoints, each with the banner as a path segment and the same application
 * token header. Retrofit sends the given request object as the serialized body.
 */
package com.taltelin.mobile.communications.service

import com.taltelin.mobile.communications.domain.OptInRequest
import com.taltelin.mobile.communications.domain.OptInStatusRequest
import com.taltelin.mobile.communications.domain.OptInStatusResponse
import com.taltelin.mobile.communications.domain.TaltelinPayEmailRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Retrofit interface of the mobile communications service: text message opt-ins and Taltelin Pay
 * e-mails.
 */
interface MobileCommunicationsApi {

    /**
     * The status lookup is a POST because it carries a body, which Retrofit does not allow on a
     * GET; the reply is parsed into OptInStatusResponse.
     */
    @POST("/mobilecommunications/api/v1/opt-in/status/{banner}")
    @Headers("X-ApplicationAuthorizationToken: MobileCommunications")
    fun getOptInStatus(
        @Path("banner") banner: String,
        @Body optInStatusRequest: OptInStatusRequest
    ): Call<OptInStatusResponse>

    /**
     * This call and sendTaltelinPayEmail return Call<Void>, so only the response status matters
     * and no body is read.
     */
    @POST("/mobilecommunications/api/v1/opt-in/{banner}")
    @Headers("X-ApplicationAuthorizationToken: MobileCommunications")
    fun optIn(
        @Path("banner") banner: String,
        @Body optInRequest: OptInRequest
    ): Call<Void>

    @POST("/mobilecommunications/api/v1/taltelin-pay/email/{banner}")
    @Headers("X-ApplicationAuthorizationToken: MobileCommunications")
    fun sendTaltelinPayEmail(
        @Path("banner") banner: String,
        @Body taltelinPayEmailRequest: TaltelinPayEmailRequest
    ): Call<Void>
}
