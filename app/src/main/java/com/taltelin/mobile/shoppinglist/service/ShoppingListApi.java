package com.taltelin.mobile.shoppinglist.service;

import com.taltelin.mobile.http.Call;
import com.taltelin.mobile.shoppinglist.domain.ShoppingList;
import com.taltelin.mobile.shoppinglist.service.json.ShoppingListItemsModification;
import com.taltelin.mobile.util.app.DetailErrorResponse;

import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * API interface of the first shopping list service: the lists of the customer for a banner, and
 * the changes to their items.
 */
public interface ShoppingListApi {

	/**
	 * All lists of the customer, as raw JSON read by AllShoppingListsJsonParser.
	 */
	@Headers("X-ApplicationAuthorizationToken: MobileShoppingList")
	@GET("/mobileshoppinglist/api/v1/shopping-lists/{banner}")
	Call<ResponseBody, DetailErrorResponse> getAllLists(@Path("banner") String banner,
			@Query("includeItems") boolean includeItems);

	@Headers("X-ApplicationAuthorizationToken: MobileShoppingList")
	@POST("/mobileshoppinglist/api/v1/shopping-lists/{banner}")
	Call<ShoppingList, DetailErrorResponse> createList(
			@Body ShoppinglistWebServiceAdapter.ShoppingListWrapper wrapper, @Path("banner") String banner);

	@Headers("X-ApplicationAuthorizationToken: MobileShoppingList")
	@PUT("/mobileshoppinglist/api/v1/shopping-lists/{banner}/{listId}")
	Call<ResponseBody, DetailErrorResponse> updateListItems(
			@Body ShoppinglistWebServiceAdapter.ShoppingListWrapper wrapper, @Path("banner") String banner,
			@Path("listId") String listId);

	@Headers("X-ApplicationAuthorizationToken: MobileShoppingList")
	@DELETE("/mobileshoppinglist/api/v1/shopping-lists/{banner}/{listId}")
	Call<Void, DetailErrorResponse> deleteListItems(@Path("banner") String banner,
			@Path("listId") String listId);

	/**
	 * Sends the added, updated and deleted items of a list; the answer, read by
	 * ShoppingListSyncJsonParser, holds the list as the service has it.
	 */
	@Headers("X-ApplicationAuthorizationToken: MobileShoppingList")
	@POST("/mobileshoppinglist/api/v1/shopping-lists/{banner}/{listId}/items")
	Call<ResponseBody, DetailErrorResponse> syncListItems(@Body ShoppingListItemsModification itemsModification,
			@Path("banner") String banner, @Path("listId") String listId);
}
