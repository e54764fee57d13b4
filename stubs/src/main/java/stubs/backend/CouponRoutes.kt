/*
 * Stand-in for the app's backend: digital coupons (all, the user's card, one coupon, clip and
 * unclip), coupon categories and espots, and the cash back balance and its cash out, over the
 * coupons of the data and what each user clipped, redeemed and earned.
 */
package stubs.backend

internal fun BackendStandInServer.couponRoutes() {
    val d = data

    /** The coupons as the inclusions ask: cash back deals and the UPCs / modalities only when asked for. */
    fun program(r: Request, coupons: List<CouponSeed>): Map<String, Any?> {
        val inclusions = inclusions(r)
        val shown = coupons.filter { !it.cashBack || "CASH_BACK" in inclusions }
        return mapOf(
            "coupons" to shown.map { coupon ->
                d.couponJson(coupon, r.user, r.baseUrl).filterKeys {
                    (it != "upcs" || "UPCS" in inclusions) && (it != "modalities" || "MODALITIES" in inclusions)
                }
            },
            // One group of the coupons' categories; its option ids are what each coupon's filterGroups names.
            "filterGroups" to listOf(mapOf("id" to "categories", "name" to "Categories", "allowSelectAll" to true,
                "options" to shown.map { it.category }.distinct().map { mapOf("id" to it, "name" to it, "isClicklistOnly" to false) }))
        )
    }

    fun coupon(id: String): CouponSeed = d.coupon(id) ?: throw Failure(404, "No such coupon.")

    route("GET", "/mobilecoupons/api/v1/coupons") { r ->
        d.requireBanner(r.q("banner"))
        program(r, d.coupons.filter { d.couponExpiry(it) >= now().toLocalDate() })
    }

    // The coupons as the card holder sees them (the app caches this as all coupons once signed in):
    // the current ones, each marked clipped or not, and the card's redeemed ones when asked for.
    route("GET", "/mobilecoupons/api/v1/coupons/card") { r ->
        val user = r.requireUser()
        val redeemed = if ("REDEEMED_COUPONS" in inclusions(r)) user.redeemedCoupons else emptySet()
        program(r, d.coupons.filter { d.couponExpiry(it) >= now().toLocalDate() || it.id in user.clippedCoupons || it.id in redeemed })
    }

    route("GET", "/mobilecoupons/api/v1/coupons/browse-categories") { r ->
        mapOf("data" to mapOf("categories" to d.coupons.groupBy { it.category }.map { (category, coupons) ->
            mapOf("id" to category.lowercase().replace(Regex("[^a-z]+"), "-"), "title" to category, "shortTitle" to category.substringBefore(' '),
                "imageUrl" to "${r.baseUrl}/images/coupon-category/${category.hashCode()}.png", "coupons" to coupons.map { mapOf("id" to it.id) })
        }))
    }

    route("GET", "/mobilecoupons/api/v1/coupons/espots") { r ->
        mapOf("espots" to d.espots(r, listOfNotNull(r.q("filterTarget"), r.q("displayLocation"))))
    }

    route("GET", "/mobilecoupons/api/v1/coupons/{couponId}") { r -> d.couponJson(coupon(r.path("couponId")), r.user, r.baseUrl) }

    route("PUT", "/mobilecoupons/api/v1/coupons/card/{couponId}") { r ->
        val user = r.requireUser()
        val coupon = coupon(r.path("couponId"))
        if (d.couponExpiry(coupon) < now().toLocalDate()) throw Failure(400, "This coupon has expired.", "COUPON_EXPIRED")
        if (coupon.id in user.redeemedCoupons) throw Failure(400, "You already used this coupon.", "COUPON_REDEEMED")
        user.clippedCoupons.add(coupon.id)
        null
    }

    route("DELETE", "/mobilecoupons/api/v1/coupons/card/{couponId}") { r ->
        val user = r.requireUser()
        val coupon = coupon(r.path("couponId"))
        if (coupon.id !in user.clippedCoupons) throw Failure(404, "This coupon is not on your card.")
        if (coupon.cashBack) throw Failure(400, "Cash back deals stay on your card.", "CASH_BACK_NOT_REMOVABLE")
        user.clippedCoupons.remove(coupon.id)
        null
    }

    route("GET", "/mobilecoupons/api/v1/savings/balance") { r ->
        if (r.q("filter.type") != "cash_back") throw Failure(400, "Only the cash_back balance is kept.")
        mapOf("data" to mapOf("balance" to balance(r.requireUser().cashBackBalance)))
    }

    // Cash out: at least $5 and no more than the balance, to the shopper's card or to PayPal.
    route("PUT", "/mobilecoupons/api/v1/savings/cashback-redemptions") { r ->
        val user = r.requireUser()
        val amount = r.q("amount")?.removePrefix("USD ")?.toDoubleOrNull() ?: throw Failure(400, "amount must be USD and a number.")
        when (r.q("accountType")) {
            "SHOPPER_CARD" -> Unit
            "PAYPAL" -> if (r.q("paypalId").isNullOrBlank()) throw Failure(400, "A PayPal id is required.")
            else -> throw Failure(400, "Unknown account type.")
        }
        if (amount < 5.0) throw Failure(400, "Cash out at least $5.00.")
        if (amount > user.cashBackBalance + 0.001) throw Failure(400, "You have ${displayPrice(user.cashBackBalance)} to cash out.")
        user.cashBackBalance = money(user.cashBackBalance - amount)
        mapOf("data" to mapOf("amount" to usd(amount), "redemption" to balance(user.cashBackBalance)))
    }
}

/** The inclusions asked for, as CASH_BACK whether sent so or as cashBack. */
private fun inclusions(r: Request): List<String> = r.qs("inclusions").map { it.replace(Regex("([a-z])([A-Z])"), "$1_$2").uppercase() }

/** Amounts as the app reads them: the currency code, a space and the amount. */
private fun usd(amount: Double) = String.format(java.util.Locale.US, "USD %.2f", amount)

private fun balance(total: Double): Map<String, String> =
    mapOf("total" to usd(total), "unrestricted" to usd(total), "retailerOnly" to usd(0.0), "nonRetailerOnly" to usd(0.0))
