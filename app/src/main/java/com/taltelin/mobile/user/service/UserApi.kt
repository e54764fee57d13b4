/*
 * Declares a Retrofit interface for the account endpoints: sending and validating password-reset,
 * email and SMS codes, validating reset tokens, recovery options, registration, listing social
 * connections and unlinking a social account. Every method takes its inputs as path, query, body
 * or form values and returns a call object that the caller must run itself. Methods that return
 * retrofit2.Call expose only the success type, while those returning the project's Call also carry
 * a typed error body. Each method attaches fixed header values through @Headers.
 */
package com.taltelin.mobile.user.service

import com.taltelin.mobile.http.Call
import com.taltelin.mobile.oauth.domain.OAuthTokenResponse
import com.taltelin.mobile.registration.service.RegistrationRequest
import com.taltelin.mobile.registration.service.RegistrationResponse
import com.taltelin.mobile.user.service.request.AccountRecoveryOptionsRequest
import com.taltelin.mobile.user.service.request.ForgotPasswordRequest
import com.taltelin.mobile.user.service.request.ResetPasswordCodeRequest
import com.taltelin.mobile.user.service.request.ResetPasswordWithTokenRequest
import com.taltelin.mobile.user.service.request.SendEmailCodeRequest
import com.taltelin.mobile.user.service.request.SendSmsCodeRequest
import com.taltelin.mobile.user.service.request.ValidateEmailCodeRequest
import com.taltelin.mobile.user.service.request.ValidatePasswordResetTokenRequest
import com.taltelin.mobile.user.service.request.ValidateResetPasswordCodeRequest
import com.taltelin.mobile.user.service.request.ValidateSmsCodeRequest
import com.taltelin.mobile.user.service.response.AccountRecoveryOptionsResponse
import com.taltelin.mobile.user.service.response.MobileProfileErrorResponse
import com.taltelin.mobile.user.service.response.SocialConnectionsResponse
import com.taltelin.mobile.user.service.response.TokenResponse
import com.taltelin.mobile.user.service.response.ValidatePasswordResetTokenResponse
import com.taltelin.mobile.util.app.DetailsErrorResponse
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every path below except the social unlink one begins with a slash, so Retrofit resolves it
 * against the host root and drops any path segment in the base URL.
 */
interface UserApi {
    @Headers(
        "Authorization: No-Authorization",
        "X-ApplicationAuthorizationToken: MobileProfile"
    )
    /**
     * Void as the result type means only the HTTP status matters here; no response body is read.
     */
    @POST("/mobileprofile/api/v1/forgot-password/{banner}")
    fun sendForgotPasswordEmail(
        @Path("banner") banner: String,
        @Body request: ForgotPasswordRequest
    ): retrofit2.Call<Void>

    @Headers(
        "Authorization: No-Authorization",
        "X-ApplicationAuthorizationToken: MobileProfile"
    )
    /**
     * This method and the SMS variant below take the same ResetPasswordCodeRequest and differ only
     * in the path suffix.
     */
    @POST("/mobileprofile/api/v1/forgot-password-email/{banner}")
    fun sendResetPasswordEmailCode(
        @Path("banner") banner: String,
        @Body request: ResetPasswordCodeRequest
    ): retrofit2.Call<Void>

    @Headers(
        "Authorization: No-Authorization",
        "X-ApplicationAuthorizationToken: MobileProfile"
    )
    @POST("/mobileprofile/api/v1/forgot-password-sms/{banner}")
    fun sendResetPasswordSmsCode(
        @Path("banner") banner: String,
        @Body request: ResetPasswordCodeRequest
    ): retrofit2.Call<Void>

    /**
     * Unlike the forgot-password methods above, this one sends no Authorization header override,
     * only the application token header.
     */
    @Headers("X-ApplicationAuthorizationToken: MobileProfile")
    @POST("/mobileprofile/api/v1/email-code/send/{banner}")
    fun sendEmailCode(
        @Path("banner") banner: String,
        @Body request: SendEmailCodeRequest
    ): retrofit2.Call<Void>

    @Headers("X-ApplicationAuthorizationToken: MobileProfile")
    @POST("/mobileprofile/api/v1/sms-code/send/{banner}")
    fun sendSmsCode(
        @Path("banner") banner: String,
        @Body request: SendSmsCodeRequest
    ): retrofit2.Call<Void>

    @Headers("X-ApplicationAuthorizationToken: MobileProfile")
    @POST("/mobileprofile/api/v1/sms-code/validate/{banner}")
    fun validateSmsCode(
        @Path("banner") banner: String,
        @Body request: ValidateSmsCodeRequest
    ): retrofit2.Call<Void>

    @Headers("X-ApplicationAuthorizationToken: MobileProfile")
    @POST("/mobileprofile/api/v1/email-code/validate/{banner}")
    fun validateEmailCode(
        @Path("banner") banner: String,
        @Body request: ValidateEmailCodeRequest
    ): retrofit2.Call<Void>

