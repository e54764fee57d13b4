package com.taltelin.mobile.customerprofile.service

import com.taltelin.mobile.customer.profile.contract.CustomerProfileContract
import com.taltelin.mobile.customer.profile.contract.PersonalInformationContract
import com.taltelin.mobile.customerprofile.domain.request.AdvertisingPreferenceRequest
import com.taltelin.mobile.customerprofile.domain.request.NewEmailRequest
import com.taltelin.mobile.customerprofile.domain.response.AdvertisingPreferenceErrorResponse
import com.taltelin.mobile.customerprofile.domain.response.EmailAvailableErrorResponse
import com.taltelin.mobile.customerprofile.domain.response.EmailExistsResponse
import com.taltelin.mobile.http.Call
import com.taltelin.mobile.oauth.domain.OAuthTokenResponse
import com.taltelin.mobile.user.domain.MappedGUID
import com.taltelin.mobile.user.domain.UserEmailPreference
import com.taltelin.mobile.user.service.request.EmailSubscriptionUpdate
import com.taltelin.mobile.user.service.request.UpdatePasswordRequest
import com.taltelin.mobile.user.service.response.MobileProfileErrorResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit service for the customer profile API.
 */
interface CustomerProfileApi {

    /**
     * Get call to fetch customer profile info.
     *
     * @return [CustomerProfileContract] response
     */
    @GET("/mobileprofile/api/v1/profile/{banner}")
    @Headers("X-ApplicationAuthorizationToken: MobileProfile",
        "AkamaiBotmanHeaderRequired: true")
    /**
     * The leading slash makes Retrofit resolve this path from the base URL's host, dropping any
     * path the base URL carries. Both static headers go on every call, and banner is URL-encoded
     * into the path segment. The endpoints below follow the same pattern.
     * updatePersonalInformation alone returns a plain retrofit2.Call instead of the two-type Call.
     */
    fun getCustomerProfile(@Path("banner") bannerKey: String):
        Call<CustomerProfileContract, MobileProfileErrorResponse>

    /**
     * Get call to fetch customer profile info.
     *
     * @return [CustomerProfileContract] response
     */
    @GET("/mobileprofile/api/v1/profile/{banner}")
    @Headers(
        "X-ApplicationAuthorizationToken: MobileProfile", "AkamaiBotmanHeaderRequired: true",
        "BasicAuthProvided: true", "LogOutExclusion: true"
    )
    /**
     * Same endpoint and response type as getCustomerProfile. It differs in the two extra static
     * headers and in the entries of authenticationHeader. Retrofit sends each map entry as a
     * request header for this call only, alongside the static ones. A null key or value in the map
     * makes Retrofit throw when the request is built.
     */
    fun getCustomerProfileForLogin(
        @Path("banner") bannerKey: String,
        @HeaderMap headers: Map<String, String>
    ): Call<CustomerProfileContract, MobileProfileErrorResponse>

    /**
     * Get call to fetch mapped guid for the specific account
     */
    @GET("/mobileprofile/api/v1/mappedguid/{banner}")
    @Headers("X-ApplicationAuthorizationToken: MobileProfile")
    fun getMappedGUID(@Path("banner") banner: String):
        Call<MappedGUID, MobileProfileErrorResponse>

    /**
     * Get calls to fetch customer's email preference.
     *
     * @return [UserEmailPreference.UserEmailPreferenceWrapper] response
     */
    @GET("/mobileprofile/api/v1/email-preferences/{banner}/{division}")
    @Headers("X-ApplicationAuthorizationToken: MobileProfile")
    fun getSubscriptions(
        @Path("banner") bannerKey: String,
        @Path("division") division: String
    ): Call<UserEmailPreference.UserEmailPreferenceWrapper, MobileProfileErrorResponse>

    /**
     * Checks if email is available.
     *
     * @return Whether or not the email is available.
     */
    @GET("/mobileprofile/api/v1/emailAvailable/{banner}")
    @Headers("X-ApplicationAuthorizationToken: MobileProfile")
    fun isEmailAvailable(
        @Path("banner") bannerKey: String,
        @Query("emailAddress") emailAddress: String
    ): Call<EmailExistsResponse, EmailAvailableErrorResponse>

    /**
     * Updates the user's email address.
     */
    @PUT("/mobileprofile/api/v1/user/email/{banner}")
    @Headers("X-ApplicationAuthorizationToken: MobileProfile")
    fun updateEmailAddress(
        @Path("banner") bannerKey: String,
        @Body request: NewEmailRequest
    ): Call<Void, MobileProfileErrorResponse>

    /**
     * Updates the user's email address with email verification.
     */
    @PUT("/mobileprofile/api/v2/user/email/{banner}")
    @Headers("X-ApplicationAuthorizationToken: MobileProfile")
    fun updateEmailAddressWithVerification(
        @Path("banner") banner: String,
        @Body emailAddressRequest: NewEmailRequest
    ): Call<Void, MobileProfileErrorResponse>

    /**
     * Update the user's password based on user authentication token.
     */
    @PUT("/mobileprofile/api/v2/user/password/{banner}")
    @Headers("X-ApplicationAuthorizationToken: MobileProfile")
    fun updatePasswordWithAuthentication(
        @Path("banner") bannerKey: String,
        @Body request: UpdatePasswordRequest
    ): Call<OAuthTokenResponse, MobileProfileErrorResponse>

    /**
     * Update the user's personal information.
     */
    @POST("/mobileprofile/api/v1/personal-information/{banner}")
    @Headers("X-ApplicationAuthorizationToken: MobileProfile")
    fun updatePersonalInformation(
        @Path("banner") bannerKey: String,
        @Body request: PersonalInformationContract
    ): retrofit2.Call<Void>

    /**
     * Update the user's email subscriptions.
     */
    @POST("/mobileprofile/api/v1/email-preferences/{banner}")
    @Headers("X-ApplicationAuthorizationToken: MobileProfile")
    fun updateSubscriptions(
        @Path("banner") bannerKey: String,
        @Body update: EmailSubscriptionUpdate
    ): Call<Void, MobileProfileErrorResponse>

    /**
     * POST call to opt out of or in to personalised ads for authenticated user.
     */
    @POST("/mobileprofile/api/v1/communicationPreferences/{banner}")
    @Headers("X-ApplicationAuthorizationToken: MobileProfile")
    fun updatePBAPChoice(
        @Path("banner") banner: String,
        @Body advertisingPreferences: AdvertisingPreferenceRequest
    ): Call<Void, AdvertisingPreferenceErrorResponse>
}
