/*
 * Stand-in for the app's backend: what follows a purchase. Recently bought items, the next pending
 * order, changing a placed order (start, sync, preview, confirm, cancel) with its totals computed
 * again, and check-in and "on my way" for a pickup order.
 */
package stubs.backend

import java.time.LocalDateTime
import java.time.ZoneOffset

/**
 * Registers routes on the server that read and change the orders held in its in-memory data. These
 * cover recent items, the next pending order, order changes, pickup check-in, history and
 * receipts, substitutions, the tip page and returns. Modification start stores a basket under the
 * order id in modifications. Release and confirm then price a copy of the order through
 * changedOrder, built from the request's items or, failing those, that basket. Confirm replaces
 * the order's lines and removes the basket, while modification cancel removes it or, if none
 * exists, marks the order Canceled. orderSummary builds the order map that the pending-order and
 * order-history routes return.
 */
internal fun BackendStandInServer.purchaseRoutes() {
    val d = data

    fun pending(r: Request, orderId: String): Order {
        val order = d.orders[orderId]?.takeIf { it.user === r.requireUser() } ?: throw Failure(404, "No such order.", "subOrderId")
        if (!order.isPending) throw Failure(409, "This order can't be changed any more.", "subOrderId")
        return order
    }

    // The products of the user's purchases, most recent first, one page at a time (pages count from 1).
    route("GET", "/mobileorderhistory/api/v1/recent-items") { r ->
        val user = r.requireUser()
        val pageNo = r.q("pageNo")?.toIntOrNull() ?: 1
        val pageSize = r.q("pageSize")?.toIntOrNull() ?: 20
        if (pageNo < 1 || pageSize < 1) throw Failure(400, "pageNo and pageSize start at 1.")
        val products = d.ordersOf(user).sortedByDescending { it.created }.flatMap { o -> o.lines.map { it.product } }.distinct()
        val store = d.shoppingStore(user)
        mapOf(
            "items" to products.drop((pageNo - 1) * pageSize).take(pageSize).map { d.productJson(it, store, user, r.baseUrl) },
            "pageNo" to pageNo, "pageSize" to pageSize, "isLastPage" to (pageNo * pageSize >= products.size)
        )
    }

    // The pending order of those fulfillment types whose slot comes first; none is 204.
    route("GET", "/mobileorderhistory/api/v1/pending-order") { r ->
        val types = r.qs("fulfillmentTypes").map { it.uppercase() }
        d.ordersOf(r.requireUser()).filter { it.isPending && (types.isEmpty() || it.fulfillmentType in types) }
            .minByOrNull { it.slotDate?.atTime(java.time.LocalTime.parse(it.slotBegin ?: "00:00")) ?: it.created }
            ?.let { d.orderSummary(it) }
    }

    // Starts a change: the order's items go into a basket the app syncs like its cart.
    route("POST", "mobilecheckout/api/v1/order/{subOrderId}/modification/start", ErrorStyle.DETAIL) { r ->
        val order = pending(r, r.path("subOrderId"))
        if (order.fulfillmentType == "SHIP") throw Failure(400, "Shipped orders can't be changed.", "subOrderId")
        if (order.orderId in d.modifications && r.json.get("force")?.asBoolean != true) throw Failure(409, "This order is already being changed.", "subOrderId")
        val basket = Basket(order.orderId + "-modification")
        order.lines.forEach {
            val id = d.nextId("item")
            basket.items[id] = BasketItem(id, it.product.upc, it.quantity, order.fulfillmentType, it.allowSubstitutes, null, iso(order.created), iso(now()))
        }
        d.modifications[order.orderId] = basket
        d.basketJson(r, basket)
    }

    // Previews the changed order: the items sent, priced again, with the order's fee.
    route("POST", "mobilecheckout/api/v1/order/{subOrderId}/modification/release", ErrorStyle.DETAIL) { r ->
        val order = pending(r, r.path("subOrderId"))
        val changed = d.changedOrder(order, r)
        val store = order.store
        val address = order.deliveryAddress
        mapOf(
            "deliveryAddress" to address?.let { mapOf("streetAddress" to it.line1, "addressLine2" to it.line2, "city" to it.city, "state" to it.state, "postalCode" to it.postalCode) },
            "paymentOrder" to mapOf(
                "cartSize" to changed.lines.sumOf { it.quantity }, "feeTotal" to changed.effectiveFee, "subtotal" to changed.subtotal,
                "estimatedTotal" to changed.total, "authorizationTotal" to money(changed.total * 1.1), "authorizationBuffer" to money(changed.total * 0.1),
                "tipAmount" to order.gratuity, "ebtSubTotal" to money(changed.lines.filter { it.product.ebt }.sumOf { it.finalTotal }),
                "nonEbtSubTotal" to money(changed.lines.filter { !it.product.ebt }.sumOf { it.finalTotal })
            ),
            "store" to mapOf("legalName" to store.name, "vanityName" to store.name,
                "address" to mapOf("streetAddress" to store.address, "city" to store.city, "state" to store.state, "postalCode" to store.postalCode)),
            "userFacingTitle" to "Review your changes",
            "userFacingMessage" to "Your new total is ${displayPrice(changed.total)}.",
            "adjustment" to mapOf("regularPrice" to changed.fee, "finalPrice" to changed.effectiveFee, "fulfillment" to order.fulfillmentType)
        )
    }

    // Confirms the change: the order takes the items, and the payment is authorised again for the new total.
    route("POST", "mobilecheckout/api/v2/order/{subOrderId}/modification/confirm", ErrorStyle.DETAIL) { r ->
        val order = pending(r, r.path("subOrderId"))
        val changed = d.changedOrder(order, r)
        val original = order.total
        order.lines = changed.lines
        d.modifications.remove(order.orderId)
        mapOf(
            "paymentInformation" to mapOf(
                "originalTotalOrderAmount" to original, "newTotalOrderAmount" to order.total,
                "incrementalAuthAmount" to money((order.total - original).coerceAtLeast(0.0)),
                "ebtSubTotal" to money(order.lines.filter { it.product.ebt }.sumOf { it.finalTotal }),
                "nonEbtSubTotal" to money(order.lines.filter { !it.product.ebt }.sumOf { it.finalTotal })
            ),
            "isAlreadyAuthorized" to (order.total <= original)
        )
    }

    // Abandons a change in progress, or else cancels the order.
    route("POST", "/mobilecheckout/api/v1/order/{subOrderId}/modification/cancel") { r ->
        val order = pending(r, r.path("subOrderId"))
        if (d.modifications.remove(order.orderId) == null) order.status = "Canceled"
        null
    }

    route("POST", "mobileatlas/v1/checkin/v1/pickup", ErrorStyle.DETAIL) { r ->
        val order = pending(r, r.json.text("subOrderId") ?: throw Failure(400, "subOrderId is required.", "subOrderId"))
        if (order.fulfillmentType != "PICKUP") throw Failure(400, "Only pickup orders check in.", "subOrderId")
        val spot = r.json.text("spotId")?.toIntOrNull() ?: throw Failure(400, "Choose a parking spot.", "spotId")
        if (spot !in 1..20) throw Failure(400, "Parking spots are numbered 1 to 20.", "spotId")
        d.arrivals[order.orderId] = "CHECKED_IN:$spot"
        null
    }

    route("POST", "mobileatlas/v1/checkin/v1/onmyway", ErrorStyle.DETAIL) { r ->
        val order = pending(r, r.json.text("subOrderId") ?: throw Failure(400, "subOrderId is required.", "subOrderId"))
        if (order.fulfillmentType != "PICKUP") throw Failure(400, "Only pickup orders check in.", "subOrderId")
        d.arrivals[order.orderId] = "ON_MY_WAY"
        null
    }
}