    @Headers(
        "Authorization: No-Authorization",
        "X-ApplicationAuthorizationToken: MobileProfile"
    )
    /**
     * Version 1 of this path returns no body, so a successful reset gives the caller nothing
     * beyond the status.
     */
    @POST("/mobileprofile/api/v1/user/password/token/{banner}")
    fun resetPasswordWithToken(
        @Path("banner") banner: String,
        @Body request: ResetPasswordWithTokenRequest
    ): retrofit2.Call<Void>

    @Headers(
        "Authorization: No-Authorization",
        "X-ApplicationAuthorizationToken: MobileProfile"
    )
    /**
     * This is the same request on the v2 path, but here a success parses an OAuthTokenResponse,
     * and a failure parses a DetailsErrorResponse.
     */
    @POST("/mobileprofile/api/v2/user/password/token/{banner}")
    fun resetPasswordWithTokenWithAuthentication(
        @Path("banner") banner: String,
        @Body request: ResetPasswordWithTokenRequest
    ): Call<OAuthTokenResponse, DetailsErrorResponse>

    @Headers(
        "Authorization: No-Authorization",
        "X-ApplicationAuthorizationToken: MobileProfile"
    )
    @POST("/mobileprofile/api/v1/token/validate/{banner}")
    fun validatePasswordResetToken(
        @Path("banner") banner: String,
        @Body request: ValidatePasswordResetTokenRequest
    ): Call<ValidatePasswordResetTokenResponse, MobileProfileErrorResponse>

    @Headers(
        "Authorization: No-Authorization",
        "X-ApplicationAuthorizationToken: MobileProfile"
    )
    /**
     * The email and SMS validation methods share ValidateResetPasswordCodeRequest and both yield a
     * TokenResponse on success or a MobileProfileErrorResponse on failure.
     */
    @POST("/mobileprofile/api/v1/forgot-password-email/validate/{banner}")
    fun validateResetPasswordEmailCode(
        @Path("banner") banner: String,
        @Body request: ValidateResetPasswordCodeRequest
    ): Call<TokenResponse, MobileProfileErrorResponse>

    @Headers(
        "Authorization: No-Authorization",
        "X-ApplicationAuthorizationToken: MobileProfile"
    )
    @POST("/mobileprofile/api/v1/forgot-password-sms/validate/{banner}")
    fun validateResetPasswordSmsCode(
        @Path("banner") banner: String,
        @Body request: ValidateResetPasswordCodeRequest

    ): Call<TokenResponse, MobileProfileErrorResponse>

    @Headers(
        "Authorization: No-Authorization",
        "X-ApplicationAuthorizationToken: MobileProfile"
    )
    /**
     * This has a typed success body but no declared error type, so error bodies are left to the
     * caller to read from the raw response.
     */
    @POST("/mobileprofile/api/v1/account-recovery/{banner}")
    fun getAccountRecoveryOptions(
        @Path("banner") banner: String,
        @Body request: AccountRecoveryOptionsRequest
    ): retrofit2.Call<AccountRecoveryOptionsResponse>

    /**
     * The v1 registration call returns a RegistrationResponse, and the v2 call below posts the
     * same RegistrationRequest but expects an OAuthTokenResponse.
     */
    @Headers("X-ApplicationAuthorizationToken: MobileProfile")
    @POST("/mobileprofile/api/v1/user/{banner}")
    fun createNewUser(
        @Path("banner") banner: String,
        @Body registrationRequest: RegistrationRequest
    ): Call<RegistrationResponse, DetailsErrorResponse>

    @Headers("X-ApplicationAuthorizationToken: MobileProfile")
    @POST("/mobileprofile/api/v2/user/{banner}")
    fun createNewUserWithAuthentication(
        @Path("banner") banner: String,
        @Body registrationRequest: RegistrationRequest
    ): Call<OAuthTokenResponse, DetailsErrorResponse>

    /**
     * Both banner and userId fill path segments, and Retrofit URL-encodes them by default, so
     * reserved characters in an id cannot split the path.
     */
    @Headers("X-ApplicationAuthorizationToken: MobileProfile")
    @GET("/mobileprofile/api/v1/social-connections/{banner}/{user-id}")
    fun getSocialConnections(
        @Path("banner") banner: String,
        @Path("user-id") userId: String
    ): Call<SocialConnectionsResponse, MobileProfileErrorResponse>

    @FormUrlEncoded
    @HTTP(method = "DELETE", path = socialEndpoint, hasBody = true)
    @Headers(
        "X-ApplicationAuthorizationToken: OAuth",
        "AkamaiBotmanHeaderRequired: true"
    )
    /**
     * socialType goes in the query string, while the two actor token values travel in the
     * form-encoded request body.
     */
    fun unlinkSocial(
        @Query("socialType") socialType: String,
        @Field("actor_token") actorToken: String,
        @Field("actor_token_type") actorTokenType: String
    ): retrofit2.Call<Unit>

    companion object {
        // This must be a const val because annotation arguments have to be compile-time constants.
        // With no leading slash, it resolves relative to the base URL's path.
        const val socialEndpoint = "v1/connect/social"
    }
}
