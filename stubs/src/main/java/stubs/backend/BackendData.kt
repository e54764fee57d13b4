/*
 * Stand-in for the app's backend: the data of the backend stand-in server, seeded from
 * backend-data.json and changed in memory by the calls (users, sessions, baskets, lists, clipped
 * coupons, reservations, orders). No vendor data or code.
 */
package stubs.backend

import com.google.gson.JsonObject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class FeatureSeed(val featureId: String = "", val enabled: Boolean = false, val value: String? = null, val store: String? = null)
class PlaceSeed(val postalCode: String = "", val city: String = "", val state: String = "", val lat: Double = 0.0, val lng: Double = 0.0)
class DepartmentSeed(val id: String = "", val name: String = "", val categories: List<String> = emptyList())
class PromotionSeed(val caption: String = "", val link: String = "", val imageUrl: String = "")
class EspotSeed(val espotId: String = "", val target: String = "", val name: String = "", val url: String = "", val imageUrl: String = "")
class PromoCodeSeed(val code: String = "", val amount: Double = 0.0, val minimumSubtotal: Double = 0.0, val waivesFee: Boolean = false, val description: String = "")
class CardSeed(val id: String = "", val type: String = "", val last4: String = "", val month: Int = 0, val year: Int = 0, val isDefault: Boolean = false)
class LineSeed(val upc: String = "", val quantity: Int = 0)
class PurchaseSeed(val daysAgo: Long = 0, val store: String = "", val items: List<LineSeed> = emptyList())
class GiftCardSeed(val cardNumber: String = "", val pin: String = "", val balance: Double = 0.0)

class StoreSeed(
    val division: String = "", val store: String = "", val name: String = "", val address: String = "", val city: String = "",
    val state: String = "", val postalCode: String = "", val lat: Double = 0.0, val lng: Double = 0.0, val phone: String = "",
    val opens: String = "", val closes: String = "", val open24Hours: Boolean = false, val departments: List<String> = emptyList(),
    val pickup: Boolean = false, val delivery: Boolean = false, val taxRate: Double = 0.0, val pickupFee: Double = 0.0,
    val deliveryFee: Double = 0.0, val slotCapacity: Int = 0, val outOfStock: List<String> = emptyList(),
    /** Who delivers the store's orders, under the name the delivery details give (the store's own drivers when null). */
    val deliveryPartner: String? = null
) {
    val locationId: String get() = division + store
}

class ProductSeed(
    val upc: String = "", val description: String = "", val brand: String = "", val size: String = "", val category: String = "",
    val price: Double = 0.0, val promo: Double? = null, val soldBy: String = "Unit", val aisle: String = "", val ebt: Boolean = false,
    val alcohol: Boolean = false, val prop65: Boolean = false, val reviews: List<ReviewSeed> = emptyList(),
    val marketplace: MarketplaceSeed? = null
) {
    /** The price a shopper pays: the promotion's when there is one. */
    val finalPrice: Double get() = promo ?: price
}

/** A product a marketplace seller sells and ships, not the store. */
class MarketplaceSeed(val sellerName: String = "", val shippingMethod: String = "")

class CouponSeed(
    val id: String = "", val brand: String = "", val description: String = "", val requirement: String = "", val value: Double = 0.0,
    val quantity: Int = 1, val category: String = "", val upcs: List<String> = emptyList(), val expiresInDays: Long = 0,
    val cashBack: Boolean = false
)

class LoyaltyCardSeed(val cardNumber: String = "", val lastName: String = "", val alternateId: String = "", val division: String = "")
class NonprofitSeed(
    val upc: String = "", val name: String = "", val orgTypeCode: String = "", val orgTypeCodeDescription: String = "",
    val streetAddress: String = "", val city: String = "", val state: String = "", val zipCode: String = "",
    val phoneNumber: String = "", val division: String = ""
)