/** The purchase history: orders and their details, cancelling, receipts and their printed image. */
internal fun BackendStandInServer.historyRoutes() {
    val d = data
    val history = "/mobileorderhistory/api/v1"

    fun order(r: Request, id: String): Order = d.orders[id]?.takeIf { it.user === r.requireUser() && it.status != "DRAFT" } ?: throw Failure(404, "No such order.")

    fun receiptType(order: Order) = when (order.fulfillmentType) { "PICKUP" -> "CLICKLIST"; "DELIVERY" -> "INSTACART"; else -> order.fulfillmentType }

    fun receiptOrder(r: Request): Order {
        val order = order(r, r.path("transactionId"))
        if (order.status != "COMPLETE" || order.store.division != r.path("divisionNumber") || order.store.store != r.path("storeNumber")) throw Failure(404, "No such receipt.")
        return order
    }

    route("GET", "$history/orders") { r -> mapOf("orders" to d.ordersOf(r.requireUser()).sortedByDescending { it.created }.map { d.orderSummary(it) }) }

    route("GET", "$history/orders/{orderNo}") { r ->
        val order = order(r, r.path("orderNo"))
        val store = order.store
        val summary = d.orderSummary(order)
        val address = { a: PostalAddress -> mapOf("streetAddress" to a.line1, "addressLine2" to a.line2, "city" to a.city, "state" to a.state, "postalCode" to a.postalCode, "countryCode" to "US") }
        summary + mapOf(
            "itemsCount" to order.lines.sumOf { it.quantity }, "lineSubTotal" to order.subtotal, "serviceCharge" to order.fee,
            "discountedServiceCharge" to order.effectiveFee, "discount" to money(order.itemSavings + order.promoSavings), "taxTotal" to order.tax,
            "items" to order.lines.mapIndexed { i, line ->
                d.productJson(line.product, store, order.user, r.baseUrl) + mapOf(
                    "id" to line.product.upc, "quantity" to line.quantity, "lineItemReference" to "${i + 1}",
                    "quantityRefundable" to if (order.status == "COMPLETE") line.quantity - (order.returned[line.product.upc] ?: 0) else 0,
                    "quantityRefunded" to (order.returned[line.product.upc] ?: 0), "unitPrice" to line.product.finalPrice,
                    "allowSubstitutes" to line.allowSubstitutes, "marketplace" to line.product.marketplace)
            },
            "products" to order.lines.associate { it.product.upc to d.productJson(it.product, store, order.user, r.baseUrl) },
            "storeDetails" to mapOf("streetAddress" to store.address, "city" to store.city, "state" to store.state, "postalCode" to store.postalCode, "countryCode" to "US", "phoneNumber" to store.phone),
            "deliveryAddress" to order.deliveryAddress?.let(address),
            "contactInfo" to mapOf("firstName" to order.contactFirstName, "lastName" to order.contactLastName, "phoneNumber" to order.contactPhone),
            "modifiableUntil" to order.slotDate?.let { iso(it.atTime(java.time.LocalTime.parse(order.slotBegin)).minusHours(2)) },
            "version" to "1", "kcpOrderId" to order.orderId, "isInstacartOrder" to false,
            "hasPendingRefund" to order.returned.isNotEmpty(), "productAmountToBeRefunded" to 0.0, "taxAmountToBeRefunded" to 0.0,
            "modifiable" to (order.isPending && order.fulfillmentType != "SHIP"), "isModifiable" to (order.isPending && order.fulfillmentType != "SHIP"),
            "cancelable" to order.isPending, "hasEbtPaymentMethod" to false,
            "substitutionAllowedForAllItems" to order.lines.all { it.allowSubstitutes },
            "divisionNumber" to store.division, "storeNumber" to store.store, "banner" to d.banner, "cancelledItems" to emptyList<Any>()
        )
    }

    route("POST", "$history/orders/{orderNo}/cancel") { r ->
        val order = order(r, r.path("orderNo"))
        if (!order.isPending) throw Failure(409, "This order can't be cancelled any more.")
        order.status = "Canceled"
        d.modifications.remove(order.orderId)
        mapOf("orderNo" to order.orderId, "status" to "Canceled")
    }

    // Receipts of the completed orders, newest first, a page at a time (pages count from 1).
    route("GET", "$history/receipts") { r ->
        val pageNo = r.q("pageNo")?.toIntOrNull() ?: 1
        val pageSize = r.q("pageSize")?.toIntOrNull() ?: 20
        if (pageNo < 1 || pageSize < 1) throw Failure(400, "pageNo and pageSize start at 1.")
        val done = d.ordersOf(r.requireUser()).filter { it.status == "COMPLETE" && it.fulfillmentType != "SHIP" }.sortedByDescending { it.created }
        mapOf("receipts" to done.drop((pageNo - 1) * pageSize).take(pageSize).map {
            mapOf("transactionId" to it.orderId, "transactionDate" to it.created.toLocalDate().toString(), "purchaseType" to receiptType(it),
                "total" to it.total, "divisionNumber" to it.store.division, "storeNumber" to it.store.store, "terminalNumber" to "001")
        }, "pageNo" to pageNo, "pageSize" to pageSize, "isLastPage" to (pageNo * pageSize >= done.size))
    }

    val receipt = "$history/receipts/{divisionNumber}/{storeNumber}/{terminalNumber}/{date}/{transactionId}"
    route("GET", receipt) { r ->
        val order = receiptOrder(r)
        val store = order.store
        val refunded = order.returned.mapNotNull { (upc, quantity) -> d.product(upc)?.let { it to quantity } }
        val storeAddress = mapOf("addressLine" to store.address, "cityStatePostCode" to "${store.city}, ${store.state} ${store.postalCode}", "address1" to store.address, "address2" to "")
        mapOf(
            "date" to order.created.toLocalDate().toString(), "purchaseType" to receiptType(order), "storeAddress" to storeAddress,
            "customerAddress" to order.deliveryAddress?.let { mapOf("addressLine" to it.line1, "cityStatePostCode" to "${it.city}, ${it.state} ${it.postalCode}", "address1" to it.line1, "address2" to it.line2) },
            "totalItems" to order.lines.sumOf { it.quantity }, "total" to order.total, "subtotal" to order.subtotal, "tax" to order.tax,
            "discountTotal" to money(order.itemSavings + order.promoSavings), "serviceCharge" to order.effectiveFee,
            "storeNumber" to store.store, "divisionNumber" to store.division, "storePhoneNumber" to store.phone,
            "items" to order.lines.mapIndexed { i, line ->
                d.productJson(line.product, store, order.user, r.baseUrl) + mapOf("orderedQuantity" to line.quantity.toDouble(),
                    "pricePaid" to line.finalTotal, "lineItemReference" to "${i + 1}", "imageLocation" to "${r.baseUrl}/images/product/${line.product.upc}.png")
            },
            "failedToLoadFull" to false, "products" to order.lines.associate { it.product.upc to d.productJson(it.product, store, order.user, r.baseUrl) },
            "shipments" to emptyList<Any>(), "version" to "1", "orderId" to order.orderId, "kcpOrderId" to order.orderId,
            "hasPendingRefund" to refunded.isNotEmpty(), "refundSubtotalAmount" to money(refunded.sumOf { it.first.finalPrice * it.second }),
            "refundTaxAmount" to money(refunded.filter { !it.first.ebt }.sumOf { it.first.finalPrice * it.second } * store.taxRate),
            "discountedServiceCharge" to order.effectiveFee, "terminalNumber" to r.path("terminalNumber")
        )
    }

    // The printed receipt: a line per item and the totals.
    route("GET", "$receipt/image") { r ->
        val order = receiptOrder(r)
        fun line(text: String, bold: Boolean = false, align: String = "LEFT") = mapOf("textLine" to mapOf("text" to text, "bold" to bold), "align" to align, "feeds" to 0)
        fun amount(label: String, value: Double) = line(label.padEnd(28) + displayPrice(value).padStart(10))
        mapOf("date" to order.created.toLocalDate().toString(), "lines" to listOf(line(order.store.name, true, "CENTER"), line(order.store.address, align = "CENTER")) +
            order.lines.map { amount("${it.quantity} ${it.product.description}".take(28), it.finalTotal) } +
            listOf(amount("SUBTOTAL", money(order.subtotal - order.itemSavings)), amount("SAVINGS", order.promoSavings), amount("TAX", order.tax), amount("TOTAL", order.total).let { it + ("lineCategory" to "TOTAL") }))
    }
}

