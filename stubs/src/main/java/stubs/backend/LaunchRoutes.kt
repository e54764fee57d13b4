/*
 * Stand-in for the app's backend: what the app calls as it starts and sets the user's shopping mode
 * (bootstrap features and the kill switch, modality preferences and options, hero promotions,
 * espots, store polygons, usage analytics) and the placeholder images its answers link to.
 */
package stubs.backend

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.URLDecoder
import java.time.ZoneOffset
import java.util.UUID
import javax.imageio.ImageIO

internal fun BackendStandInServer.launchRoutes() {
    val d = data

    // Bootstrap features of the banner, with the store's own settings over them: a store without
    // pickup or delivery has those features off whatever the banner says.
    route("GET", "/mobilebootstrap/api/v1/features/{banner}") { r ->
        d.requireBanner(r.path("banner"))
        val store = if (r.q("store") != null) d.store(r.q("division"), r.q("store")) ?: throw Failure(404, "No such store.") else null
        val features = LinkedHashMap<String, FeatureSeed>()
        d.seed.features.forEach { features[it.featureId] = it }
        if (store != null) {
            features["Pickup"] = FeatureSeed("Pickup", store.pickup && features["Pickup"]?.enabled != false)
            features["HomeDelivery"] = FeatureSeed("HomeDelivery", store.delivery && features["HomeDelivery"]?.enabled != false)
            d.seed.storeFeatures.filter { it.store == store.locationId }.forEach { features[it.featureId] = it }
        }
        mapOf(
            "features" to features.values.map { mapOf("featureId" to it.featureId, "enabled" to it.enabled, "value" to it.value) },
            "minimumSupportedVersion" to d.seed.minimumSupportedVersion
        )
    }

    route("POST", "/mobileatlas/v1/modality/preferences", ErrorStyle.ATLAS) { r -> d.modalityPreferences(r.requireUser()) }

    // Sets the active modality; preferences sent with an old versionKey are refused with 409, as
    // the app then fetches them again and retries.
    route("POST", "/mobileatlas/v1/modality/preferences/setActiveModality", ErrorStyle.ATLAS) { r ->
        val user = r.requireUser()
        val versionKey = r.json.getAsJsonObject("modalityPreferences")?.get("versionKey")?.takeIf { !it.isJsonNull }?.asString
        if (!versionKey.isNullOrEmpty() && versionKey != user.modalityVersion.toString()) {
            throw Failure(409, "The modality preferences changed since they were read.")
        }
        val active = r.json.getAsJsonObject("activeModality") ?: throw Failure(400, "activeModality is required.")
        val type = active.get("modalityType")?.asString ?: throw Failure(400, "modalityType is required.")
        val destination = active.getAsJsonObject("destination")
        when (type) {
            "PICKUP", "IN_STORE" -> {
                val store = d.store(destination?.get("locationId")?.asString) ?: throw Failure(404, "No such store.")
                if (type == "PICKUP" && !store.pickup) throw Failure(400, "${store.name} does not offer pickup.")
                user.modalityDestinations[type] = store.locationId
            }
            "DELIVERY", "SHIP" -> {
                val postalCode = destination?.getAsJsonObject("address")?.get("postalCode")?.asString ?: user.address.postalCode
                if (type == "DELIVERY" && d.deliveryStore(postalCode) == null) throw Failure(400, "No store delivers to $postalCode.")
                user.modalityDestinations[type] = postalCode
            }
            else -> throw Failure(400, "Unknown modality type $type.")
        }
        user.activeModality = type
        user.modalityVersion++
        d.modalityPreferences(user)
    }

    // The modalities on offer near a postal code, or at a store.
    route("POST", "/mobileatlas/v1/modality/options", ErrorStyle.ATLAS) { r ->
        val locationId = r.json.get("locationId")?.asString
        val postalCode = r.json.getAsJsonObject("address")?.get("postalCode")?.asString
        val stores: List<StoreSeed>
        val postal: String
        if (locationId != null) {
            val store = d.store(locationId) ?: throw Failure(404, "No such store.")
            stores = listOf(store)
            postal = store.postalCode
        } else {
            val point = d.point(postalCode) ?: throw Failure(404, "Unknown postal code.")
            stores = d.stores.filter { miles(point.first, point.second, it.lat, it.lng) <= 50 }
                .sortedBy { miles(point.first, point.second, it.lat, it.lng) }
            postal = postalCode!!
        }
        val delivery = d.deliveryStore(postal)
        mapOf(
            "data" to mapOf(
                "modalityOptions" to mapOf(
                    "storeDetails" to (stores + listOfNotNull(delivery)).distinct().map { d.storeDetails(it) },
                    "IN_STORE" to stores.map { d.storeModality("IN_STORE", it, postal) },
                    "PICKUP" to stores.filter { it.pickup }.map { d.storeModality("PICKUP", it, postal) },
                    "DELIVERY" to delivery?.let { d.addressModality("DELIVERY", postal, it, null) },
                    "SHIP" to d.addressModality("SHIP", postal, delivery ?: stores.firstOrNull() ?: d.stores.first(), null)
                )
            )
        )
    }

    route("GET", "/mobilepromotions/api/v1/hero-promotions") { r ->
        d.requireBanner(r.q("banner"))
        d.seed.promotions.map { mapOf("imageUrl" to r.baseUrl + it.imageUrl, "caption" to it.caption, "link" to it.link) }
    }

    // Espots of the page the call names (filter target, display location or signal source).
    route("GET", "/mobileproduct/api/v2/espots", ErrorStyle.DETAIL) { r ->
        mapOf("espots" to d.espots(r, listOfNotNull(r.q("filterTarget"), r.q("displayLocation"), r.q("signalSource"))))
    }

    // A square around each store of the division, the area in which the app counts as in the store.
    route("GET", "/mobile/polygeo") { r ->
        d.requireBanner(r.q("banner"))
        val division = r.q("division")?.padStart(3, '0')
        mapOf("featureCollection" to d.stores.filter { it.division == division }.map { store ->
            val s = 0.002
            val ring = listOf(
                listOf(store.lng - s, store.lat - s), listOf(store.lng + s, store.lat - s), listOf(store.lng + s, store.lat + s),
                listOf(store.lng - s, store.lat + s), listOf(store.lng - s, store.lat - s)
            )
            mapOf(
                "division" to store.division, "store" to store.store,
                "features" to listOf(
                    mapOf(
                        "type" to "Feature", "geometry" to mapOf("type" to "Polygon", "coordinates" to listOf(ring)),
                        "properties" to mapOf("category" to "STORE", "id" to store.locationId, "location" to store.name, "shape" to "polygon")
                    )
                )
            )
        })
    }

    route("POST", "/usageanalytics/api/v1/events") { r ->
        d.analyticsEvents += r.jsonArray.size()
        mapOf("accepted" to r.jsonArray.size(), "total" to d.analyticsEvents)
    }

    // Server analytics: the scenario events that the app's own publisher posts in batches.
    route("POST", "/mobileanalytics/api/v1/events") { r ->
        d.serverAnalyticsEvents += r.jsonArray.size()
        r.jsonArray.forEach { d.serverAnalyticsEventsPosted.add(it.toString()) }
        mapOf("accepted" to r.jsonArray.size(), "total" to d.serverAnalyticsEvents)
    }

    // A plain image for every link the answers give: one solid colour per name, of the size of the app's placeholders.
    route("GET", "/images/{kind}/{name}") { r ->
        val image = BufferedImage(24, 24, BufferedImage.TYPE_INT_RGB)
        val hash = r.path("name").hashCode()
        val graphics = image.createGraphics()
        graphics.color = Color(Color.HSBtoRGB((hash and 0xff) / 255f, 0.45f, 0.85f))
        graphics.fillRect(0, 0, 24, 24)
        graphics.dispose()
        val bytes = ByteArrayOutputStream()
        ImageIO.write(image, "png", bytes)
        RawReply("image/png", bytes.toByteArray())
    }
}

