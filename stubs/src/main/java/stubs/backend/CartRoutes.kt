/*
 * Stand-in for the app's backend: the user's basket (read, and synced from the app's adds, changes
 * and removals, with quantities held to the product's limits) and the "did you forget"
 * recommendations drawn from what the user bought before.
 */
package stubs.backend

import com.google.gson.JsonObject

internal fun BackendStandInServer.cartRoutes() {
    val d = data

    route("GET", "/mobilecart/api/v3/basket") { r -> d.basketJson(r, r.requireUser().basket) }

    // The app's changes since its last sync; a body with an orderId changes the basket of that order's modification.
    route("POST", "/mobilecart/api/v3/basketSync") { r ->
        val user = r.requireUser()
        val orderId = r.json.get("orderId")?.asString
        val changes = if (orderId != null) r.json.getAsJsonObject("cart") ?: JsonObject() else r.json
        val basket = if (orderId != null) {
            val order = d.orders[orderId]?.takeIf { it.user === user } ?: throw Failure(404, "No such order.")
            d.modifications[order.orderId] ?: throw Failure(409, "The order is not being changed.")
        } else user.basket
        d.syncBasket(basket, changes)
        d.basketJson(r, basket)
    }

    route("POST", "/mobileatlas/v1/product-recommendations/did-you-forget", ErrorStyle.DETAIL) { r ->
        val carts = r.json.getAsJsonArray("carts") ?: throw Failure(400, "carts is required.", "carts")
        val favourites = d.favourites(r.user)
        mapOf("data" to mapOf("didYouForget" to mapOf("carts" to carts.map { element ->
            val cart = element.asJsonObject
            val inCart = cart.getAsJsonArray("upcs")?.map { it.asString }.orEmpty().toSet()
            mapOf("id" to cart.get("id")?.asString, "recommendations" to favourites.filter { it.upc !in inCart }.take(6)
                .mapIndexed { i, p -> mapOf("upc" to p.upc, "position" to i + 1, "productPlacementId" to "did-you-forget-${p.upc}") })
        })))
    }
}

/** The store a user shops: the one of the active modality, else the preferred one. */
internal fun BackendData.shoppingStore(user: User): StoreSeed =
    store(user.modalityDestinations[user.activeModality]) ?: store(user.preferredStore) ?: stores.first()

private fun limit(product: ProductSeed) = if (product.alcohol) 6 else 20

/** Applies the adds, patches and removes of a sync request to a basket. */
internal fun BackendData.syncBasket(basket: Basket, changes: JsonObject) {
    val stamp = iso(now())
    var changed = false
    fun list(name: String) = changes.getAsJsonArray(name)?.map { it.asJsonObject }.orEmpty()
    fun text(item: JsonObject, name: String) = item.get(name)?.takeIf { !it.isJsonNull }?.asString
    fun findItem(item: JsonObject): BasketItem? =
        basket.items[text(item, "itemId")] ?: basket.items.values.firstOrNull { it.upc == text(item, "upc") && it.itemType == (text(item, "itemType") ?: "PICKUP") }

    for (item in list("removeItems")) {
        findItem(item)?.let { basket.items.remove(it.itemId); changed = true }
    }
    for (item in list("addItems") + list("patchItems")) {
        val product = product(text(item, "upc")) ?: findItem(item)?.let { product(it.upc) } ?: continue
        val quantity = (item.get("quantity")?.asInt ?: 1).coerceIn(1, limit(product))
        val existing = findItem(item)
        if (existing != null) {
            existing.quantity = quantity
            existing.allowSubstitutes = item.get("allowSubstitutes")?.asBoolean ?: existing.allowSubstitutes
            existing.specialInstructions = text(item, "specialInstructions") ?: existing.specialInstructions
            existing.actionedTime = text(item, "actionedTime") ?: stamp
        } else {
            val id = nextId("item")
            basket.items[id] = BasketItem(
                id, product.upc, quantity, text(item, "itemType") ?: "PICKUP", item.get("allowSubstitutes")?.asBoolean ?: true,
                text(item, "specialInstructions"), text(item, "createdDate") ?: stamp, text(item, "actionedTime") ?: stamp
            )
        }
        changed = true
    }
    if (changed) basket.version++
}

/** A basket as CartSyncResponse reads it: each item is the product with its basket fields. */
internal fun BackendData.basketJson(r: Request, basket: Basket): Map<String, Any?> {
    val user = r.requireUser()
    val store = shoppingStore(user)
    return mapOf(
        "profileId" to user.profileId, "basketId" to basket.basketId, "name" to "FULFILLABLE", "eTag" to basket.eTag,
        "items" to basket.items.values.mapNotNull { item ->
            product(item.upc)?.let {
                productJson(it, store, user, r.baseUrl) + mapOf(
                    "itemId" to item.itemId, "quantity" to item.quantity, "itemType" to item.itemType,
                    "allowSubstitutes" to item.allowSubstitutes, "specialInstructions" to item.specialInstructions,
                    "eTag" to basket.eTag, "actionedTime" to item.actionedTime, "createdDate" to item.createdDate, "syncAction" to 0
                )
            }
        }
    )
}
