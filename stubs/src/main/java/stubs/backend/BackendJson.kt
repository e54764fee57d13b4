/*
 * Stand-in for the app's backend: the JSON shapes of products, coupons and stores that several of
 * the stand-in server's endpoints answer with, in the field names of the app's model classes.
 */
package stubs.backend

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

val ISO_DATE_TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")

fun iso(date: LocalDate): String = ISO_DATE_TIME.format(date.atStartOfDay())

fun iso(time: LocalDateTime): String = ISO_DATE_TIME.format(time)

fun now(): LocalDateTime = LocalDateTime.now(ZoneOffset.UTC)

/** The modalities a product can be had by at a store: perishables and alcohol don't ship. */
fun BackendData.modalitiesOf(product: ProductSeed, store: StoreSeed): List<String> {
    val shippable = !product.alcohol && department(product).name in setOf("Pantry", "Household", "Beverages")
    return listOfNotNull(
        "IN_STORE", "PICKUP".takeIf { store.pickup }, "DELIVERY".takeIf { store.delivery }, "SHIP".takeIf { shippable }
    )
}

private fun price(value: Double, product: ProductSeed): Map<String, Any> = mapOf(
    "price" to value, "unitPrice" to value, "displayPrice" to displayPrice(value),
    "pricePerUnitString" to displayPrice(value) + "/" + (if (product.soldBy == "Weight") "lb" else "each")
)

/** A product as EnrichedProduct reads it, priced and stocked for the store, with its coupons for the user. */
fun BackendData.productJson(product: ProductSeed, store: StoreSeed, user: User?, baseUrl: String): Map<String, Any?> {
    val outOfStock = product.upc in store.outOfStock
    val modalities = modalitiesOf(product, store)
    val department = department(product)
    val productCoupons = coupons.filter { product.upc in it.upcs }
    val image = "$baseUrl/images/product/${product.upc}.png"
    return mapOf(
        "upc" to product.upc,
        "description" to product.description,
        "categories" to listOf(mapOf("categoryId" to categoryId(product.category), "name" to product.category)),
        "images" to listOf(mapOf("imageUrl" to image, "thumbnailUrl" to image)),
        "customerFacingSize" to product.size,
        "itemSizeUom" to product.size.substringAfterLast(' '),
        "locations" to listOf(mapOf("aisleNo" to product.aisle, "aisleDesc" to department.name, "side" to "L", "bayInAisle" to "1")),
        "webSellable" to true,
        "availableOnClickList" to (store.pickup || store.delivery),
        "soldBy" to product.soldBy,
        "ageRestricted" to product.alcohol,
        "alcoholFlag" to product.alcohol,
        "isAlcohol" to product.alcohol,
        "fulfillmentOptions" to modalities,
        "soldInStore" to true,
        "fulfillmentDetails" to modalities.map { type ->
            mapOf(
                "type" to type,
                "regular" to price(product.price, product),
                "promo" to product.promo?.let { price(it, product) },
                "minOrderQty" to 1,
                "maxOrderQty" to if (product.alcohol) 6 else 20,
                "inventoryLevel" to if (outOfStock) "TEMPORARILY_OUT_OF_STOCK" else "HIGH",
                "unavailableReasonMessage" to if (outOfStock) "Out of stock at this store" else null
            )
        },
        "availabilityMessages" to listOf(
            if (outOfStock) mapOf("text" to "Out of stock", "color" to "RED", "icon" to "CROSS")
            else mapOf("text" to "In stock", "color" to "GREEN", "icon" to "CHECK")
        ),
        "requiresUnitSizing" to (product.soldBy == "Weight"),
        "prop65" to product.prop65,
        "prop65Warning" to if (product.prop65) "This product can expose you to chemicals known to the State of California to cause cancer." else null,
        "ebtFlag" to product.ebt,
        "couponDetails" to mapOf(
            "associatedCoupons" to productCoupons.map { couponJson(it, user, baseUrl) },
            "couponsCount" to productCoupons.size,
            "mostRelevantCoupon" to productCoupons.maxByOrNull { it.value }?.let { mostRelevantCoupon(it, user, baseUrl) }
        ),
        "additionalDetails" to mapOf("romanceDescription" to "${product.brand} ${product.description}, ${product.size}."),
        "onePpcStoreRestrictions" to mapOf(
            "restrictedSaleItemFlag" to product.alcohol, "electronicArticleSurveillanceFlag" to false, "womenInfantChildFlag" to false,
            "quantityRequiredFlag" to (product.soldBy == "Weight"), "healthSavingAccountFlag" to false
        )
    )
}