internal fun BackendData.requireBanner(banner: String?) {
    if (!this.banner.equals(banner, ignoreCase = true)) throw Failure(404, "Unknown banner $banner.")
}

/** The coordinates of a postal code: from the places the data knows, or of a store there. */
internal fun BackendData.point(postalCode: String?): Pair<Double, Double>? =
    place(postalCode)?.let { it.lat to it.lng } ?: stores.firstOrNull { it.postalCode == postalCode }?.let { it.lat to it.lng }

/** The nearest store that delivers to a postal code, within 20 miles. */
internal fun BackendData.deliveryStore(postalCode: String?): StoreSeed? {
    val point = point(postalCode) ?: return null
    return stores.filter { it.delivery && miles(point.first, point.second, it.lat, it.lng) <= 20 }
        .minByOrNull { miles(point.first, point.second, it.lat, it.lng) }
}

// positions count from 1, as the app places them (EspotController)
internal fun BackendData.espots(r: Request, targets: List<String>): List<Map<String, Any?>> =
    seed.espots.filter { espot -> targets.any { it.equals(espot.target, ignoreCase = true) } }.mapIndexed { i, espot ->
        mapOf(
            "impressionId" to UUID.randomUUID().toString(), "type" to "BANNER", "imageUrl" to r.baseUrl + espot.imageUrl,
            "url" to espot.url, "position" to i + 1, "espotId" to espot.espotId, "name" to espot.name, "hasMobileUrl" to true,
            // the espot's own search: the query of its link, for its target
            "queryItems" to mapOf("target" to espot.target) + espot.url.substringAfter('?', "").split('&').filter { '=' in it }
                .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        )
    }