class QuestionSeed(val id: String = "", val question: String = "")
class ShippingMethodSeed(val id: String = "", val description: String = "", val cost: Double = 0.0)
class RxSeed(
    val rxRecordNumber: String = "", val prescriptionNumber: String = "", val drugName: String = "", val prescriber: String = "",
    val directions: String = "", val refillsRemaining: Int = 0, val quantity: String = "", val price: Double = 0.0,
    val store: String = "", val lastFilledDaysAgo: Long = 0
)
class PatientSeed(
    val patientNumber: String = "", val user: String = "", val firstName: String = "", val lastName: String = "",
    val relationshipType: String = "", val answers: Map<String, String> = emptyMap(), val prescriptions: List<RxSeed> = emptyList()
)
class PharmacySeed(
    val securityQuestions: List<QuestionSeed> = emptyList(), val shippingMethods: List<ShippingMethodSeed> = emptyList(),
    val patients: List<PatientSeed> = emptyList()
)

class UserSeed(
    val profileId: String = "", val email: String = "", val password: String = "", val firstName: String = "", val lastName: String = "",
    val mobilePhone: String = "", val loyaltyCardNumber: String = "", val preferredStore: String = "", val address: String = "",
    val city: String = "", val state: String = "", val postalCode: String = "", val cashBackBalance: Double = 0.0,
    val cards: List<CardSeed> = emptyList(), val purchases: List<PurchaseSeed> = emptyList()
)

class Seed(
    val banner: String = "", val minimumSupportedVersion: String = "", val features: List<FeatureSeed> = emptyList(),
    val postalCodes: List<PlaceSeed> = emptyList(), val stores: List<StoreSeed> = emptyList(),
    val storeFeatures: List<FeatureSeed> = emptyList(), val departments: List<DepartmentSeed> = emptyList(),
    val products: List<ProductSeed> = emptyList(), val coupons: List<CouponSeed> = emptyList(),
    val promotions: List<PromotionSeed> = emptyList(), val espots: List<EspotSeed> = emptyList(),
    val promoCodes: List<PromoCodeSeed> = emptyList(), val loyaltyCards: List<LoyaltyCardSeed> = emptyList(),
    val nonprofits: List<NonprofitSeed> = emptyList(), val pharmacy: PharmacySeed = PharmacySeed(),
    val users: List<UserSeed> = emptyList(), val giftCards: List<GiftCardSeed> = emptyList()
)

/** A postal address as the user keeps it. */
class PostalAddress(var line1: String, var line2: String = "", var city: String, var state: String, var postalCode: String)

/** One line of a basket. */
class BasketItem(
    val itemId: String, val upc: String, var quantity: Int, val itemType: String, var allowSubstitutes: Boolean,
    var specialInstructions: String?, val createdDate: String, var actionedTime: String?
)

/** The user's basket; its eTag changes with every change. */
class Basket(val basketId: String) {
    val items = LinkedHashMap<String, BasketItem>()
    var version = 1
    val eTag: String get() = "$basketId-$version"
}

/** An item of a shopping list. */
class ListItem(
    val id: String, var upc: String?, var name: String, var quantity: Int, var checked: Boolean, var comments: String?,
    var categoryId: Long, var source: String, var imageUrl: String?, var weeklyAdInfo: Any?
)

class ShoppingListState(val id: String, var name: String, val created: LocalDateTime, var isDefault: Boolean) {
    val items = ArrayList<ListItem>()
    var modified: LocalDateTime = created
    var version = 1
}

/** A priced line of an order. */
class OrderLine(val product: ProductSeed, val quantity: Int, val allowSubstitutes: Boolean = true) {
    val regularTotal: Double get() = money(product.price * quantity)
    val finalTotal: Double get() = money(product.finalPrice * quantity)
}

/** An order: a draft until released, then pending until its slot passes, or cancelled. */
class Order(
    val orderId: String, val user: User, val store: StoreSeed, val fulfillmentType: String, var lines: List<OrderLine>,
    val created: LocalDateTime
) {
    var status = "DRAFT"
    var slotDate: LocalDate? = null
    var slotBegin: String? = null
    var slotEnd: String? = null
    var reservationId: String? = null
    var fee = 0.0
    val promoCodes = ArrayList<PromoCodeSeed>()
    /** The clipped coupons (not cash back) that the lines meet, taken off the total. */
    val appliedCoupons = ArrayList<CouponSeed>()
    var gratuity = 0.0
    var contactFirstName: String? = null
    var contactLastName: String? = null
    var contactPhone: String? = null
    var deliveryAddress: PostalAddress? = null
    /** The link token of the order's substitutions, when some items were out of stock. */
    var substitutionToken: String? = null
    var substitutionsSubmitted = false
    /** Quantities returned, by UPC. */
    val returned = LinkedHashMap<String, Int>()

    val subtotal: Double get() = money(lines.sumOf { it.regularTotal })
    val itemSavings: Double get() = money(lines.sumOf { it.regularTotal - it.finalTotal })
    val promoSavings: Double get() = money(promoCodes.sumOf { it.amount } + appliedCoupons.sumOf { it.value })
    val effectiveFee: Double get() = if (promoCodes.any { it.waivesFee }) 0.0 else fee
    val tax: Double
        get() = money(lines.filter { !it.product.ebt }.sumOf { it.finalTotal } * store.taxRate)
    val total: Double get() = money(subtotal - itemSavings - promoSavings + effectiveFee + tax)
    val isPending: Boolean get() = status == "In Progress"
}

