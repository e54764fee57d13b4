package com.taltelin.mobile.shoppinglist.service

import com.taltelin.mobile.http.Call
import com.taltelin.mobile.shoppinglist.domain.ShoppingListResponse
import com.taltelin.mobile.shoppinglist.domain.ShoppingListV2
import com.taltelin.mobile.shoppinglist.domain.ShoppingListWrapperV2
import com.taltelin.mobile.util.app.DetailErrorResponse

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * API Interface for Shopping List Sync Service
 *
 */
interface ShoppingListApiV2 {
    /**
     * Gets all lists associated with the current user
     *
     * @return [ShoppingListV2].
     */
    @GET("/mobileatlas/v1/shopping-list/v1/shopping-lists")
    @Headers("Accept: application/json", "X-ApplicationAuthorizationToken: mobileatlas")
    fun getAllLists(): Call<ShoppingListV2, DetailErrorResponse>

    /**
     * Updates list items(s) for the specified list via the body of request object.
     *
     * @param wrapper The update request body describing the list modifications.
     * @param listId  The id of the list to update.
     */
    @Headers("X-ApplicationAuthorizationToken: mobileatlas")
    @PUT("/mobileatlas/v1/shopping-list/v1/shopping-lists/{listId}")
    fun updateListItems(
        @Body wrapper: ShoppingListWrapperV2.UpdateShoppingList?,
        @Path("listId") listId: String
    ): Call<ShoppingListResponse, DetailErrorResponse>

    /**
     * Creates a shopping list.
     */
    @Headers("X-ApplicationAuthorizationToken: mobileatlas")
    @POST("/mobileatlas/v1/shopping-list/v1/shopping-lists")
    fun createList(
        @Body wrapper: ShoppingListWrapperV2.CreateShoppingList?,
        @Header("X-Idempotency-Key") idempotencyKey: String
    ): Call<ShoppingListResponse, DetailErrorResponse>

    /**
     * Sends a delete request for the specified shopping list.
     * @param listId the shopping list id to delete.
     */
    @DELETE("/mobileatlas/v1/shopping-list/v1/shopping-lists/{listId}")
    @Headers("X-ApplicationAuthorizationToken: mobileatlas")
    fun deleteListItems(
        @Path("listId") listId: String?
    ): Call<Void, DetailErrorResponse>

    /**
     * Unlike the other endpoints, this path sits outside the /mobileatlas/v1 prefix and sends no
     * X-ApplicationAuthorizationToken header. Its leading slash makes Retrofit resolve it against
     * the host root, dropping any path in the base URL. The body comes back as a raw ResponseBody,
     * with no parsed model.
     */
    @POST("/synchronize-items")
    fun syncListItems(): Call<ResponseBody, DetailErrorResponse>
}
