/*
 * Declares the wallet endpoints as a Retrofit interface. Each method returns the app's Call, typed
 * with a success body and a BaseDetailErrorResponse error body. Every request sends the fixed
 * MobileWallet application token header.
 */
package com.taltelin.mobile.checkout.payment

import com.taltelin.mobile.http.Call
import com.taltelin.mobile.util.app.BaseDetailErrorResponse
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

/**
 * The wallet: the payment cards of a customer profile.
 */
interface WalletService {

    /** One card, or the default card when [cardId] is empty. */
    @GET("mobilewallet/api/v1/wallet/{profileId}/card/{cardId}")
    @Headers("X-ApplicationAuthorizationToken: MobileWallet")
    fun getPaymentCard(
        @Path("profileId") profileId: String,
        @Path("cardId") cardId: String
    ): Call<CardResponse, BaseDetailErrorResponse>

    /**
     * The profile's cards, together with the URLs of the pages that add and edit a card.
     */
    @GET("mobilewallet/api/v1/wallet/{profileId}/cards")
    @Headers("X-ApplicationAuthorizationToken: MobileWallet")
    fun getPaymentCards(
        @Path("profileId") profileId: String
    ): Call<PaymentCardsResponse, BaseDetailErrorResponse>

    /**
     * Success carries no body (Void); PaymentCards reports the cardId instead.
     */
    @DELETE("mobilewallet/api/v1/wallet/{profileId}/card/{cardId}")
    @Headers("X-ApplicationAuthorizationToken: MobileWallet")
    fun deleteCard(
        @Path("profileId") profileId: String,
        @Path("cardId") cardId: String
    ): Call<Void, BaseDetailErrorResponse>
}
