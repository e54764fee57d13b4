/*
 * Stand-in for the app's backend: the product catalog (products by UPC, keyword and category search
 * with facets, sorting and paging, suggestions, categories, sale items, favourites,
 * recommendations, substitutes, coupon products and product validation), over the products of the
 * data, priced and stocked for the store the call names.
 */
package stubs.backend

import java.util.UUID

internal fun BackendStandInServer.productRoutes() {
    val d = data

    // Products by UPC: the UPCs of the body that the catalog knows; none known is a 404.
    route("POST", "/mobileproduct/api/v3/product/info", ErrorStyle.DETAIL) { r ->
        val store = d.storeFor(r.q("division"), r.q("store"), r.user)
        val found = r.jsonArray.mapNotNull { d.product(it.asString) }
        if (found.isEmpty()) throw Failure(404, "No product has those UPCs.", "upcs")
        mapOf("items" to found.map { d.productJson(it, store, r.user, r.baseUrl) })
    }

    route("GET", "/mobileproduct/api/v3/discovery/search", ErrorStyle.DETAILS) { r -> d.search(r, r.q("q").orEmpty(), r.q("tax"), "SEARCH") }
    route("GET", "/mobileproduct/api/v2/discovery/category/search", ErrorStyle.PLAIN) { r -> d.search(r, "", r.q("tax"), "SEARCH") }
    route("GET", "/mobileproduct/api/v2/espot/search", ErrorStyle.DETAILS) { r -> d.search(r, (r.q("query") ?: r.q("q")).orEmpty(), r.q("tax"), r.q("filterTarget") ?: "SEARCH") }

    // Products with a word that starts with each typed word, best match first.
    route("GET", "/mobileproduct/api/v3/discovery/suggest", ErrorStyle.PLAIN) { r ->
        val term = r.q("q").orEmpty().trim().lowercase()
        if (term.isEmpty()) throw Failure(400, "q is required.")
        val store = d.storeFor(r.q("division"), r.q("store"), r.user)
        val typed = term.split(Regex("[^a-z0-9']+")).filter { it.isNotEmpty() }
        val matches = d.products.filter { p -> typed.all { t -> d.words(p).any { it.startsWith(t) } } }
            .sortedBy { it.description.lowercase().indexOf(term).let { i -> if (i < 0) 99 else i } }.take(8)
        mapOf("items" to matches.map { d.productJson(it, store, r.user, r.baseUrl) }, "metadata" to mapOf("totalCount" to matches.size, "id" to UUID.randomUUID().toString()))
    }

    route("GET", "mobileatlas/v1/search/v1/suggestions", ErrorStyle.ATLAS) { r ->
        val term = r.q("filter.query").orEmpty().trim().lowercase()
        d.store(r.q("filter.locationId")) ?: throw Failure(404, "No such store.")
        val terms = (d.products.map { it.description } + d.products.map { it.brand } + d.products.map { it.category }).distinct()
        mapOf("suggestions" to if (term.isEmpty()) emptyList() else terms.filter { it.lowercase().contains(term) }.sortedBy { it.lowercase().indexOf(term) }.take(8))
    }

    route("GET", "/mobileproduct/api/v1/search-categories", ErrorStyle.PLAIN) { r ->
        d.storeFor(r.q("division"), r.q("store"), r.user)
        val departments = d.seed.departments.map { mapOf("name" to it.name, "id" to it.id, "imageUrl" to "${r.baseUrl}/images/department/${it.id}.png") }
        val categories = d.seed.departments.flatMap { dep -> dep.categories.map { mapOf("name" to it, "id" to d.categoryId(it).toString(), "imageUrl" to "${r.baseUrl}/images/category/${d.categoryId(it)}.png") } }
        mapOf("primaryCategories" to departments, "allCategories" to departments + categories)
    }

    // Sale (yellow tag) items: the products on promotion, in stock at the store.
    route("GET", "/mobileproduct/api/v3/yellowtags", ErrorStyle.PLAIN) { r ->
        d.requireBanner(r.q("banner"))
        val store = d.store(r.q("division"), r.q("store")) ?: throw Failure(404, "No such store.")
        val items = d.products.filter { it.promo != null && it.upc !in store.outOfStock }.sortedByDescending { (it.price - it.finalPrice) / it.price }
        productList(d, r, store, items)
    }

    // Favourites: what the user bought most, then what is on sale.
    route("GET", "/mobileproduct/api/v3/recommended-products", ErrorStyle.DETAIL) { r ->
        val store = d.storeFor(r.q("division"), r.q("store"), r.user)
        productList(d, r, store, d.favourites(r.user).take(12))
    }

    route("GET", "/mobileproduct/api/v1/recommendations", ErrorStyle.DETAIL) { r ->
        val product = d.product(r.q("upc")) ?: throw Failure(404, "No such product.", "upc")
        val store = d.storeFor(r.q("division"), r.q("store"), r.user)
        val type = r.q("recommendationsType") ?: "ALL"
        val similar = d.products.filter { it.category == product.category && it !== product }
        val complements = d.products.filter { d.department(it) != d.department(product) && it.brand == product.brand } +
            d.products.filter { d.department(it) == d.department(product) && it.category != product.category }
        // ALL answers one group for each kind, as the app reads each carousel from its own target
        val groups = listOf("SIMILAR_ITEMS" to similar, "COMPLEMENTS" to complements).filter { type == "ALL" || it.first == type }
        groups.map { (target, items) ->
            mapOf("upc" to product.upc, "target" to target, "items" to items.take(10).map { d.productJson(it, store, r.user, r.baseUrl) })
        }
    }

    // Substitutes: products of the same category, in stock and offered by the fulfillment, cheapest first.
    route("POST", "/mobileproduct/api/v2/substitutes", ErrorStyle.PLAIN) { r ->
        val store = d.storeFor(r.json.get("division")?.asString, r.json.get("store")?.asString, r.user)
        val fulfillment = r.json.get("fulfillment")?.asString
        mapOf("substitutions" to r.json.getAsJsonArray("upcs").orEmptyStrings().map { upc ->
            val product = d.product(upc) ?: throw Failure(404, "No such product $upc.")
            val subs = d.substitutes(product, store, fulfillment)
            mapOf("upc" to upc, "associatedItems" to subs.map { d.productJson(it, store, r.user, r.baseUrl) })
        })
    }

    // The products a coupon applies to.
    route("POST", "/mobileproduct/api/v2/product/spel/offers/offer-upc", ErrorStyle.PLAIN) { r ->
        val coupon = d.coupon(r.json.get("couponId")?.asString) ?: throw Failure(404, "No such coupon.")
        val store = d.storeFor(r.json.get("division")?.asString, r.json.get("store")?.asString, r.user)
        mapOf("items" to coupon.upcs.mapNotNull { d.product(it) }.map { d.productJson(it, store, r.user, r.baseUrl) })
    }

    // Checks each item against the modality: known, offered there, in stock, within the limits.
    route("POST", "/mobileproduct/api/v1/product-validation", ErrorStyle.PLAIN) { r ->
        val validations = r.json.getAsJsonObject("data")?.getAsJsonArray("validations") ?: throw Failure(400, "data.validations is required.")
        mapOf("data" to mapOf("validation" to validations.map { element ->
            val validation = element.asJsonObject
            val modality = validation.getAsJsonObject("modality")
            val type = modality?.get("modalityType")?.asString ?: "PICKUP"
            val store = d.storeFor(null, null, r.user).let { fallback ->
                d.store(modality?.getAsJsonObject("destination")?.get("locationId")?.takeIf { !it.isJsonNull }?.asString) ?: fallback
            }
            val items = validation.getAsJsonArray("items")?.map { it.asJsonObject }.orEmpty()
            val rejections = items.mapNotNull { item ->
                val product = d.product(item.get("upc")?.asString)
                val quantity = item.get("quantity")?.asInt ?: 0
                val reason = when {
                    product == null -> "ITEM_NOT_FOUND" to "This item is not sold here."
                    type !in d.modalitiesOf(product, store) -> "MODALITY_UNAVAILABLE" to "This item is not available for ${type.lowercase()}."
                    product.upc in store.outOfStock -> "OUT_OF_STOCK" to "This item is out of stock."
                    quantity > (if (product.alcohol) 6 else 20) -> "MAX_QUANTITY" to "You can buy up to ${if (product.alcohol) 6 else 20} of this item."
                    else -> null
                }
                reason?.let { mapOf("code" to it.first, "message" to it.second, "itemId" to item.get("itemId")?.asString) }
            }
            mapOf("modality" to modality, "items" to items, "rejections" to rejections)
        }))
    }
}

