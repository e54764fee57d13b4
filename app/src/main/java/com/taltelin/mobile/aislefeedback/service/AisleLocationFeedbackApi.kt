package com.taltelin.mobile.aislefeedback.service

import com.taltelin.mobile.aislefeedback.domain.AisleLocationFeedback
import com.taltelin.mobile.http.Call
import com.taltelin.mobile.util.app.ErrorResponse

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Api to submit aisle location feedback to the server
 */
interface AisleLocationFeedbackApi {
    /**
     * POSTs the location feedback to the server
     *
     * @param banner : location's banner
     * @param body The customer feedback
     *
     * @return The api call to trigger
     */
    @POST("/mobilecommunications/api/v1/aisle-feedback/{banner}")
    @Headers("X-ApplicationAuthorizationToken: MobileCommunications")
    fun AisleLocationFeedbackApi(
        @Path("banner") banner: String,
        @Body body: AisleLocationFeedback
    ): Call<Void, ErrorResponse>
}
