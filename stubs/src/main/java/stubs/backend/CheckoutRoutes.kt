/*
 * Stand-in for the app's backend: checkout. Time slots with the store's capacity less what is
 * reserved, reservations, delivery details, fees, shipping options, order creation with totals,
 * tax and fees computed from the catalog's prices, promo codes, release of the order (which empties
 * those items from the basket and redeems the clipped coupons they meet), the wallet, text opt-ins,
 * address validation, in-store visit reservations and the in-store point-of-sale totals and their
 * payment. Payment is not taken: no card is charged, a released order or paid session records the
 * amount only.
 */
package stubs.backend

import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale

private val SLOT_TEXT: DateTimeFormatter = DateTimeFormatter.ofPattern("h:mm a", Locale.US)

internal fun BackendStandInServer.checkoutRoutes() {
    val d = data
    val optIns = HashMap<String, MutableSet<String>>()
    val instacartAccounts = HashMap<User, String>()
    /** The priced scan, bag and go sessions not yet paid, by transaction number, with the coupons their price took off. */
    val priced = HashMap<String, Triple<User, Map<String, Any?>, List<CouponSeed>>>()

    fun user(r: Request, profileId: String): User {
        val user = r.requireUser()
        if (user.profileId != profileId) throw Failure(403, "Not your account.", "profileId")
        return user
    }

    route("GET", "mobilefulfillment/api/v1/timeslots") { r ->
        d.requireBanner(r.q("banner"))
        val store = d.store(r.q("division"), r.q("store")) ?: throw Failure(404, "No such store.")
        val type = (r.q("fulfillmentType") ?: "PICKUP").uppercase()
        d.checkFulfillment(store, type)
        val days = (r.q("days")?.toIntOrNull() ?: 7).coerceIn(1, 14)
        val user = r.user
        val slots = d.dateSlots(store, type, days, user)
        mapOf(
            "dateSlots" to slots,
            "loyalCustomer" to (user != null && d.ordersOf(user).size >= 2),
            "warningMessage" to if (slots.all { day -> (day["timeSlots"] as List<*>).all { (it as Map<*, *>)["availableCapacity"] == 0 } }) "No time slots are open." else null
        )
    }

    // Holds a slot for the user; a new reservation replaces the user's earlier one.
    route("POST", "mobilefulfillment/api/v1/timeslots/reservation") { r ->
        val user = r.requireUser()
        val store = d.store(r.json.text("division"), r.json.text("store")) ?: throw Failure(404, "No such store.")
        val type = (r.json.text("type") ?: "PICKUP").uppercase()
        d.checkFulfillment(store, type)
        val date = r.json.text("date")?.let { LocalDate.parse(it) } ?: throw Failure(400, "date is required.", "date")
        val begin = r.json.text("beginTime") ?: throw Failure(400, "beginTime is required.", "beginTime")
        val slot = d.slots(store, date).firstOrNull { it.first == begin } ?: throw Failure(404, "No such time slot.")
        d.reservations.values.removeIf { it.user === user && it.type != "IN_STORE" }
        if (d.capacity(store, type, date, begin) <= 0) throw Failure(409, "That time slot is full.", "SLOT_FULL")
        val reservation = Reservation(d.nextId("reservation"), store.locationId, date, begin, slot.second, type, user)
        d.reservations[reservation.id] = reservation
        mapOf("reservationId" to reservation.id, "date" to date.toString(), "beginTime" to begin, "endTime" to slot.second)
    }

    // In-store shopping visits, held in a store's in-store slots (their capacity in people): one
    // visit a user, a new one replacing the earlier; a visit whose slot has ended is gone.
    fun visit(user: User): Reservation? = d.reservations.values.firstOrNull {
        it.user === user && it.type == "IN_STORE" && it.date.atTime(LocalTime.parse(it.end)) > now()
    }
    route("GET", "mobilefulfillment/api/v1/instore/reservation") { r ->
        val visit = visit(r.requireUser()) ?: throw Failure(404, "You have no in-store reservation.")
        val store = d.store(visit.locationId)!!
        val today = now().toLocalDate()
        mapOf(
            "reservationId" to visit.id, "division" to store.division, "store" to store.store, "day" to visit.date.dayOfMonth.toString(),
            "monthName" to visit.date.month.getDisplayName(TextStyle.FULL, Locale.US),
            "dayName" to when (visit.date) {
                today -> "Today"
                today.plusDays(1) -> "Tomorrow"
                else -> visit.date.dayOfWeek.getDisplayName(TextStyle.FULL, Locale.US)
            },
            "timeWindow" to SLOT_TEXT.format(LocalTime.parse(visit.begin)) + " - " + SLOT_TEXT.format(LocalTime.parse(visit.end)),
            "storeDetails" to d.storeJson(store)
        )
    }
    route("POST", "mobilefulfillment/api/v1/instore/reservation") { r ->
        val user = r.requireUser()
        d.requireBanner(r.json.text("banner"))
        val store = d.store(r.json.text("division"), r.json.text("store")) ?: throw Failure(404, "No such store.")
        val window = r.json.text("windowValue").orEmpty()
        val date = runCatching { LocalDate.parse(window.substringBefore('T')) }.getOrNull()
            ?: throw Failure(400, "windowValue is a date and a begin time, yyyy-MM-ddTHH:mm.")
        if (date < now().toLocalDate() || date > now().toLocalDate().plusDays(13)) throw Failure(400, "Choose a day in the next two weeks.")
        val begin = window.substringAfter('T')
        val slot = d.slots(store, date).firstOrNull { it.first == begin } ?: throw Failure(404, "No such time slot.")
        val size = r.json.get("groupSize")?.takeIf { !it.isJsonNull }?.asInt ?: 1
        if (size !in 1..store.slotCapacity) throw Failure(400, "A group has 1 to ${store.slotCapacity} people.")
        d.reservations.values.removeIf { it.user === user && it.type == "IN_STORE" }
        if (d.capacity(store, "IN_STORE", date, begin) < size) throw Failure(409, "That time slot is full.", "SLOT_FULL")
        val visit = Reservation(d.nextId("reservation"), store.locationId, date, begin, slot.second, "IN_STORE", user, size)
        d.reservations[visit.id] = visit
        mapOf("reservationId" to visit.id, "divisionId" to store.division, "storeId" to store.store)
    }
    route("DELETE", "mobilefulfillment/api/v1/instore/reservation/{reservationId}") { r ->
        val user = r.requireUser()
        d.reservations[r.path("reservationId")]?.takeIf { it.user === user && it.type == "IN_STORE" }
            ?: throw Failure(404, "No such reservation.")
        d.reservations.remove(r.path("reservationId"))
        null
    }

    route("POST", "mobilefulfillment/api/v1/delivery/details") { r ->
        d.requireBanner(r.json.text("banner"))
        val store = d.deliveryStore(r.json.text("zipCode")) ?: throw Failure(400, "We don't deliver to that ZIP code yet.", "zipCode")
        if ((r.json.get("cartQuantity")?.asInt ?: 0) <= 0) throw Failure(400, "The cart is empty.", "cartQuantity")
        mapOf("dateSlots" to d.dateSlots(store, "DELIVERY", 7, r.user), "leaveAtMyDoor" to true,
            "deliveryProvider" to (store.deliveryPartner ?: "HomeDelivery"))
    }

    // Each fulfillment's fee; pickup is free from the FreePickup amount (bootstrap value) of basket.
    route("POST", "mobilefulfillment/api/v1/fees") { r ->
        val user = r.requireUser()
        val store = d.store(r.json.text("division"), r.json.text("store")) ?: throw Failure(404, "No such store.")
        val types = r.json.getAsJsonArray("fulfillmentTypes")?.map { it.asString.uppercase() }.orEmpty()
        mapOf("feeAdjustments" to types.map { type ->
            // a partner's delivery is asked for under the partner's name
            val kind = if (type == store.deliveryPartner?.uppercase()) "DELIVERY" else type
            val subtotal = d.basketSubtotal(user, kind)
            val regular = d.regularFee(store, kind)
            val free = type == "PICKUP" && subtotal >= d.freePickupThreshold()
            mapOf(
                "serviceCategoryName" to type, "regularPrice" to regular, "finalPrice" to if (free) 0.0 else regular,
                "promotion" to if (free) mapOf("name" to "Free pickup", "description" to "Free pickup on orders of ${displayPrice(d.freePickupThreshold())} or more") else null
            )
        })
    }

    route("POST", "mobilesourcing/api/v1/promises") { r ->
        val items = r.json.getAsJsonArray("items")?.map { it.asJsonObject }.orEmpty()
        val subtotal = items.sumOf { (d.product(it.text("upc"))?.finalPrice ?: 0.0) * (it.get("quantity")?.asInt ?: 0) }
        mapOf("data" to mapOf("promises" to mapOf("shipOptions" to mapOf("options" to shipOptions(subtotal)))))
    }

    // Ship quotes: the items that can ship are included, the others excluded.
    route("POST", "mobilesourcing/api/v1/quotes") { r ->
        val cart = r.json.getAsJsonArray("cart")?.map { it.asJsonObject }.orEmpty()
        val lines = cart.map { (d.product(it.text("gtin13")) to (it.get("quantity")?.asInt ?: 1)) to it.text("gtin13") }
        val (included, excluded) = lines.partition { (pair, _) -> pair.first?.let { p -> "SHIP" in d.modalitiesOf(p, d.stores.first()) } == true }
        val subtotal = included.sumOf { (pair, _) -> pair.first!!.finalPrice * pair.second }
        val options = shipOptions(subtotal)
        mapOf("data" to mapOf("quotes" to if (included.isEmpty()) emptyList() else listOf(mapOf(
            "id" to "quote-" + included.joinToString("-") { it.second.orEmpty() }.hashCode(),
            "vendor" to mapOf("id" to d.banner, "name" to d.banner),
            "items" to mapOf(
                "included" to included.map { mapOf("gtin" to it.second, "quantity" to it.first.second) },
                "includedQuantity" to included.sumOf { it.first.second },
                "excluded" to excluded.map { mapOf("gtin" to it.second, "quantity" to it.first.second) }
            ),
            "modality" to "SHIP",
            "options" to options.map { mapOf("id" to it["id"].toString(), "name" to it["name"], "description" to it["description"],
                "cost" to displayPrice(it["shippingFee"] as Double), "costValue" to it["shippingFee"], "free" to it["free"], "selected" to it["selected"], "capacity" to 100) },
            "expiration" to mapOf("value" to iso(now().plusHours(1)), "timezone" to "UTC"),
            "selectedId" to options.first()["id"].toString()
        ))))
    }

    route("POST", "mobilecheckout/api/v6/order/create", ErrorStyle.CHECKOUT) { r ->
        val user = r.requireUser()
        val order = r.json.getAsJsonObject("order") ?: throw Failure(400, "order is required.", "ORDER")
        d.requireBanner(order.text("banner"))
        d.orderJson(d.createOrder(user, order))
    }

    route("POST", "mobilecheckout/api/v6/order/update", ErrorStyle.CHECKOUT) { r ->
        val order = d.draft(r.requireUser(), r.json.text("orderId"))
        val promo = r.json.getAsJsonObject("promoCode") ?: throw Failure(400, "promoCode is required.", "PROMO_CODE")
        val code = d.seed.promoCodes.firstOrNull { it.code.equals(promo.text("code"), ignoreCase = true) }
            ?: throw Failure(400, "That promo code is not valid.", "PROMO_CODE")
        if (promo.text("action") == "REMOVE") {
            order.promoCodes.remove(code)
        } else {
            if (order.subtotal - order.itemSavings < code.minimumSubtotal) {
                throw Failure(400, "This code needs an order of ${displayPrice(code.minimumSubtotal)} or more.", "PROMO_CODE")
            }
            if (code !in order.promoCodes) order.promoCodes.add(code)
        }
        d.orderJson(order)
    }

    route("POST", "mobilecheckout/api/v6/order/release", ErrorStyle.DETAIL) { r ->
        val user = r.requireUser()
        val order = d.draft(user, r.json.text("orderId"))
        // the app sends the card as an object, {"id": ...}
        val card = r.json.get("paymentMethod")?.let { if (it.isJsonObject) it.asJsonObject.text("id") else r.json.text("paymentMethod") }
        if (card == null && user.cards.isEmpty()) throw Failure(400, "Add a payment card.", "paymentMethod")
        val gratuity = r.json.get("gratuityAmount")?.takeIf { !it.isJsonNull }?.asDouble ?: 0.0
        if (gratuity < 0 || (gratuity > 0 && order.fulfillmentType != "DELIVERY")) throw Failure(400, "A tip is only for delivery.", "gratuityAmount")
        d.release(order, gratuity)
        order.substitutionToken?.let { log?.invoke("substitutions of ${order.orderId}: /s/$it") }
        mapOf("orderId" to order.orderId, "orderAmount" to money(order.total + order.gratuity))
    }

    route("GET", "mobilewallet/api/v1/wallet/{profileId}/cards", ErrorStyle.DETAIL) { r ->
        val user = user(r, r.path("profileId"))
        walletUrls(r) + ("cards" to user.cards.map { cardJson(it, user) })
    }
    route("GET", "mobilewallet/api/v1/wallet/{profileId}/card/{cardId}", ErrorStyle.DETAIL) { r ->
        val user = user(r, r.path("profileId"))
        walletUrls(r) + ("card" to cardJson(user.cards.firstOrNull { it.id == r.path("cardId") } ?: throw Failure(404, "No such card.", "cardId"), user))
    }
    // No card id (checkout's first look, .../card/): the user's default card, if any.
    route("GET", "mobilewallet/api/v1/wallet/{profileId}/card", ErrorStyle.DETAIL) { r ->
        val user = user(r, r.path("profileId"))
        walletUrls(r) + ("card" to user.cards.firstOrNull { it.isDefault }?.let { cardJson(it, user) })
    }
    route("DELETE", "mobilewallet/api/v1/wallet/{profileId}/card/{cardId}", ErrorStyle.DETAIL) { r ->
        val user = user(r, r.path("profileId"))
        val card = user.cards.firstOrNull { it.id == r.path("cardId") } ?: throw Failure(404, "No such card.", "cardId")
        user.cards.remove(card)
        if (card.isDefault && user.cards.isNotEmpty()) user.cards[0] = user.cards[0].let { CardSeed(it.id, it.type, it.last4, it.month, it.year, true) }
        null
    }
    // No card id (the payment screen's first call, .../payments/{profileId}/): the default card is selected.
    val payments: (Request) -> Any? = { r ->
        val user = user(r, r.path("profileId"))
        val selected = r.params["cardId"] ?: user.cards.firstOrNull { it.isDefault }?.id
        if (r.header("X-Loyalty-Id") != user.loyaltyCardNumber) throw Failure(400, "The card number is not this account's.", "X-Loyalty-Id")
        walletUrls(r) + mapOf("ttl" to 300, "cards" to user.cards.mapIndexed { i, card ->
            val json = cardJson(card, user)
            mapOf("paymentToken" to "token-${card.id}", "cardNumber" to json["maskedCardNumber"], "expirationMonth" to card.month,
                "expirationYear" to card.year, "extendedDetails" to json["extendedDetails"], "allowCashback" to (card.type == "ACH"),
                "position" to i, "cardId" to card.id, "billingAddress" to json["billingAddress"], "isExpired" to json["isExpired"],
                "isDefault" to card.isDefault, "isSelected" to (card.id == selected), "isValid" to !(json["isExpired"] as Boolean))
        })
    }
    route("GET", "mobilecheckout/api/v1/payments/{profileId}/{cardId}", ErrorStyle.DETAIL, payments)
    route("GET", "mobilecheckout/api/v1/payments/{profileId}", ErrorStyle.DETAIL, payments)

    route("POST", "/mobilecommunications/api/v1/opt-in/status/{banner}") { r ->
        val phone = r.json.text("phoneNumber")?.filter { it.isDigit() } ?: throw Failure(400, "phoneNumber is required.")
        mapOf("phoneNumber" to phone, "customerOptedIn" to (r.json.text("triggerType") in optIns[phone].orEmpty()))
    }
    route("POST", "/mobilecommunications/api/v1/opt-in/{banner}") { r ->
        val phone = (r.json.text("phoneNumber") ?: r.user?.mobilePhone)?.filter { it.isDigit() }.orEmpty()
        if (phone.length != 10) throw Failure(400, "Enter a 10-digit phone number.", "phoneNumber")
        val trigger = r.json.text("triggerType") ?: throw Failure(400, "triggerType is required.")
        val set = optIns.getOrPut(phone) { LinkedHashSet() }
        if (r.json.get("optIn")?.asBoolean == true) set.add(trigger) else set.remove(trigger)
        r.user?.takeIf { it.mobilePhone == phone }?.smsOptIn = set.isNotEmpty()
        null
    }
    route("POST", "/mobilecommunications/api/v1/taltelin-pay/email/{banner}") { r ->
        if (r.json.text("type") !in setOf("ONBOARDING_COMPLETE", "PIN_CHANGE")) throw Failure(400, "Unknown e-mail type.")
        log?.invoke("pay e-mail ${r.json.text("type")} to ${r.requireUser().email}")
        null
    }

    route("POST", "/atlas/v1/address/validate", ErrorStyle.ATLAS) { r ->
        val (address, location, corrected) = d.validate(r.json.getAsJsonObject("address"))
        mapOf("data" to mapOf("addressValidations" to mapOf("address" to address, "location" to location, "corrected" to corrected, "validated" to (location != null))))
    }
    route("POST", "/atlas/v1/address/eligibility", ErrorStyle.ATLAS) { r ->
        val (address, location, corrected) = d.validate(r.json.getAsJsonObject("address")?.getAsJsonObject("address"))
        val type = r.json.text("modalityType") ?: "DELIVERY"
        val eligible = location != null && when (type) {
            "DELIVERY" -> d.deliveryStore(address["postalCode"] as String?) != null
            else -> true
        }
        mapOf("data" to mapOf("addressValidForModality" to mapOf("address" to mapOf("address" to address, "location" to location),
            "corrected" to corrected, "isEligible" to eligible, "modalityType" to type)))
    }

    // Delivery by the partner service: its account is kept here, confirmed by a code the stand-in logs.
    route("GET", "mobileinstacart/api/v1/{banner}/account") { r ->
        mapOf("accessToken" to (instacartAccounts[r.requireUser()]?.takeIf { !it.startsWith("pending:") } ?: throw Failure(404, "No linked account.")))
    }
    route("POST", "mobileinstacart/api/v1/{banner}/account") { r ->
        val user = r.requireUser()
        val code = (100000 + user.profileId.hashCode().and(0xffff)).toString()
        instacartAccounts[user] = "pending:$code"
        log?.invoke("delivery partner code for ${user.email}: $code")
        Reply(202, mapOf("accessToken" to null))
    }
    route("POST", "mobileinstacart/api/v1/{banner}/account/confirmation/verify") { r ->
        val user = r.requireUser()
        // a wrong code gets no token
        if (instacartAccounts[user] != "pending:" + r.json.text("code")) return@route mapOf("accessToken" to null)
        val token = "partner-" + user.profileId
        instacartAccounts[user] = token
        mapOf("accessToken" to token)
    }
    route("POST", "mobileinstacart/api/v1/{banner}/account/confirmation/resend") { r ->
        val user = r.requireUser()
        val pending = instacartAccounts[user]?.takeIf { it.startsWith("pending:") } ?: throw Failure(400, "No account is waiting for a code.")
        log?.invoke("delivery partner code for ${user.email}: ${pending.removePrefix("pending:")}")
        null
    }

    // Scan, bag and go: the final price of the scanned items, with the shopper's coupons and tax.
    route("POST", "mobilecheckout/api/v1/pos/final-price", ErrorStyle.DETAIL) { r ->
        val user = r.requireUser()
        if (r.json.text("loyaltyId") != user.loyaltyCardNumber) throw Failure(400, "The card number is not this account's.", "loyaltyId")
        val store = d.shoppingStore(user)
        val lines = r.json.getAsJsonArray("items")?.map { it.asJsonObject }.orEmpty().map { item ->
            val product = d.product(item.text("upc")) ?: throw Failure(404, "No product has UPC ${item.text("upc")}.", "upc")
            product to (item.get("quantity")?.asDouble ?: 1.0)
        }
        val subtotal = money(lines.sumOf { it.first.price * it.second })
        val met = d.coupons.filter { it.id in user.clippedCoupons && !it.cashBack }
            .filter { c -> lines.filter { it.first.upc in c.upcs }.sumOf { it.second } >= c.quantity }
        val couponSavings = met.sumOf { it.value }
        val discounts = money(lines.sumOf { (it.first.price - it.first.finalPrice) * it.second } + couponSavings)
        val tax = money(lines.filter { !it.first.ebt }.sumOf { it.first.finalPrice * it.second } * store.taxRate)
        val number = d.nextId("txn")
        val result = mapOf("sessionId" to r.json.text("sessionId"), "terminalId" to "SCO-" + store.store, "transactionNumber" to number,
            "subTotal" to "%.2f".format(Locale.US, subtotal), "totalDiscounts" to "%.2f".format(Locale.US, discounts),
            "taxAmount" to "%.2f".format(Locale.US, tax), "totalOrderAmount" to "%.2f".format(Locale.US, money(subtotal - discounts + tax)),
            "orderedItems" to lines.mapIndexed { i, (p, q) -> mapOf("description" to p.description, "itemCode" to p.upc, "itemOrdinal" to i + 1, "price" to "%.2f".format(Locale.US, money(p.finalPrice * q))) },
            "orderValidationHash" to Integer.toHexString((number + subtotal).hashCode()))
        priced[number] = Triple(user, result, met)
        result
    }
    // Pays a priced session once, with the shopper's own current card, for the total and hash the
    // final price gave; the coupons it took off are redeemed.
    route("POST", "mobilecheckout/api/v1/pos/pay-now", ErrorStyle.DETAIL) { r ->
        val user = r.requireUser()
        val number = r.json.text("transactionNumber")
        val (_, session, met) = priced[number]?.takeIf { it.first === user && it.second["sessionId"] == r.json.text("sessionId") }
            ?: throw Failure(404, "This checkout was not priced, or was paid already.", "transactionNumber")
        if (r.json.text("terminalId") != session["terminalId"] || r.json.text("orderValidationHash") != session["orderValidationHash"] ||
            r.json.text("totalOrderAmount") != session["totalOrderAmount"]) {
            throw Failure(409, "The order changed since it was priced. Check your total again.", "item.price-change.multiple")
        }
        if ((session["totalOrderAmount"] as String).toDouble() <= 0.0) throw Failure(409, "There is nothing to pay.", "conflict.Zero_dollar_order")
        val card = user.cards.firstOrNull { it.id == r.json.text("cardId") } ?: throw Failure(400, "Choose one of your cards.", "cardId")
        if (cardJson(card, user)["isExpired"] == true) throw Failure(400, "This card has expired.", "cardId")
        priced.remove(number)
        met.forEach { user.clippedCoupons.remove(it.id); user.redeemedCoupons.add(it.id) }
        log?.invoke("scan, bag and go $number paid ${session["totalOrderAmount"]} with card ending in ${card.last4} (not charged)")
        session.filterKeys { it != "subTotal" && it != "orderValidationHash" } +
            mapOf("payNowId" to d.nextId("paynow"), "correlationId" to java.util.UUID.randomUUID().toString())
    }
    route("POST", "mobilecheckout/api/v1/pos/transfer-sco", ErrorStyle.DETAIL) { r ->
        r.requireUser()
        if (r.json.text("transferTerminalId").isNullOrBlank()) throw Failure(400, "transferTerminalId is required.", "transferTerminalId")
        if (r.json.getAsJsonArray("items")?.size() ?: 0 == 0) throw Failure(400, "No items to transfer.", "items")
        mapOf("sessionId" to r.json.text("sessionId"))
    }
}