private fun com.google.gson.JsonArray?.orEmptyStrings(): List<String> = this?.map { it.asString }.orEmpty()

private fun productList(d: BackendData, r: Request, store: StoreSeed, items: List<ProductSeed>) = mapOf(
    "items" to items.map { d.productJson(it, store, r.user, r.baseUrl) },
    "metadata" to mapOf("totalCount" to items.size, "id" to UUID.randomUUID().toString())
)

/** The catalogue's replacements for [product]: products of its category, in stock and offered by the fulfillment, cheapest first. */
internal fun BackendData.substitutes(product: ProductSeed, store: StoreSeed, fulfillment: String?): List<ProductSeed> = products.filter {
    it.category == product.category && it !== product && it.upc !in store.outOfStock && (fulfillment == null || fulfillment in modalitiesOf(it, store))
}.sortedBy { it.finalPrice }

private fun BackendData.words(product: ProductSeed): List<String> =
    (product.description + " " + product.brand + " " + product.category + " " + department(product).name).lowercase().split(Regex("[^a-z0-9']+"))

/** What the user bought, most often first, then the products on sale. */
internal fun BackendData.favourites(user: User?): List<ProductSeed> {
    val bought = user?.let { u -> ordersOf(u).flatMap { it.lines }.groupBy { it.product }.entries.sortedByDescending { e -> e.value.sumOf { it.quantity } }.map { it.key } }.orEmpty()
    return (bought + products.filter { it.promo != null }).distinct()
}

