/*
 * Stand-in for the app's backend: the user's shopping lists (list, create, rename, delete) and
 * their items (adds, updates and deletes synced from the app), in both list service versions the
 * app calls.
 */
package stubs.backend

import com.google.gson.JsonObject
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

private val LIST_DATE: DateTimeFormatter = DateTimeFormatter.ofPattern("MMM d, yyyy H:mm:ss", Locale.US)

internal fun BackendStandInServer.shoppingListRoutes() {
    val d = data
    val v1 = "/mobileshoppinglist/api/v1/shopping-lists/{banner}"
    val v2 = "/mobileatlas/v1/shopping-list/v1/shopping-lists"

    fun list(user: User, id: String?): ShoppingListState = user.lists.firstOrNull { it.id == id } ?: throw Failure(404, "No such list.", "listId")

    fun create(user: User, name: String?): ShoppingListState {
        val trimmed = name?.trim().orEmpty()
        if (trimmed.isEmpty() || trimmed.length > 50) throw Failure(400, "A list name has 1 to 50 characters.", "ListName")
        if (user.lists.any { it.name.equals(trimmed, ignoreCase = true) }) throw Failure(409, "You already have a list named $trimmed.", "ListName")
        return ShoppingListState(d.nextId("list"), trimmed, now(), user.lists.isEmpty()).also { user.lists.add(it) }
    }

    fun rename(user: User, list: ShoppingListState, name: String?) {
        val trimmed = name?.trim().orEmpty()
        if (trimmed.isEmpty() || trimmed.length > 50) throw Failure(400, "A list name has 1 to 50 characters.", "ListName")
        if (user.lists.any { it !== list && it.name.equals(trimmed, ignoreCase = true) }) throw Failure(409, "You already have a list named $trimmed.", "ListName")
        list.name = trimmed
        list.modified = now()
        list.version++
    }

    fun delete(user: User, list: ShoppingListState) {
        if (user.lists.size == 1) throw Failure(400, "You need at least one list.", "listId")
        user.lists.remove(list)
        if (list.isDefault) user.lists[0].isDefault = true
    }

    route("GET", v1, ErrorStyle.DETAIL) { r ->
        d.requireBanner(r.path("banner"))
        r.requireUser().lists.map { listJson(d, it, false) }
    }
    route("POST", v1, ErrorStyle.DETAIL) { r ->
        d.requireBanner(r.path("banner"))
        // the app reads the created list with its plain Gson, whose dates are ISO 8601
        Reply(201, listJson(d, create(r.requireUser(), r.json.get("ListName")?.asString), true))
    }
    route("PUT", "$v1/{listId}", ErrorStyle.DETAIL) { r ->
        val user = r.requireUser()
        val list = list(user, r.path("listId"))
        rename(user, list, r.json.get("ListName")?.asString)
        listJson(d, list, false)
    }
    route("DELETE", "$v1/{listId}", ErrorStyle.DETAIL) { r ->
        val user = r.requireUser()
        delete(user, list(user, r.path("listId")))
        null
    }

    // Item changes: each add, update and delete gets a result (an error when refused), and the
    // answer holds the list's items as they now are.
    route("POST", "$v1/{listId}/items", ErrorStyle.DETAIL) { r ->
        val list = list(r.requireUser(), r.path("listId"))
        fun changes(name: String) = r.json.getAsJsonArray(name)?.map { it.asJsonObject }.orEmpty()
        val results = ArrayList<Map<String, Any?>>()
        for (add in changes("Adds")) {
            val upc = add.nonEmpty("Upc")
            val product = upc?.let { d.product(it) }
            val name = add.nonEmpty("Name") ?: product?.description
            results += when {
                upc != null && product == null -> error("No product has UPC $upc.")
                name.isNullOrBlank() -> error("An item needs a name.")
                else -> {
                    val existing = list.items.firstOrNull { product != null && it.upc == product.upc }
                    if (existing != null) {
                        existing.quantity += add.get("Quantity")?.asInt ?: 1
                    } else {
                        list.items += ListItem(
                            d.nextId("listitem"), product?.upc, name, (add.get("Quantity")?.asInt ?: 1).coerceAtLeast(1),
                            add.get("CheckedStatus")?.asBoolean ?: false, add.nonEmpty("Comments"),
                            product?.let { d.categoryId(it.category).toLong() } ?: add.get("CategoryId")?.asLong ?: 0,
                            add.nonEmpty("Source") ?: if (product != null) "ItemCatalog" else "CustomerDefined",
                            product?.let { "${r.baseUrl}/images/product/${it.upc}.png" } ?: add.nonEmpty("ImageFileURI"),
                            add.get("weeklyAdInfo")?.takeIf { !it.isJsonNull }
                        )
                    }
                    ok()
                }
            }
        }
        for (update in changes("Updates")) {
            val item = list.items.firstOrNull { it.id == update.nonEmpty("Id") }
            results += if (item == null) error("No such item.") else {
                update.get("Quantity")?.asInt?.let { item.quantity = it.coerceAtLeast(1) }
                update.get("CheckedStatus")?.asBoolean?.let { item.checked = it }
                update.nonEmpty("Comments")?.let { item.comments = it }
                update.nonEmpty("Name")?.takeIf { it.isNotBlank() && item.upc == null }?.let { item.name = it }
                ok()
            }
        }
        for (delete in changes("Deletes")) {
            results += if (list.items.removeIf { it.id == delete.nonEmpty("Id") }) ok() else error("No such item.")
        }
        list.modified = now()
        list.version++
        mapOf("items" to list.items.map { itemJson(d, it) }, "results" to results)
    }

    // All the lists in one page (the call asks for no paging), as its meta says.
    route("GET", v2, ErrorStyle.DETAIL) { r ->
        val lists = r.requireUser().lists
        mapOf("data" to mapOf("shoppingLists" to lists.map { listJson(d, it, true) }),
            "meta" to mapOf("shoppingLists" to mapOf("page" to mapOf("offset" to "0", "size" to lists.size, "hasMore" to false))))
    }
    route("POST", v2, ErrorStyle.DETAIL) { r ->
        val list = create(r.requireUser(), r.json.get("name")?.asString)
        Reply(201, mapOf("data" to mapOf("shoppingLists" to listJson(d, list, true))))
    }
    // A rename must name the version it read; an older one is refused with 409.
    route("PUT", "$v2/{listId}", ErrorStyle.DETAIL) { r ->
        val user = r.requireUser()
        val list = list(user, r.path("listId"))
        if (r.json.get("versionKey")?.asString != list.version.toString()) throw Failure(409, "The list changed since it was read.", "versionKey")
        rename(user, list, r.json.get("name")?.asString)
        mapOf("data" to mapOf("shoppingLists" to listJson(d, list, true)))
    }
    route("DELETE", "$v2/{listId}", ErrorStyle.DETAIL) { r ->
        val user = r.requireUser()
        delete(user, list(user, r.path("listId")))
        null
    }
    route("POST", "/synchronize-items", ErrorStyle.DETAIL) { r ->
        mapOf("lists" to r.requireUser().lists.map { mapOf("listId" to it.id, "itemCount" to it.items.size, "versionKey" to it.version.toString()) })
    }
}

