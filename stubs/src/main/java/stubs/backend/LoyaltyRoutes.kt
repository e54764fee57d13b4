/*
 * Stand-in for the app's backend: the loyalty card and its alternate ids (and their checks during
 * registration), fuel point rewards earned from the user's orders, community rewards enrollment
 * with the nonprofits of the data, and the best-customer scans.
 */
package stubs.backend

import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneOffset

internal fun BackendStandInServer.loyaltyRoutes() {
    val d = data

    fun cardOwner(number: String): User? = d.users.values.firstOrNull { it.loyaltyCardNumber == number }
    fun altIdOwner(altId: String): User? = d.users.values.firstOrNull { altId in it.alternateIds }
    fun digits(text: String?) = text.orEmpty().filter { it.isDigit() }

    // Whether a card or alternate id can be used to register: new ids are free, an existing card
    // must carry the last name given and not be linked to an account yet.
    for (kind in listOf("virtual-card", "alternate-id", "shopper-card")) {
        route("GET", "/mobilerewards/api/v1/registration/$kind/validation/{banner}", ErrorStyle.DETAILS) { r ->
            d.requireBanner(r.path("banner"))
            val lastName = r.q("lastName") ?: throw Failure(400, "lastName is required.", "lastName")
            val id = digits(if (kind == "shopper-card") r.q("loyaltyCardNumber") else r.q("alternateId"))
            if (id.length !in 10..13) throw Failure(400, "Enter a valid number.", if (kind == "shopper-card") "loyaltyCardNumber" else "alternateId")
            val card = d.seed.loyaltyCards.firstOrNull { it.cardNumber == id || it.alternateId == id }
            val (available, reason) = when {
                (if (kind == "shopper-card") cardOwner(id) else altIdOwner(id)) != null -> false to "This number is already linked to an account."
                kind == "virtual-card" -> (card == null) to if (card == null) "" else "This number already has a card."
                card == null -> false to "We couldn't find that number."
                !card.lastName.equals(lastName, ignoreCase = true) -> false to "The last name doesn't match the card."
                else -> true to ""
            }
            mapOf("isAvailableToUse" to available, "reason" to reason)
        }
    }

    route("POST", "/mobilerewards/api/v1/shopper-card/{banner}", ErrorStyle.DETAIL) { r ->
        val user = r.requireUser()
        val number = digits(r.json.text("shopperCardNumber"))
        if (number.length !in 11..13) throw Failure(400, "Enter the 11 to 13 digits of your card.", "shopperCardNumber")
        val seeded = d.seed.loyaltyCards.firstOrNull { it.cardNumber == number }
        if (seeded != null && !seeded.lastName.equals(r.json.text("customerLastName"), ignoreCase = true)) throw Failure(400, "The last name doesn't match the card.", "customerLastName")
        if (cardOwner(number).let { it != null && it !== user }) throw Failure(409, "This card is linked to another account.", "shopperCardNumber")
        user.loyaltyCardNumber = number
        mapOf("cardNumber" to number)
    }

    route("POST", "/mobilerewards/api/v1/alternate-id/{banner}", ErrorStyle.DETAIL) { r ->
        val user = r.requireUser()
        val updates = r.json.getAsJsonArray("updates")?.map { it.asJsonObject }.orEmpty()
        if (updates.isEmpty()) throw Failure(400, "No updates.", "updates")
        val results = updates.map { u ->
            val current = digits(u.text("currentAlternateId"))
            val new = digits(u.text("newAlternateId"))
            val status = when {
                new.isNotEmpty() && new.length != 10 -> "INVALID"
                new.isNotEmpty() && altIdOwner(new).let { it != null && it !== user } -> "IN_USE"
                current.isNotEmpty() && current !in user.alternateIds -> "NOT_FOUND"
                else -> {
                    user.alternateIds.remove(current)
                    if (new.isNotEmpty()) user.alternateIds.add(new)
                    "SUCCESS"
                }
            }
            mapOf("currentAlternateId" to u.text("currentAlternateId"), "newAlternateId" to u.text("newAlternateId"), "status" to status)
        }
        mapOf("status" to if (results.all { it["status"] == "SUCCESS" }) "SUCCESS" else "PARTIAL", "updates" to results)
    }

    // A new digital card for a user who has none, with the phone number as its alternate id.
    route("POST", "/mobilerewards/api/v1/virtual-card/{banner}", ErrorStyle.DETAIL) { r ->
        val user = r.requireUser()
        val altId = digits(r.json.text("alternateId"))
        when {
            r.json.text("lastName").isNullOrBlank() || r.json.text("firstName").isNullOrBlank() ->
                mapOf("valid" to false, "reasonCode" to 1, "reason" to "First and last name are required.")
            altId.isNotEmpty() && altIdOwner(altId).let { it != null && it !== user } ->
                mapOf("valid" to false, "reasonCode" to 2, "reason" to "That phone number is linked to another card.")
            user.loyaltyCardNumber.isNotEmpty() ->
                mapOf("valid" to false, "reasonCode" to 3, "reason" to "You already have a card.")
            else -> {
                val number = "49" + (user.profileId.hashCode().toLong() and 0x7fffffff).toString().padStart(10, '0').take(9)
                user.loyaltyCardNumber = number
                if (altId.isNotEmpty()) user.alternateIds.add(altId)
                mapOf("valid" to true, "virtualCardNumber" to number)
            }
        }
    }

    // Fuel points: a point a dollar of each order, by month; a program runs for its month and
    // its points can be redeemed until the end of the next. Annual savings: what this year's orders saved.
    route("GET", "/mobilerewards/api/v1/programs/{banner}") { r ->
        val user = r.requireUser()
        val months = (d.ordersOf(user).map { YearMonth.from(it.created) } + YearMonth.now(ZoneOffset.UTC)).distinct().sortedDescending()
        val year = LocalDate.now(ZoneOffset.UTC).year
        val saved = d.ordersOf(user).filter { it.created.year == year && it.status != "Canceled" }.sumOf { it.itemSavings + it.promoSavings }
        val savings = mapOf("programNumber" to "SAVINGS-$year", "categoryDescription" to "Annual Savings", "startEarnDate" to "$year-01-01",
            "endEarnDate" to "$year-12-31", "endRedeemDate" to "$year-12-31", "pointsBalance" to 0, "pointsAdded" to 0, "pointsDeducted" to 0,
            "pointsBalanceString" to displayPrice(saved))
        listOf(savings) + months.map { month ->
            val points = d.fuelPoints(user, month)
            mapOf(
                "programNumber" to "FUEL-$month", "categoryDescription" to "Fuel", "startEarnDate" to month.atDay(1).toString(),
                "endEarnDate" to month.atEndOfMonth().toString(), "endRedeemDate" to month.plusMonths(1).atEndOfMonth().toString(),
                "pointsBalance" to points, "pointsAdded" to points, "pointsDeducted" to 0, "pointsBalanceString" to "%,d".format(points)
            )
        }
    }

    route("GET", "/mobilerewards/api/v1/programs/{banner}/{programNumber}/transactions") { r ->
        val user = r.requireUser()
        val month = runCatching { YearMonth.parse(r.path("programNumber").removePrefix("FUEL-")) }.getOrNull() ?: throw Failure(404, "No such program.")
        var balance = 0
        d.ordersOf(user).filter { YearMonth.from(it.created) == month && it.status != "Canceled" }.sortedBy { it.created }.map {
            balance += it.total.toInt()
            mapOf("transactionDate" to it.created.withNano(0).toString(), "pointsAdded" to it.total.toInt(), "pointsDeducted" to 0,
                "pointsBalance" to balance, "storeVanityName" to it.store.name, "locationDescriptiveNumber" to it.store.locationId)
        }
    }

    // Community rewards: the nonprofit the user supports gets half a percent of what the user
    // spent in the last quarter (since enrolling).
    route("GET", "/mobilecommunityrewards/api/v1/enrollment/{banner}") { r ->
        val user = r.requireUser()
        val enrollment = user.communityRewards ?: return@route mapOf("enrollments" to emptyList<Any>())
        val since = maxOf(enrollment.second, LocalDate.now(ZoneOffset.UTC).minusDays(90))
        val spent = d.ordersOf(user).filter { !it.created.toLocalDate().isBefore(since) && it.status != "Canceled" }.sumOf { it.total }
        mapOf("enrollments" to listOf(mapOf(
            "npoName" to enrollment.first.name, "npoNumber" to enrollment.first.upc, "enrollmentDate" to enrollment.second.toString(),
            "isCurrentlyEnrolled" to true, "previousQuarterDonation" to money(spent * 0.005)
        )))
    }
    route("POST", "/mobilecommunityrewards/api/v1/enrollment/{banner}") { r ->
        val user = r.requireUser()
        val npo = d.seed.nonprofits.firstOrNull { it.upc == r.json.text("npoNumber") } ?: throw Failure(404, "No such organization.")
        user.communityRewards = npo to LocalDate.now(ZoneOffset.UTC)
        null
    }
    route("POST", "/mobilecommunityrewards/api/v1/unenroll/{banner}") { r ->
        val user = r.requireUser()
        if (user.communityRewards == null) throw Failure(404, "You are not enrolled.")
        user.communityRewards = null
        null
    }
    route("POST", "/mobilecommunityrewards/api/v1/npo/search/{banner}") { r ->
        val division = r.json.text("divisionNumber")?.padStart(3, '0')
        val text = r.json.text("searchText")?.lowercase().orEmpty()
        val type = r.json.text("orgTypeCode")
        mapOf("npoList" to d.seed.nonprofits.filter {
            (division == null || it.division == division) && (type.isNullOrEmpty() || it.orgTypeCode == type) &&
                (text.isEmpty() || it.name.lowercase().contains(text) || it.city.lowercase().contains(text) || it.zipCode == text)
        })
    }
    route("GET", "/mobilecommunityrewards/api/v1/npo/org-types/{banner}") { _ ->
        mapOf("orgTypes" to d.seed.nonprofits.distinctBy { it.orgTypeCode }.map { mapOf("orgTypeCode" to it.orgTypeCode, "orgTypeDescription" to it.orgTypeCodeDescription) })
    }

    // Best customer scans: each scanned link is kept, newest first, and expires after 30 days.
    route("GET", "/bestcustomerconnect/api/v1/scans/{profileId}") { r ->
        val user = r.requireUser()
        if (user.profileId != r.path("profileId")) throw Failure(403, "Not your account.")
        val today = LocalDate.now(ZoneOffset.UTC).toString()
        user.scans.filter { (it["expirationDate"] as String) >= today }.reversed()
    }
    route("POST", "/bestcustomerconnect/api/v1/scans/{profileId}") { r ->
        val user = r.requireUser()
        if (user.profileId != r.path("profileId")) throw Failure(403, "Not your account.")
        val url = r.json.text("scanUrl")?.takeIf { it.startsWith("http") } ?: throw Failure(400, "scanUrl must be a link.")
        val timestamp = r.json.get("scanTimestamp")?.asLong ?: System.currentTimeMillis()
        val id = Integer.toHexString(url.hashCode())
        val scan = mapOf(
            "id" to d.nextId("scan"), "title" to url.substringAfterLast('/').ifEmpty { url }.replace('-', ' '),
            "imageUrl" to "${r.baseUrl}/images/scan/$id.png", "scanTimestamp" to timestamp.toString(), "scanUrlId" to id,
            "campaignId" to url.substringAfter("://").substringBefore('/'), "type" to (r.json.text("type") ?: "OFFER"),
            "expirationDate" to LocalDate.now(ZoneOffset.UTC).plusDays(30).toString()
        )
        user.scans.add(scan)
        Reply(201, scan)
    }
}