/** What follows a pickup or delivery: substitutions by link, the delivery's tip page, returns. */
internal fun BackendStandInServer.orderFollowUpRoutes() {
    val d = data

    fun subs(order: Order, line: OrderLine): List<ProductSeed> = d.products
        .filter { it.category == line.product.category && it !== line.product && it.upc !in order.store.outOfStock }
        .sortedBy { Math.abs(it.finalPrice - line.product.finalPrice) }.take(2)

    fun window(order: Order): Pair<LocalDateTime, LocalDateTime> {
        val begin = order.slotDate?.atTime(java.time.LocalTime.parse(order.slotBegin)) ?: order.created.plusDays(1)
        val end = order.slotDate?.atTime(java.time.LocalTime.parse(order.slotEnd)) ?: begin.plusHours(2)
        return begin to end
    }

    // The out-of-stock items of an order and the substitutes offered for each, answered until an hour before its slot.
    route("GET", "/mobilesubstitution/api/v1/orders/{Token}") { r ->
        val order = d.orders.values.firstOrNull { it.substitutionToken == r.path("Token") } ?: throw Failure(404, "No such order.")
        val (begin, end) = window(order)
        val missing = order.lines.filter { it.product.upc in order.store.outOfStock }
        val (actionable, nonActionable) = missing.partition { subs(order, it).isNotEmpty() }
        val upcs = (missing.map { it.product } + missing.flatMap { subs(order, it) }).distinct()
        mapOf(
            "orderId" to order.orderId, "isSubstitutionWindowExpired" to (now() > begin.minusHours(1)),
            "isPickupWindowExpired" to (now() > end), "address" to order.store.address, "city" to order.store.city,
            "state" to order.store.state, "vanityName" to order.store.name, "supportPhoneNumber" to order.store.phone,
            "isSubmitted" to order.substitutionsSubmitted, "facilityName" to order.store.name,
            "reservationInfo" to mapOf("pickupBeginTime" to begin.atZone(ZoneOffset.UTC).toString(), "pickupEndTime" to end.atZone(ZoneOffset.UTC).toString(),
                "responseTimeout" to begin.minusHours(1).atZone(ZoneOffset.UTC).toString(), "storeId" to order.store.locationId),
            "actionableItems" to actionable.map { line ->
                mapOf("orderedUpc" to line.product.upc, "orderedQuantity" to line.quantity, "orderedItemDescription" to line.product.description,
                    "fulfilled" to 0, "isAccepted" to false, "subItems" to subs(order, line).map {
                        mapOf("subupc" to it.upc, "substitutedQuantity" to line.quantity, "subMultiple" to false, "outOfStock" to line.quantity)
                    })
            },
            "nonActionableItems" to nonActionable.map { mapOf("orderedUpc" to it.product.upc, "orderedQuantity" to it.quantity,
                "orderedItemDescription" to it.product.description, "fulfilled" to 0, "subItems" to emptyList<Any>()) },
            "upcDetails" to upcs.associate { it.upc to mapOf("customerFacingSize" to it.size, "description" to it.description, "imageUri" to "${r.baseUrl}/images/product/${it.upc}.png") }
        )
    }

    // The shopper's choices: an accepted substitute takes the item's place, an item with none accepted leaves the order.
    route("POST", "/mobilesubstitution/api/v1/orders/{OrderId}") { r ->
        val order = d.orders[r.path("OrderId")]?.takeIf { it.substitutionToken != null } ?: throw Failure(404, "No such order.")
        if (order.substitutionsSubmitted || now() > window(order).first.minusHours(1)) return@route Reply(400, mapOf("httpStatus" to 400))
        val choices = r.json.getAsJsonArray("choices")?.map { it.asJsonObject }.orEmpty()
        order.lines = order.lines.mapNotNull { line ->
            if (line.product.upc !in order.store.outOfStock) return@mapNotNull line
            val accepted = choices.firstOrNull { it.text("orderedUpc") == line.product.upc && it.get("isAccepted")?.asBoolean == true }
            val sub = subs(order, line).firstOrNull { it.upc == accepted?.text("subUpc") }
            sub?.let { OrderLine(it, line.quantity, true) }
        }
        order.substitutionsSubmitted = true
        mapOf("httpStatus" to 200)
    }

    // A delivered order's tip page: its items and total; the tip can go up to half the total.
    route("GET", "mobiledeliveryservices/api/v1/order/{orderId}") { r ->
        val order = d.orders[r.path("orderId")]?.takeIf { it.fulfillmentType == "DELIVERY" && it.status != "DRAFT" } ?: throw Failure(404, "INVALID")
        if (order.status == "Canceled") throw Failure(400, "INVALID")
        if (order.isPending) throw Failure(400, "NOT_DELIVERED")
        if (window(order).second.plusDays(14) < now()) throw Failure(400, "EXPIRED")
        mapOf("fulfillmentId" to order.orderId, "totalBeforeTip" to order.total, "initialTip" to order.gratuity,
            "maximumTip" to money(order.total / 2), "items" to order.lines.mapIndexed { i, line ->
                mapOf("upc" to line.product.upc, "imageUrl" to "${r.baseUrl}/images/product/${line.product.upc}.png",
                    "description" to line.product.description, "customerFacingSize" to line.product.size, "quantity" to line.quantity,
                    "isSubstitution" to false, "hasProblem" to false, "problemString" to "", "problemIndex" to i)
            })
    }

    // A return is eligible for a completed order of the user, within 30 days, for items and quantities it holds.
    route("POST", "mobileatlas/v1/returns/start-return/{OrderId}") { r ->
        val user = r.requireUser()
        val order = d.orders[r.path("OrderId")]?.takeIf { it.user === user } ?: throw Failure(404, "No such order.")
        val items = r.json.getAsJsonArray("items")?.map { it.asJsonObject }.orEmpty()
        val eligible = order.status == "COMPLETE" && order.created.plusDays(30) > now() && items.isNotEmpty() && items.all { item ->
            val line = order.lines.firstOrNull { it.product.upc == item.text("gtin") }
            val quantity = item.get("quantity")?.asInt ?: 0
            line != null && quantity in 1..(line.quantity - (order.returned[line.product.upc] ?: 0))
        }
        if (eligible) items.forEach { order.returned.merge(it.text("gtin")!!, it.get("quantity").asInt, Int::plus) }
        mapOf("data" to mapOf("returns" to mapOf("eligibility" to eligible)))
    }
}