/**
 * Keyword and category search: every word of the term must be in the product's words; the
 * category (tax) is a department or category id; brand, savings, fulfillment and the active quick
 * filter narrow it; the facets and quick filters count what matched; results are sorted and paged
 * as asked.
 */
private fun BackendData.search(r: Request, term: String, tax: String?, target: String): Map<String, Any?> {
    val store = storeFor(r.q("division"), r.q("store"), r.user)
    val terms = term.lowercase().split(Regex("[^a-z0-9']+")).filter { it.isNotEmpty() }
    var matches = products.filter { p -> terms.all { t -> words(p).any { it.startsWith(t.removeSuffix("s")) } } }
    if (!tax.isNullOrEmpty()) {
        matches = matches.filter { department(it).id == tax || categoryId(it.category).toString() == tax || it.category.equals(tax, true) }
    }
    val facetsBase = matches
    val brands = r.qs("brand")
    if (brands.isNotEmpty()) matches = matches.filter { p -> brands.any { it.equals(p.brand, ignoreCase = true) } }
    if (!r.q("savings").isNullOrEmpty()) matches = matches.filter { it.promo != null || coupons.any { c -> it.upc in c.upcs } }
    r.q("fulfillment")?.takeIf { it.isNotEmpty() }?.let { f -> matches = matches.filter { f.uppercase() in modalitiesOf(it, store) } }
    // Quick filters: all, on sale, and each fulfillment the store offers; each links to this search with its activeFilter.
    val quick = listOf("all" to "All", "savings" to "On sale") +
        listOfNotNull(("PICKUP" to "Pickup").takeIf { store.pickup }, ("DELIVERY" to "Delivery").takeIf { store.delivery })
    fun inQuick(p: ProductSeed, filter: String) = when (filter) {
        "all" -> true
        "savings" -> p.promo != null || coupons.any { p.upc in it.upcs }
        else -> filter in modalitiesOf(p, store)
    }
    val active = r.q("activeFilter")?.takeIf { f -> quick.any { it.first == f } } ?: "all"
    matches = matches.filter { inQuick(it, active) }
    val sort = r.q("sort").orEmpty().lowercase()
    matches = when {
        sort.contains("price") && (sort.contains("desc") || sort.contains("high")) -> matches.sortedByDescending { it.finalPrice }
        sort.contains("price") -> matches.sortedBy { it.finalPrice }
        sort.contains("name") || sort.contains("alpha") || sort.contains("description") -> matches.sortedBy { it.description }.let { if (sort.startsWith("-")) it.reversed() else it }
        else -> matches.sortedByDescending { p -> terms.count { t -> p.description.lowercase().contains(t) } }
    }
    val start = (r.q("start") ?: r.q("offset"))?.toIntOrNull() ?: 0
    val count = r.q("count")?.toIntOrNull() ?: 24
    if (start < 0 || count < 0) throw Failure(400, "start and count must not be negative.", "start")
    val departments = facetsBase.groupBy { department(it) }.map { (dep, list) ->
        mapOf("name" to dep.name, "id" to dep.id, "count" to list.size,
            "commodities" to list.groupBy { it.category }.map { (c, l) -> mapOf("name" to c, "id" to categoryId(c).toString(), "count" to l.size) })
    }
    val messages = if (matches.isEmpty() && terms.isNotEmpty()) listOf(mapOf("message" to "No results for \"$term\".", "priority" to 1)) else emptyList()
    return mapOf(
        "items" to matches.drop(start).take(count).map { productJson(it, store, r.user, r.baseUrl) },
        "espots" to if (start == 0) espots(r, listOf(target)) else emptyList(),
        "quickFilters" to if (terms.isEmpty() && tax.isNullOrEmpty()) emptyList() else quick.map { (filter, title) ->
            val count = facetsBase.count { inQuick(it, filter) }
            mapOf("ordinal" to filter, "title" to title, "subtitle" to "$count items", "accessibilityText" to "$title, $count items",
                "action" to mapOf("href" to "/mobileproduct/api/v3/discovery/search", "parameters" to r.queryMap - "start" + ("activeFilter" to filter)),
                "iconSelected" to "${r.baseUrl}/images/quickfilter/$filter-selected.png", "iconDeselected" to "${r.baseUrl}/images/quickfilter/$filter.png",
                "selected" to (filter == active))
        },
        "metadata" to mapOf(
            "totalCount" to matches.size, "id" to UUID.randomUUID().toString(), "isBroaderCategorySearch" to false,
            "facets" to mapOf(
                "departments" to departments,
                "brands" to facetsBase.groupBy { it.brand }.toSortedMap().map { (brand, list) -> mapOf("name" to brand, "count" to list.size) },
                "nutrition" to emptyList<Any>()
            ),
            "searchResultsMessages" to messages
        )
    )
}