/** A reserved time slot, for [size] people (an in-store visit may be for a group). */
class Reservation(
    val id: String, val locationId: String, val date: LocalDate, val begin: String, val end: String, val type: String, val user: User,
    val size: Int = 1
)

/** A signed-up or seeded user and everything the calls change for them. */
class User(seed: UserSeed) {
    val profileId = seed.profileId
    var email = seed.email
    var password = seed.password
    var firstName = seed.firstName
    var lastName = seed.lastName
    var mobilePhone = seed.mobilePhone
    var homePhone = ""
    /** When the mobile number was verified by a texted code ("MM/dd/yyyy HH:mm:ss.SSS"), or null. */
    var mobilePhoneVerified: String? = null
    var loyaltyCardNumber = seed.loyaltyCardNumber
    val alternateIds = LinkedHashSet<String>()
    var dateOfBirth: String? = null
    val termsAccepted = LinkedHashMap<String, String>()
    val addressBook = LinkedHashMap<String, com.google.gson.JsonObject>()
    var communityRewards: Pair<NonprofitSeed, LocalDate>? = null
    val scans = ArrayList<Map<String, Any?>>()
    var preferredStore = seed.preferredStore
    var address = PostalAddress(seed.address, "", seed.city, seed.state, seed.postalCode)
    var cashBackBalance = seed.cashBackBalance
    val cards = seed.cards.toMutableList()
    val clippedCoupons = LinkedHashSet<String>()
    val redeemedCoupons = LinkedHashSet<String>()
    val basket = Basket(UUID.nameUUIDFromBytes(("basket:" + seed.profileId).toByteArray()).toString())
    val lists = ArrayList<ShoppingListState>()
    var activeModality = "PICKUP"
    val modalityDestinations = LinkedHashMap<String, String>()
    var modalityVersion = 1
    val emailPreferences = LinkedHashMap<String, Boolean>()
    var relevantAdsOptIn = true
    var smsOptIn = false
    var emailConfirmed = true

    init {
        if (seed.mobilePhone.isNotEmpty()) alternateIds.add(seed.mobilePhone)
    }
}

/** The in-memory state of the server. */
class BackendData(val seed: Seed) {
    val banner = seed.banner
    val stores: List<StoreSeed> = seed.stores
    val products: List<ProductSeed> = seed.products
    val coupons: List<CouponSeed> = seed.coupons
    val users = LinkedHashMap<String, User>()
    val orders = LinkedHashMap<String, Order>()
    val reservations = LinkedHashMap<String, Reservation>()
    private val accessTokens = HashMap<String, Pair<User, Long>>()
    private val refreshTokens = HashMap<String, User>()
    private var sequence = 1000L
    var analyticsEvents = 0
    var serverAnalyticsEvents = 0
    /** The scenario events that the app posted, as the JSON of each. */
    val serverAnalyticsEventsPosted = java.util.concurrent.CopyOnWriteArrayList<String>()

    /** The baskets of the orders being changed, by order id. */
    val modifications = LinkedHashMap<String, Basket>()

    /** Where the shopper of a pickup order is: on the way, or checked in at a parking spot. */
    val arrivals = LinkedHashMap<String, String>()

    /** Reports that a product is not where its aisle says, by store and UPC. */
    val aisleFeedback = LinkedHashMap<String, Int>()

    /** What lies on each Scan, Bag & Go scale, in pounds, by scale id. */
    val scaleReadings = LinkedHashMap<String, Double>()

    /** The fraud-check server's accounts, devices and logs (FraudRoutes). */
    val fraud = FraudData()

