/*
 * Declares the Retrofit calls to the order history service. Every method returns an unexecuted
 * Call and sends the same fixed application header. Orders are addressed by order number. A
 * receipt is addressed by five path segments, the values a receipt summary carries, and its image
 * lives under the same path plus /image.
 */
package com.taltelin.mobile.mypurchases.common.network

import com.taltelin.mobile.mypurchases.common.model.Receipt
import com.taltelin.mobile.mypurchases.common.network.dto.PurchaseDetailsDTO
import com.taltelin.mobile.mypurchases.common.network.dto.PurchaseHistoryDTO
import com.taltelin.mobile.mypurchases.common.network.dto.ReceiptHistoryDTO
import com.taltelin.mobile.mypurchases.receiptimage.model.ReceiptImage

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The order history service: online orders (with their details, and cancelling one) and the
 * receipts of purchases made with the card.
 */
interface MyPurchasesApi {

    /**
     * The leading slash makes Retrofit resolve each path from the host root of the base URL,
     * dropping any path the base URL has.
     */
    @Headers("X-ApplicationAuthorizationToken: MobileOrderHistory")
    @GET("/mobileorderhistory/api/v1/orders")
    fun getOrders(): Call<PurchaseHistoryDTO>

    @Headers("X-ApplicationAuthorizationToken: MobileOrderHistory")
    @GET("/mobileorderhistory/api/v1/orders/{orderNo}")
    fun getOrderDetails(@Path("orderNo") orderNo: String): Call<PurchaseDetailsDTO>

    /**
     * The response body is left raw, because the interactor only checks whether the status is
     * successful.
     */
    @Headers("X-ApplicationAuthorizationToken: MobileOrderHistory")
    @POST("/mobileorderhistory/api/v1/orders/{orderNo}/cancel")
    fun cancelOrder(@Path("orderNo") orderNo: String): Call<ResponseBody>

    /**
     * pageNo and pageSize become query parameters, for example pageNo=2&pageSize=20 when the
     * interactor passes its page size.
     */
    @Headers("X-ApplicationAuthorizationToken: MobileOrderHistory")
    @GET("/mobileorderhistory/api/v1/receipts")
    fun getReceipts(@Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int): Call<ReceiptHistoryDTO>

    @Headers("X-ApplicationAuthorizationToken: MobileOrderHistory")
    @GET("/mobileorderhistory/api/v1/receipts/{divisionNumber}/{storeNumber}/{terminalNumber}/{date}/{transactionId}")
    fun getReceipt(
        @Path("divisionNumber") divisionNumber: String,
        @Path("storeNumber") storeNumber: String,
        @Path("terminalNumber") terminalNumber: String,
        @Path("date") date: String,
        @Path("transactionId") transactionId: String
    ): Call<Receipt>

    @Headers("X-ApplicationAuthorizationToken: MobileOrderHistory")
    @GET("/mobileorderhistory/api/v1/receipts/{divisionNumber}/{storeNumber}/{terminalNumber}/{date}/{transactionId}/image")
    fun getReceiptImage(
        @Path("divisionNumber") divisionNumber: String,
        @Path("storeNumber") storeNumber: String,
        @Path("terminalNumber") terminalNumber: String,
        @Path("date") date: String,
        @Path("transactionId") transactionId: String
    ): Call<ReceiptImage>
}