/** A coupon as the app's Coupon reads it; added to card when the user clipped it. */
fun BackendData.couponJson(coupon: CouponSeed, user: User?, baseUrl: String): Map<String, Any?> {
    val clipped = user != null && coupon.id in user.clippedCoupons
    return mapOf(
        "id" to coupon.id,
        "taltelinCouponNumber" to coupon.id,
        "shortDescription" to coupon.description,
        "requirementDescription" to coupon.requirement,
        "longDescription" to coupon.description + ". " + coupon.requirement + ". Limit one per transaction.",
        "imageUrl" to "$baseUrl/images/coupon/${coupon.id}.png",
        "addedToCard" to clipped,
        "canBeAddedToCard" to !clipped,
        "canBeRemoved" to clipped,
        "clickListCoupon" to true,
        "brandName" to coupon.brand,
        "value" to coupon.value,
        "savings" to coupon.value,
        "requirementQuantity" to coupon.quantity,
        "redemptionsAllowed" to "1",
        "displayStartDateWithoutTimestamp" to LocalDate.now(ZoneOffset.UTC).minusDays(7).toString(),
        "expirationDateWithoutTimestamp" to iso(couponExpiry(coupon)),
        "upcs" to coupon.upcs,
        "modalities" to listOf("PICKUP", "DELIVERY", "IN_STORE"),
        "type" to if (coupon.cashBack) "CASH_BACK" else "STANDARD",
        "couponStatus" to if (clipped) "CLIPPED" else "AVAILABLE",
        "categories" to listOf(coupon.category),
        "filterGroups" to listOf(coupon.category),
        "filterTags" to emptyList<Any>()
    )
}

fun BackendData.mostRelevantCoupon(coupon: CouponSeed, user: User?, baseUrl: String): Map<String, Any?> = mapOf(
    "id" to coupon.id,
    "title" to coupon.description,
    "shortDescription" to coupon.description,
    "requirementDescription" to coupon.requirement,
    "addedToCard" to (user != null && coupon.id in user.clippedCoupons),
    "expirationDateWithoutTimestamp" to couponExpiry(coupon).toString(),
    "imageUrl" to "$baseUrl/images/coupon/${coupon.id}.png",
    "brandName" to coupon.brand,
    "categories" to listOf(coupon.category),
    "requirementQuantity" to coupon.quantity,
    "savings" to coupon.value,
    "redemptionsAllowed" to "1"
)

/** A store as StoreContract reads it; the distance is from the given point, when there is one. */
fun BackendData.storeJson(store: StoreSeed, from: Pair<Double, Double>? = null): Map<String, Any?> = mapOf(
    "address" to mapOf(
        "streetAddress" to store.address, "city" to store.city, "state" to store.state, "postalCode" to store.postalCode,
        "countryCode" to "US", "location" to mapOf("latitude" to store.lat.toString(), "longitude" to store.lng.toString())
    ),
    "banner" to banner,
    "departments" to store.departments.map { mapOf("code" to it, "name" to it.lowercase().replaceFirstChar(Char::uppercase), "phoneNumber" to store.phone) },
    "facilityName" to store.name,
    "hours" to listOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday").map {
        mapOf("dayOfWeek" to it, "open" to store.opens, "close" to store.closes, "open24" to store.open24Hours)
    },
    "latitude" to store.lat.toString(),
    "longitude" to store.lng.toString(),
    "managementDivisionNumber" to store.division,
    "open24Hours" to store.open24Hours,
    "openStatus" to if (isOpen(store)) "OPEN" else "CLOSED",
    "openText" to if (store.open24Hours) "Open 24 hours" else "Open today ${store.opens} - ${store.closes}",
    "phoneNumber" to store.phone,
    "searchOriginDistance" to (from?.let { money(miles(it.first, it.second, store.lat, store.lng)) } ?: 0.0),
    "storeNumber" to store.store,
    "mobileStoreType" to 0,
    "storeType" to "SUPERMARKET",
    "vanityName" to store.name,
    "capabilities" to emptyList<Any>()
)

fun isOpen(store: StoreSeed): Boolean {
    if (store.open24Hours) return true
    val time = now().toLocalTime().toString().take(5)
    return time >= store.opens && time < store.closes
}

/** A store's address as the address contracts of the modality and checkout calls read it. */
fun storeAddress(store: StoreSeed): Map<String, Any?> = mapOf(
    "addressLines" to listOf(store.address), "cityTown" to store.city, "postalCode" to store.postalCode,
    "stateProvince" to store.state, "countryCode" to "US", "name" to store.name
)

fun userAddress(address: PostalAddress, name: String? = null): Map<String, Any?> = mapOf(
    "addressLines" to listOf(address.line1, address.line2).filter { it.isNotEmpty() }, "cityTown" to address.city,
    "postalCode" to address.postalCode, "stateProvince" to address.state, "countryCode" to "US", "name" to name,
    "residential" to true
)
