/*
 * Stand-in for the app's backend: the store locator (a store by its numbers, stores near a point
 * with the locator's filters, places that match an address) and the pharmacy store list, over the
 * stores of the data.
 */
package stubs.backend

internal fun BackendStandInServer.storeRoutes() {
    val d = data

    route("GET", "/mobilestorelocator/api/{banner}/store/{division}/{store}") { r ->
        d.requireBanner(r.path("banner"))
        d.storeJson(d.store(r.path("division"), r.path("store")) ?: throw Failure(404, "No such store."))
    }

    // Stores within the radius (default 25 miles) of the point, nearest first, that pass the filters.
    route("GET", "/mobilestorelocator/api/{banner}/store/searchNearLocation/{lat},{lng}") { r ->
        d.requireBanner(r.path("banner"))
        val lat = r.path("lat").toDoubleOrNull() ?: throw Failure(400, "Latitude must be a number.")
        val lng = r.path("lng").toDoubleOrNull() ?: throw Failure(400, "Longitude must be a number.")
        if (lat !in -90.0..90.0 || lng !in -180.0..180.0) throw Failure(400, "No such location.")
        val radius = r.q("radiusInMiles")?.toDoubleOrNull() ?: 25.0
        val departments = r.qs("departments").map { it.uppercase() }
        val stores = d.stores
            .filter { miles(lat, lng, it.lat, it.lng) <= radius }
            .filter { r.q("open24Hours") != "true" || it.open24Hours }
            .filter { it.departments.containsAll(departments) }
            .filter { store -> r.qs("filter").all { matchesFilter(store, it) } }
            .sortedBy { miles(lat, lng, it.lat, it.lng) }
            .take(r.q("maxResults")?.toIntOrNull() ?: 50)
        mapOf("stores" to stores.map { d.storeJson(it, lat to lng) })
    }

    // Places whose postal code or city the free-form address names.
    route("GET", "/mobilestorelocator/api/{banner}/location/findSimilar") { r ->
        d.requireBanner(r.path("banner"))
        val text = r.q("freeFormAddress")?.trim()?.lowercase() ?: throw Failure(400, "freeFormAddress is required.")
        if (text.isEmpty()) throw Failure(400, "freeFormAddress is required.")
        val places = d.seed.postalCodes.filter { text.contains(it.postalCode) || text.contains(it.city.lowercase()) || it.city.lowercase().startsWith(text) }
        mapOf("addresses" to places.map { mapOf("name" to "${it.city}, ${it.state} ${it.postalCode}", "latitude" to it.lat.toString(), "longitude" to it.lng.toString()) })
    }

    // Pharmacy stores near an address (postal code or city), nearest first.
    route("GET", "/mobilepharmacy/api/v1/stores") { r ->
        val text = r.q("address")?.lowercase().orEmpty()
        val place = d.seed.postalCodes.firstOrNull { text.contains(it.postalCode) || text.contains(it.city.lowercase()) }
            ?: throw Failure(404, "No such address.")
        mapOf("stores" to d.stores.filter { "PHARMACY" in it.departments }
            .sortedBy { miles(place.lat, place.lng, it.lat, it.lng) }
            .map { d.storeJson(it, place.lat to place.lng) })
    }
}

/** Scan, bag and go in the stores that have it (department SCAN_BAG_GO; its lite version with SCAN_BAG_GO_LITE too), and aisle feedback. */
internal fun BackendStandInServer.inStoreRoutes() {
    val d = data
    var sessions = 0

    route("GET", "/mobilestorelocator/api/instore/v2/config/{division}/{store}") { r ->
        val store = d.store(r.path("division"), r.path("store")) ?: throw Failure(404, "No such store.")
        val has = "SCAN_BAG_GO" in store.departments
        mapOf("storeHasESBG" to has, "isESBGOpen" to (has && isOpen(store)),
            "esbgClosedStatusMessage" to if (has && !isOpen(store)) "Scan, bag and go opens at ${store.opens}." else "",
            "weightScaleType" to if (has) "ZIGBEE" else "NONE", "hasDedicatedLane" to has, "associateAppAvailable" to has, "esbgVersion" to when {
                !has -> "NONE"
                "SCAN_BAG_GO_LITE" in store.departments -> "ESBG_LITE"
                else -> "ESBG_FULL"
            })
    }

    // A store's produce scale, labelled P{store}{1..4} (the barcode the shopper scans). Its reading is the device's:
    // what lies on it (scaleReadings), else nothing.
    route("GET", "/mobilestorelocator/api/instore/v1/scaleWeight", ErrorStyle.DETAIL) { r ->
        val scaleId = r.q("scaleId")?.uppercase() ?: throw Failure(400, "scaleId is required.", "scaleId")
        val store = d.stores.firstOrNull { "SCAN_BAG_GO" in it.departments && scaleId.startsWith("P" + it.store) }
            ?: throw Failure(404, "No such scale.", "scaleId")
        if (scaleId.substring(1 + store.store.length).toIntOrNull() !in 1..4) throw Failure(404, "No such scale.", "scaleId")
        mapOf("type" to "ZIGBEE", "divisionNo" to store.division, "storeNo" to store.store, "scaleId" to scaleId,
            "message" to "Place your items on the scale.", "weight" to (d.scaleReadings[scaleId] ?: 0.0))
    }

    // Every fifth checkout session is checked by an associate, and any whose check was asked for.
    route("POST", "/mobilestorelocator/api/instore/v1/audit") { r ->
        val session = r.json.text("sessionId") ?: throw Failure(400, "sessionId is required.")
        sessions++
        val override = r.q("ovIdOverride")?.toIntOrNull()
        val required = override != null || sessions % 5 == 0
        mapOf("ovId" to (override ?: (session.hashCode() and 0xffff)), "ovRequired" to required, "ovStatus" to if (required) "PENDING" else "NOT_REQUIRED")
    }

    // Aisle feedback on a product of a store; the count of reports per product and store is kept.
    route("POST", "/mobilecommunications/api/v1/aisle-feedback/{banner}") { r ->
        d.requireBanner(r.path("banner"))
        fun field(vararg names: String) = names.firstNotNullOfOrNull { r.json.text(it) }
        val product = d.product(field("upc", "productUpc", "gtin")) ?: throw Failure(404, "No such product.")
        val store = d.store(field("division", "divisionCode", "divisionNumber"), field("store", "storeNumber")) ?: throw Failure(404, "No such store.")
        val key = store.locationId + "/" + product.upc
        d.aisleFeedback[key] = (d.aisleFeedback[key] ?: 0) + 1
        null
    }
}

/** The locator's filter values: a fulfillment the store offers, or a department it has. */
private fun matchesFilter(store: StoreSeed, filter: String): Boolean = when (filter.uppercase()) {
    "PICKUP", "CLICKLIST" -> store.pickup
    "DELIVERY", "HOME_DELIVERY" -> store.delivery
    else -> filter.uppercase() in store.departments
}
