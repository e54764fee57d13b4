/*
 * Retrofit declarations for the validation service: one call checks an address on its own, and the
 * other checks it against a modality such as delivery. Both post JSON with the AddressValidation
 * token header.
 */
package com.taltelin.mobile.addressbook.service

import com.taltelin.mobile.addressbook.domain.AddressEligibilityRequest
import com.taltelin.mobile.addressbook.domain.AddressEligibilityResponse
import com.taltelin.mobile.addressbook.domain.AddressNested
import com.taltelin.mobile.addressbook.domain.AddressValidationResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Retrofit interface of the address validation service.
 */
interface AddressValidationApi {

    @POST("/atlas/v1/address/validate")
    @Headers("X-ApplicationAuthorizationToken: AddressValidation")
    fun isAddressValid(@Body address: AddressNested): Call<AddressValidationResponse>

    /**
     * The body nests the address twice, as address.address, beside modalityType.
     */
    @POST("/atlas/v1/address/eligibility")
    @Headers("X-ApplicationAuthorizationToken: AddressValidation")
    fun isAddressValidForModality(@Body request: AddressEligibilityRequest): Call<AddressEligibilityResponse>
}