/** The order with the items of the request (or of its modification basket), priced again. */
internal fun BackendData.changedOrder(order: Order, r: Request): Order {
    val items = r.json.getAsJsonArray("items")?.map { it.asJsonObject }
    val lines = if (items != null) {
        items.map { OrderLine(product(it.text("upc")) ?: throw Failure(404, "No product has UPC ${it.text("upc")}.", "upc"), it.get("quantity")?.asInt ?: 1, it.get("allowSubstitutes")?.asBoolean ?: true) }
    } else {
        (modifications[order.orderId] ?: throw Failure(409, "This order is not being changed.", "subOrderId")).items.values
            .mapNotNull { item -> product(item.upc)?.let { OrderLine(it, item.quantity, item.allowSubstitutes) } }
    }
    if (lines.isEmpty()) throw Failure(400, "An order needs at least one item; cancel it instead.", "items")
    return Order(order.orderId, order.user, order.store, order.fulfillmentType, lines, order.created).also {
        it.fee = order.fee
        it.promoCodes.addAll(order.promoCodes)
        it.appliedCoupons.addAll(order.appliedCoupons)
        it.status = order.status
    }
}

/** An order as the purchase history's OrderSummary reads it. */
internal fun BackendData.orderSummary(order: Order): Map<String, Any?> {
    val begin = order.slotDate?.let { LocalDateTime.of(it, java.time.LocalTime.parse(order.slotBegin)) }
    val end = order.slotDate?.let { LocalDateTime.of(it, java.time.LocalTime.parse(order.slotEnd)) }
    return mapOf(
        "orderNo" to order.orderId,
        "status" to when (order.status) { "COMPLETE" -> "Complete"; "Canceled" -> "Canceled"; else -> "In Progress" },
        "creationDate" to order.created.toLocalDate().toString(),
        "purchaseType" to order.fulfillmentType,
        "pickupDate" to order.slotDate?.toString(),
        "pickupBeginTime" to order.slotBegin,
        "pickupEndTime" to order.slotEnd,
        "zuluBeginDateTime" to begin?.atOffset(ZoneOffset.UTC)?.toString(),
        "zuluEndDateTime" to end?.atOffset(ZoneOffset.UTC)?.toString(),
        "grandTotal" to money(order.total + order.gratuity),
        "storeId" to order.store.locationId,
        // a store receipt exists for a completed order handed over at a store; a shipped order is read by its order details
        "receiptSummaryInfo" to mapOf("divisionNumber" to order.store.division, "storeNumber" to order.store.store, "terminalNumber" to "001")
            .takeIf { order.status == "COMPLETE" && order.fulfillmentType != "SHIP" },
        "storeFeatures" to mapOf("checkInEnabled" to (order.fulfillmentType == "PICKUP"), "onMyWayEnabled" to (order.fulfillmentType == "PICKUP"))
    )
}