private fun ok(): Map<String, Any?> = mapOf("error" to null)

private fun error(message: String): Map<String, Any?> = mapOf("error" to message)

private fun JsonObject.nonEmpty(name: String): String? = text(name)?.takeIf { it.isNotEmpty() }

private fun time(time: LocalDateTime) = mapOf("timezone" to "UTC", "value" to iso(time))

/** A list as ShoppingList reads it; the first list service version writes its dates its own way. */
private fun listJson(d: BackendData, list: ShoppingListState, isoDates: Boolean): Map<String, Any?> = mapOf(
    "Id" to list.id, "Name" to list.name, "SyncTime" to if (isoDates) iso(list.modified) else LIST_DATE.format(list.modified),
    "DefaultList" to list.isDefault, "ItemCount" to list.items.size, "bannerName" to d.banner, "created" to time(list.created),
    "modified" to time(list.modified), "versionKey" to list.version.toString(), "modifiedBy" to "app", "activeList" to list.isDefault
)

/** An item as the app's list item reader reads it: every text present. */
private fun itemJson(d: BackendData, item: ListItem): Map<String, Any?> = mapOf(
    "Id" to item.id, "Upc" to item.upc.orEmpty(), "Name" to item.name, "ProductName" to (d.product(item.upc)?.description ?: item.name),
    "Quantity" to item.quantity, "CheckedStatus" to item.checked, "Comments" to item.comments.orEmpty(), "CategoryId" to item.categoryId,
    "Source" to item.source, "ImageFileURI" to item.imageUrl.orEmpty(), "SmallImageFileURI" to item.imageUrl.orEmpty(),
    "weeklyAdInfo" to item.weeklyAdInfo
)