internal fun JsonObject.text(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString

private fun shipOptions(subtotal: Double): List<Map<String, Any?>> = listOf(
    Triple(1, "Standard", 5.99) to "Arrives in 5 to 7 business days",
    Triple(2, "Expedited", 12.99) to "Arrives in 2 to 3 business days"
).mapIndexed { i, (option, description) ->
    val free = option.first == 1 && subtotal >= 35.0
    mapOf("id" to option.first, "name" to option.second, "description" to description, "shippingFee" to if (free) 0.0 else option.third,
        "free" to free, "selected" to (i == 0), "expiration" to mapOf("value" to iso(now().plusHours(1)), "timezone" to "UTC"))
}

private fun walletUrls(r: Request) = mapOf("addUrl" to r.baseUrl + "/wallet/add", "editUrl" to r.baseUrl + "/wallet/edit")

private fun cardJson(card: CardSeed, user: User): Map<String, Any?> {
    val expired = LocalDate.of(card.year, card.month, 1).plusMonths(1) <= LocalDate.now()
    return mapOf(
        "id" to card.id, "maskedCardNumber" to "************" + card.last4, "cardExpirationMonth" to card.month,
        "cardExpirationYear" to card.year,
        "extendedDetails" to mapOf("name" to card.type.lowercase().replaceFirstChar(Char::uppercase) + " ending in " + card.last4, "type" to card.type, "brand" to card.type),
        "billingAddress" to mapOf("addressLine1" to user.address.line1, "city" to user.address.city, "state" to user.address.state, "zipCode" to user.address.postalCode),
        "isDefault" to card.isDefault, "isExpired" to expired
    )
}

internal fun BackendData.checkFulfillment(store: StoreSeed, type: String) {
    if (type == "PICKUP" && !store.pickup) throw Failure(400, "${store.name} does not offer pickup.", "fulfillmentType")
    if (type == "DELIVERY" && !store.delivery) throw Failure(400, "${store.name} does not deliver.", "fulfillmentType")
}

internal fun BackendData.freePickupThreshold(): Double =
    seed.features.firstOrNull { it.featureId == "FreePickup" && it.enabled }?.value?.toDoubleOrNull() ?: Double.MAX_VALUE

internal fun BackendData.regularFee(store: StoreSeed, type: String): Double = when (type) {
    "PICKUP" -> store.pickupFee
    "DELIVERY" -> store.deliveryFee
    else -> 0.0
}

/** The basket's total at shelf prices for one fulfillment type. */
internal fun BackendData.basketSubtotal(user: User, type: String): Double =
    money(user.basket.items.values.filter { it.itemType == type }.sumOf { (product(it.upc)?.finalPrice ?: 0.0) * it.quantity })

/** A store's two-hour slots of a day within its hours, 8:00 to 20:00 at most. */
internal fun BackendData.slots(store: StoreSeed, date: LocalDate): List<Pair<String, String>> {
    val opens = maxOf(8, store.opens.substringBefore(':').toInt())
    val closes = minOf(20, store.closes.substringBefore(':').toInt())
    val earliest = if (date == now().toLocalDate()) now().hour + 2 else 0
    return (opens until closes step 2).filter { it >= earliest && it + 2 <= closes }.map { "%02d:00".format(it) to "%02d:00".format(it + 2) }
}

internal fun BackendData.capacity(store: StoreSeed, type: String, date: LocalDate, begin: String): Int =
    store.slotCapacity - reservations.values.filter { it.locationId == store.locationId && it.type == type && it.date == date && it.begin == begin }.sumOf { it.size }

internal fun BackendData.dateSlots(store: StoreSeed, type: String, days: Int, user: User?): List<Map<String, Any?>> =
    (0 until days).map { now().toLocalDate().plusDays(it.toLong()) }.map { date ->
        mapOf("pickupDate" to date.toString(), "loyalDate" to false, "timeSlots" to slots(store, date).map { (begin, end) ->
            val mine = reservations.values.firstOrNull { it.user === user && it.locationId == store.locationId && it.date == date && it.begin == begin && it.type == type }
            mapOf(
                "reservationId" to mine?.id, "pickupDate" to date.toString(), "pickupBeginTime" to begin, "pickupEndTime" to end,
                "displayText" to SLOT_TEXT.format(LocalTime.parse(begin)) + " - " + SLOT_TEXT.format(LocalTime.parse(end)),
                "slotType" to if (type == "DELIVERY") "DELIVERY" else "STANDARD", "availableCapacity" to capacity(store, type, date, begin).coerceAtLeast(0),
                "reservationRequired" to (type != "SHIP"), "loyalSlot" to false
            )
        })
    }

internal fun BackendData.draft(user: User, orderId: String?): Order {
    val order = orders[orderId]?.takeIf { it.user === user } ?: throw Failure(404, "No such order.", "ORDER_NOT_FOUND")
    if (order.status != "DRAFT") throw Failure(409, "This order was already placed.", "ORDER_RELEASED")
    return order
}

/**
 * A draft order from the request: its items (or else the basket's for that fulfillment), each
 * checked against the catalog's price and the store's stock, with the reserved slot, contact and fee.
 */
internal fun BackendData.createOrder(user: User, order: JsonObject): Order {
    val type = order.text("fulfillmentType") ?: throw Failure(400, "fulfillmentType is required.", "FULFILLMENT")
    val modality = order.getAsJsonObject("modality")
    val store = store(modality?.text("divStore")?.filter { it.isDigit() }) ?: shoppingStore(user)
    if (type != "SHIP") checkFulfillment(store, type)
    val requested = order.getAsJsonArray("items")?.map { it.asJsonObject }
    val lines = if (requested.isNullOrEmpty()) {
        user.basket.items.values.filter { it.itemType == type }.mapNotNull { item -> product(item.upc)?.let { OrderLine(it, item.quantity, item.allowSubstitutes) } }
    } else {
        val unknown = requested.filter { product(it.text("upc")) == null }
        if (unknown.isNotEmpty()) throw Failure(400, "Some items are not sold here.", "ITEM_NOT_FOUND", unknown.map { mapOf("upc" to it.text("upc"), "description" to it.text("description")) })
        requested.map { OrderLine(product(it.text("upc"))!!, it.get("quantity")?.asInt ?: 1, it.get("allowSubstitutes")?.takeIf { a -> !a.isJsonNull }?.asBoolean ?: true) }
    }
    if (lines.isEmpty()) throw Failure(400, "There are no items to order.", "EMPTY_CART")
    requested?.forEach { item ->
        val product = product(item.text("upc"))!!
        val sent = item.getAsJsonObject("priceInfo")?.get("regularPrice")?.asDouble ?: product.price
        if (money(sent) != product.price) {
            throw Failure(409, "The price of ${product.description} changed.", "item.price-change.single", listOf(mapOf(
                "upc" to product.upc, "priceDelta" to money(product.price - sent), "quantity" to item.get("quantity")?.asInt,
                "description" to product.description, "substitutable" to true)))
        }
    }
    val outOfStock = lines.filter { it.product.upc in store.outOfStock && !it.allowSubstitutes }
    if (outOfStock.isNotEmpty()) {
        throw Failure(400, "Some items are out of stock and don't allow substitutes.", if (outOfStock.size == 1) "item.not-available.single" else "item.not-available.multiple", outOfStock.map {
            mapOf("upc" to it.product.upc, "quantity" to it.quantity, "description" to it.product.description, "substitutable" to substitutes(it.product, store, type).isNotEmpty()) })
    }
    val contact = order.getAsJsonObject("contactInfo")
    val phone = contact?.text("phoneNumber")?.filter { it.isDigit() }.orEmpty()
    if (contact?.text("firstName").isNullOrBlank() || contact?.text("lastName").isNullOrBlank() || phone.length != 10) {
        throw Failure(400, "Add a name and a 10-digit phone number.", "CONTACT_INFO")
    }
    val result = Order(nextId("order"), user, store, type, lines, now())
    result.contactFirstName = contact!!.text("firstName")
    result.contactLastName = contact.text("lastName")
    result.contactPhone = phone
    val option = order.getAsJsonObject("pickupOrDeliveryOption")
    // alcohol is sold only to a shopper whose date of birth is 21 or more years ago
    val born = option?.getAsJsonObject("fulfillmentChannelData")?.getAsJsonObject("properties")?.text("dateOfBirth")?.let(LocalDate::parse)
    if (lines.any { it.product.alcohol } && (born == null || born.plusYears(21) > now().toLocalDate())) {
        throw Failure(400, "Alcohol is sold only to shoppers 21 or older.", "item.age-restricted")
    }
    if (type == "SHIP") {
        result.fee = order.getAsJsonObject("shipOption")?.get("shippingFee")?.asDouble ?: 0.0
    } else {
        val reservationId = option?.getAsJsonObject("timeSlot")?.text("reservationId")
        val reservation = reservations[reservationId]?.takeIf { it.user === user && it.type == type }
            ?: throw Failure(400, "Your time slot expired. Choose another.", "TIME_SLOT")
        result.reservationId = reservation.id
        result.slotDate = reservation.date
        result.slotBegin = reservation.begin
        result.slotEnd = reservation.end
        val subtotal = money(lines.sumOf { it.finalTotal })
        result.fee = if (type == "PICKUP" && subtotal >= freePickupThreshold()) 0.0 else regularFee(store, type)
    }
    if (type != "PICKUP") {
        modality?.getAsJsonObject("address")?.let { a ->
            result.deliveryAddress = PostalAddress(a.getAsJsonArray("addressLines")?.firstOrNull()?.asString.orEmpty(), "",
                a.text("cityTown").orEmpty(), a.text("stateProvince").orEmpty(), a.text("postalCode").orEmpty())
        } ?: run { result.deliveryAddress = user.address }
    }
    result.appliedCoupons.addAll(couponsMet(user, lines))
    orders[result.orderId] = result
    return result
}

/** The user's clipped coupons, not cash back, whose products the lines hold in the quantity asked. */
internal fun BackendData.couponsMet(user: User, lines: List<OrderLine>): List<CouponSeed> =
    coupons.filter { it.id in user.clippedCoupons && !it.cashBack }
        .filter { c -> lines.filter { it.product.upc in c.upcs }.sumOf { it.quantity } >= c.quantity }

/** Places the order: the bought items leave the basket, and the clipped coupons they meet are redeemed. */
internal fun BackendData.release(order: Order, gratuity: Double) {
    order.gratuity = gratuity
    order.status = "In Progress"
    val user = order.user
    val bought = order.lines.associate { it.product.upc to it.quantity }
    user.basket.items.values.removeIf { it.itemType == order.fulfillmentType && it.upc in bought }
    user.basket.version++
    coupons.filter { it.id in user.clippedCoupons }
        .filter { c -> c.upcs.sumOf { bought[it] ?: 0 } >= c.quantity }
        .forEach { c ->
            user.clippedCoupons.remove(c.id)
            user.redeemedCoupons.add(c.id)
            if (c.cashBack) user.cashBackBalance = money(user.cashBackBalance + c.value)
        }
    order.reservationId?.let { reservations.remove(it) }
    if (order.lines.any { it.product.upc in order.store.outOfStock }) {
        order.substitutionToken = java.util.UUID.randomUUID().toString().replace("-", "").take(12)
    }
}

/** An order as CreateOrderResponse reads it, with its adjustments and totals. */
internal fun BackendData.orderJson(order: Order): Map<String, Any?> {
    val adjustments = ArrayList<Map<String, Any?>>()
    order.lines.filter { it.product.promo != null }.forEach {
        adjustments += mapOf("name" to "Sale", "description" to it.product.description, "amount" to -money(it.regularTotal - it.finalTotal), "type" to "PROMO", "autoApplied" to true, "upc" to it.product.upc)
    }
    order.promoCodes.forEach { adjustments += mapOf("name" to it.code, "description" to it.description, "amount" to 0.0 - it.amount, "type" to "PROMO", "autoApplied" to false) }
    order.appliedCoupons.forEach { adjustments += mapOf("name" to "Digital coupon", "description" to it.description, "amount" to 0.0 - it.value, "type" to "PROMO", "autoApplied" to true) }
    if (order.effectiveFee > 0 || order.fee > 0) adjustments += mapOf("name" to "Service fee", "amount" to order.effectiveFee, "type" to "FEE", "autoApplied" to true)
    adjustments += mapOf("name" to "Tax", "amount" to order.tax, "type" to "TAX", "autoApplied" to true)
    val ebt = money(order.lines.filter { it.product.ebt }.sumOf { it.finalTotal })
    val base = money(order.subtotal - order.itemSavings)
    return mapOf(
        "orderId" to order.orderId, "adjustments" to adjustments, "orderSubTotal" to order.subtotal, "orderTotal" to order.total,
        "ebtSubtotal" to ebt, "nonEbtSubtotal" to money(base - ebt),
        "itemWarnings" to mapOf("prop65" to order.lines.filter { it.product.prop65 }.map { mapOf("upc" to it.product.upc, "warning" to "California Proposition 65 warning") }),
        "gratuity" to if (order.fulfillmentType == "DELIVERY") mapOf("amount" to order.gratuity, "gratuitySuggestion" to mapOf("suggestions" to
            listOf(10, 15, 20).map { mapOf("amount" to money(base * it / 100), "percent" to it, "isSelected" to (it == 15), "label" to "$it%", "isCustom" to false, "isNoTip" to false) })) else null
    )
}

/** Checks an address against the places the data knows: its location, and city and state corrected from the postal code. */
internal fun BackendData.validate(address: JsonObject?): Triple<Map<String, Any?>, Map<String, Double>?, Boolean> {
    val a = address ?: throw Failure(400, "address is required.")
    val lines = a.getAsJsonArray("addressLines")?.mapNotNull { it.takeIf { l -> !l.isJsonNull }?.asString }.orEmpty()
    if (lines.none { it.isNotBlank() }) throw Failure(400, "A street address is required.")
    val postal = a.text("postalCode").orEmpty()
    val place = place(postal)
    val corrected = place != null && (!place.city.equals(a.text("cityTown"), true) || !place.state.equals(a.text("stateProvince"), true))
    val result = mapOf(
        "addressLines" to lines, "cityTown" to (place?.city ?: a.text("cityTown")), "stateProvince" to (place?.state ?: a.text("stateProvince")),
        "postalCode" to postal, "countryCode" to "US", "name" to a.text("name"), "residential" to true
    )
    return Triple(result, place?.let { mapOf("lat" to it.lat, "lng" to it.lng) }, corrected)
}