internal fun BackendData.storeDetails(store: StoreSeed): Map<String, Any?> = mapOf(
    "locationId" to store.locationId, "banner" to banner, "brand" to banner.uppercase(),
    "address" to mapOf("address" to storeAddress(store)), "divisionNumber" to store.division,
    "storeNumber" to store.store, "vanityName" to store.name
)

internal fun BackendData.storeModality(type: String, store: StoreSeed, fromPostal: String?): Map<String, Any?> {
    val point = point(fromPostal)
    return mapOf(
        "id" to "$type-${store.locationId}", "createdDate" to now().toInstant(ZoneOffset.UTC).toEpochMilli(),
        "modalityType" to type,
        "destination" to mapOf("locationId" to store.locationId, "address" to storeAddress(store), "location" to mapOf("lat" to store.lat, "lng" to store.lng)),
        "fallbackFulfillment" to store.locationId, "fallbackDestination" to store.locationId,
        "distance" to (point?.let { money(miles(it.first, it.second, store.lat, store.lng)) } ?: 0.0),
        "isCrossBanner" to false, "source" to "USER", "isTrustedSource" to true
    )
}

internal fun BackendData.addressModality(type: String, postalCode: String, fulfilling: StoreSeed, user: User?): Map<String, Any?> {
    val place = place(postalCode)
    val address = if (user != null && user.address.postalCode == postalCode) userAddress(user.address, user.firstName + " " + user.lastName)
    else mapOf("postalCode" to postalCode, "cityTown" to place?.city, "stateProvince" to place?.state, "countryCode" to "US", "residential" to true)
    return mapOf(
        "id" to "$type-$postalCode", "createdDate" to now().toInstant(ZoneOffset.UTC).toEpochMilli(), "modalityType" to type,
        "destination" to mapOf("address" to address, "location" to point(postalCode)?.let { mapOf("lat" to it.first, "lng" to it.second) }),
        "fallbackFulfillment" to fulfilling.locationId, "fallbackDestination" to fulfilling.locationId,
        "distance" to (point(postalCode)?.let { money(miles(it.first, it.second, fulfilling.lat, fulfilling.lng)) } ?: 0.0),
        "isCrossBanner" to false, "source" to "USER", "isTrustedSource" to true
    )
}

/** The user's modality preferences: one modality of each type, from what the user chose last. */
internal fun BackendData.modalityPreferences(user: User): Map<String, Any?> {
    val preferred = store(user.preferredStore) ?: stores.first()
    val pickupStore = store(user.modalityDestinations["PICKUP"]) ?: preferred.takeIf { it.pickup } ?: stores.first { it.pickup }
    val inStore = store(user.modalityDestinations["IN_STORE"]) ?: preferred
    val deliveryPostal = user.modalityDestinations["DELIVERY"] ?: user.address.postalCode
    val shipPostal = user.modalityDestinations["SHIP"] ?: user.address.postalCode
    val deliveryStore = deliveryStore(deliveryPostal)
    val modalities = listOfNotNull(
        storeModality("PICKUP", pickupStore, user.address.postalCode),
        storeModality("IN_STORE", inStore, user.address.postalCode),
        deliveryStore?.let { addressModality("DELIVERY", deliveryPostal, it, user) },
        addressModality("SHIP", shipPostal, deliveryStore ?: preferred, user)
    )
    return mapOf(
        "data" to mapOf(
            "modalityPreferences" to mapOf(
                "primaryModality" to modalities.associate { it["modalityType"] to it["id"] },
                "activeModality" to user.activeModality,
                "modalities" to modalities,
                "storeDetails" to listOfNotNull(pickupStore, inStore, deliveryStore).distinct().map { storeDetails(it) },
                "versionKey" to user.modalityVersion.toString(),
                "hasIncompleteModalities" to (deliveryStore == null)
            )
        )
    )
}
