/*
 * Declares the Retrofit endpoints for reading modality preferences, setting the active modality
 * and looking up modality options. Every endpoint is a POST that sends a JSON Accept header and a
 * fixed application token header. Each returns a Call typed with its success contract and
 * ALayerErrorResponse for errors, and ModalityService runs these calls synchronously.
 */
package com.taltelin.mobile.modality.api

import com.google.gson.JsonObject
import com.taltelin.mobile.error.ALayerErrorResponse
import com.taltelin.mobile.http.Call
import com.taltelin.mobile.modality.domain.ModalityPutRequest
import com.taltelin.mobile.modality.domain.contract.DataContract
import com.taltelin.mobile.modality.domain.contract.OptionsDataContract

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * API endpoint for interaction with the modality domain
 */
interface ModalityApi {

    /**
     * Sends no body, and the success body is a DataContract that holds the current preferences.
     */
    @POST("mobileatlas/v1/modality/preferences")
    @Headers("Accept: application/json", "X-ApplicationAuthorizationToken: mobileatlas")
    fun getModalityPreferences(): Call<DataContract, ALayerErrorResponse>

    @POST("mobileatlas/v1/modality/preferences/setActiveModality")
    @Headers("Accept: application/json", "X-ApplicationAuthorizationToken: mobileatlas")
    fun updateModalityPreferences(@Body modalityRequest: ModalityPutRequest)
            : Call<DataContract, ALayerErrorResponse>

    /**
     * The caller builds the free-form JsonObject body, which here carries either an address postal
     * code or a locationId.
     */
    @POST("mobileatlas/v1/modality/options")
    @Headers("Accept: application/json", "X-ApplicationAuthorizationToken: mobileatlas")
    fun getModalityOptions(@Body jsonBody: JsonObject)
            : Call<OptionsDataContract, ALayerErrorResponse>

}