    /** The device profiles the ThreatMetrix profiling route holds, by session id (ThreatMetrixRoutes). */
    val threatMetrixProfiles = ConcurrentHashMap<String, JsonObject>()

    init {
        seed.users.forEach { userSeed ->
            val user = User(userSeed)
            users[user.email.lowercase()] = user
            user.lists.add(ShoppingListState(nextId("list"), "My List", LocalDateTime.now(ZoneOffset.UTC), true))
            userSeed.purchases.forEach { purchase ->
                val store = store(purchase.store) ?: stores.first()
                val order = Order(
                    nextId("order"), user, store, "IN_STORE",
                    purchase.items.mapNotNull { line -> product(line.upc)?.let { OrderLine(it, line.quantity) } },
                    LocalDateTime.now(ZoneOffset.UTC).minusDays(purchase.daysAgo)
                )
                order.status = "COMPLETE"
                orders[order.orderId] = order
            }
        }
    }

    fun nextId(prefix: String): String = prefix + "-" + (++sequence)

    fun store(locationId: String?): StoreSeed? = stores.firstOrNull { it.locationId == locationId }

    fun store(division: String?, store: String?): StoreSeed? =
        stores.firstOrNull { it.division == division?.padStart(3, '0') && it.store == store?.padStart(5, '0') }

    /** The store a call names by division and store, or else the user's preferred one, or else the first. */
    fun storeFor(division: String?, store: String?, user: User?): StoreSeed =
        store(division, store) ?: store(user?.preferredStore) ?: stores.first()

    fun product(upc: String?): ProductSeed? = products.firstOrNull { it.upc == upc }

    fun department(product: ProductSeed): DepartmentSeed = seed.departments.first { product.category in it.categories }

    fun categoryId(category: String): Int {
        val department = seed.departments.first { category in it.categories }
        return department.id.toInt() * 100 + department.categories.indexOf(category) + 1
    }

    fun coupon(id: String?): CouponSeed? = coupons.firstOrNull { it.id == id }

    fun couponExpiry(coupon: CouponSeed): LocalDate = LocalDate.now(ZoneOffset.UTC).plusDays(coupon.expiresInDays)

    fun place(postalCode: String?): PlaceSeed? = seed.postalCodes.firstOrNull { it.postalCode == postalCode }

    fun signIn(email: String, password: String): User? = users[email.lowercase()]?.takeIf { it.password == password }

    /** Issues a new access token (valid [lifetimeSeconds]) and refresh token for the user. */
    fun issueTokens(user: User, lifetimeSeconds: Long): Pair<String, String> {
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        accessTokens[access] = user to System.currentTimeMillis() + lifetimeSeconds * 1000
        refreshTokens[refresh] = user
        return access to refresh
    }

    fun redeemRefreshToken(token: String): User? = refreshTokens.remove(token)

    fun userForToken(token: String): User? =
        accessTokens[token]?.takeIf { it.second > System.currentTimeMillis() }?.first

    /** Pending orders whose slot has ended are complete. */
    fun settleOrders() {
        val now = LocalDateTime.now(ZoneOffset.UTC)
        orders.values.filter { it.isPending && it.slotDate != null && it.slotDate!!.atTime(java.time.LocalTime.parse(it.slotEnd)) < now }
            .forEach { it.status = "COMPLETE" }
    }

    fun ordersOf(user: User): List<Order> = orders.values.filter { it.user === user && it.status != "DRAFT" }

    companion object {
        /** Loads the seed data file that ships beside this class. */
        @JvmStatic
        fun load(): BackendData {
            val stream = BackendData::class.java.getResourceAsStream("backend-data.json")
                ?: throw IllegalStateException("backend-data.json is missing")
            return InputStreamReader(stream, StandardCharsets.UTF_8).use {
                BackendData(BackendStandInServer.GSON.fromJson(it, Seed::class.java))
            }
        }
    }
}

/** Rounds to cents. */
fun money(value: Double): Double = Math.round(value * 100) / 100.0

fun displayPrice(value: Double): String = "$" + String.format(java.util.Locale.US, "%.2f", value)

/** The distance in miles between two points. */
fun miles(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val dLat = Math.toRadians(lat2 - lat1)
    val dLng = Math.toRadians(lng2 - lng1)
    val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2).pow(2)
    return 2 * 3958.8 * asin(sqrt(a))
}
