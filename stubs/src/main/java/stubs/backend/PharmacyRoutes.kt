/*
 * Stand-in for the app's backend: the pharmacy. Patients and prescriptions of the data file's users,
 * pharmacy sign-in with security questions, refills to pick up at a pharmacy store (in process until
 * their promise time, then ready) or by mail, refill visibility, auto refills, prescription history
 * and details, prescriptions added or refilled by number, patient profiles and notifications.
 */
package stubs.backend

import com.google.gson.JsonObject
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.util.UUID

private class Rx(val seed: RxSeed, val patient: Patient) {
    var refillsRemaining = seed.refillsRemaining
    var hidden = false
    var autoRefill = false
    /** Fill dates and what was paid, oldest first. */
    val fills = ArrayList<Pair<LocalDateTime, Double>>()
    /** The refill under way: when it is promised, and whether it goes by mail. */
    var refill: Pair<LocalDateTime, Boolean>? = null

    /** The date of the last fill already made. */
    val lastFilled: String get() = fills.last { it.first <= now() || it === fills.first() }.first.toLocalDate().toString()

    val status: String
        get() = refill?.let { (promise, mail) -> if (mail) "SHIPPED" else if (promise <= now()) "READY_FOR_PICKUP" else "IN_PROCESS" }
            ?: if (refillsRemaining > 0) "REFILLABLE" else "NO_REFILLS_REMAINING"
}

private class Patient(val seed: PatientSeed, val user: User) {
    val prescriptions = ArrayList<Rx>()
    var email = user.email
    var mobile = user.mobilePhone
    var home = user.homePhone
    var address = user.address
    val notify = LinkedHashMap(mapOf("isNotifyByEmail" to true, "isNotifyByMobileText" to false, "isNotifyByMobileVoice" to false, "isNotifyByHomeVoice" to false))
    var autoRefillProgram = false
    val notifications = ArrayList<Pair<String, String>>()
}

internal fun BackendStandInServer.pharmacyRoutes() {
    val d = data
    val seed = d.seed.pharmacy
    val patients = LinkedHashMap<String, Patient>()
    val sessions = HashMap<String, User>()
    val machineTokens = HashMap<String, User>()
    val failedAnswers = HashMap<User, Int>()

    seed.patients.forEach { p ->
        val user = d.users[p.user.lowercase()] ?: return@forEach
        val patient = Patient(p, user)
        p.prescriptions.forEach { rxSeed ->
            patient.prescriptions += Rx(rxSeed, patient).also { it.fills += now().minusDays(rxSeed.lastFilledDaysAgo) to rxSeed.price }
        }
        patients[p.patientNumber] = patient
    }

    /** The pharmacy user: by a session token this server issued (any header), else the signed-in user. */
    fun pharmacyUser(r: Request): User =
        r.headers.values.flatten().firstNotNullOfOrNull { sessions[it.removePrefix("Bearer ")] } ?: r.requireUser()

    fun patientsOf(r: Request): List<Patient> = pharmacyUser(r).let { u -> patients.values.filter { it.user === u } }

    fun patient(r: Request, number: String?): Patient =
        patientsOf(r).firstOrNull { it.seed.patientNumber == number } ?: throw Failure(404, "No such patient.")

    fun pharmacyStore(id: String?): StoreSeed =
        d.store(id)?.takeIf { "PHARMACY" in it.departments } ?: throw Failure(404, "No such pharmacy.")

    /** The soonest a refill can be ready: two hours from now within pharmacy hours, or the next opening. */
    fun promise(store: StoreSeed, doctorCall: Boolean = false): LocalDateTime {
        var time = now().plusHours(if (doctorCall) 24 else 2).withMinute(0).withSecond(0).withNano(0)
        val opens = store.opens.substringBefore(':').toInt()
        val closes = store.closes.substringBefore(':').toInt()
        if (time.hour >= closes) time = time.plusDays(1).withHour(opens)
        if (time.hour < opens) time = time.withHour(opens)
        return time
    }

    fun promiseJson(store: StoreSeed) = mapOf(
        "soonestTimeUTC" to iso(promise(store)), "soonestTimeWithDoctorCallUTC" to iso(promise(store, true)), "displayTimeUTC" to iso(promise(store))
    )

    fun location(store: StoreSeed) = mapOf(
        "facilityId" to store.locationId, "facilityNumber" to store.store, "name" to store.name, "phone" to mapOf("number" to store.phone),
        "phoneNumber" to store.phone, "onlinePayEnabled" to true,
        "address" to mapOf("streetAddress" to store.address, "city" to store.city, "state" to store.state, "postalCode" to store.postalCode, "countryCode" to "US")
    )

    fun refillJson(rx: Rx): Map<String, Any?> {
        val store = d.store(rx.seed.store)
        return mapOf(
            "patientNumber" to rx.patient.seed.patientNumber, "rxRecordNumber" to rx.seed.rxRecordNumber, "prescriptionNumber" to rx.seed.prescriptionNumber,
            "drugName" to rx.seed.drugName, "refillStatus" to rx.status, "lastFilled" to rx.lastFilled,
            // the promise time in epoch milliseconds, as the Rx tracker reads it
            "promiseDateTime" to rx.refill?.first?.let { it.toInstant(ZoneOffset.UTC).toEpochMilli().toString() }, "patientPay" to rx.seed.price,
            "fillLocation" to mapOf("facilityId" to store?.locationId, "name" to store?.name),
            "relationshipType" to rx.patient.seed.relationshipType, "addedToCart" to false, "hidden" to rx.hidden
        )
    }

    fun profileJson(p: Patient) = mapOf(
        "patientNumber" to p.seed.patientNumber, "firstName" to p.seed.firstName, "lastName" to p.seed.lastName,
        "relationshipType" to p.seed.relationshipType, "primary" to (p.seed.relationshipType == "SELF"), "email" to p.email,
        "loyaltyCardNumber" to p.user.loyaltyCardNumber, "mobile" to mapOf("number" to p.mobile), "homePhone" to mapOf("number" to p.home),
        "notifyByEmail" to p.notify["isNotifyByEmail"], "notifyByText" to p.notify["isNotifyByMobileText"],
        "notifyByVoice" to (p.notify["isNotifyByMobileVoice"] == true || p.notify["isNotifyByHomeVoice"] == true),
        "enrolledForAutoRefill" to p.autoRefillProgram, "notificationSettings" to p.notify + ("patientNumber" to p.seed.patientNumber),
        "address" to mapOf("addressDetails" to mapOf("addressLine1" to p.address.line1, "addressLine2" to p.address.line2, "city" to p.address.city,
            "stateName" to p.address.state, "zipCode" to p.address.postalCode, "countryCode" to "US"))
    )

    /** Starts refills: each needs refills left and none under way; the patient is told. */
    fun startRefills(patient: Patient, numbers: List<String>, promise: LocalDateTime, mail: Boolean): List<Map<String, Any?>> = numbers.map { number ->
        val rx = patient.prescriptions.firstOrNull { it.seed.prescriptionNumber == number || it.seed.rxRecordNumber == number }
        val status = when {
            rx == null -> "NOT_FOUND"
            rx.refill != null && rx.status != "READY_FOR_PICKUP" -> "ALREADY_IN_PROCESS"
            rx.refillsRemaining <= 0 -> "NO_REFILLS_REMAINING"
            else -> {
                rx.refillsRemaining--
                rx.refill = promise to mail
                rx.fills += promise to rx.seed.price
                patient.notifications += "Refill received" to "${rx.seed.drugName} will be ${if (mail) "mailed" else "ready"} on ${promise.toLocalDate()}."
                "SUBMITTED"
            }
        }
        mapOf("prescriptionNumber" to number, "status" to status)
    }

    fun numbers(body: JsonObject): List<String> = body.getAsJsonArray("prescriptions")?.map { it.asJsonObject }.orEmpty()
        .flatMap { p -> p.getAsJsonArray("prescriptions")?.map { it.asJsonObject.text("prescriptionNumber")!! } ?: listOfNotNull(p.text("prescriptionNumber")) }

    val m = "/mobilepharmacy"

    // Pharmacy sign-in with the account's credentials: a session for a user with patients.
    route("GET", "$m/security/signin") { r ->
        val user = r.user ?: return@route mapOf("isInvalid" to true, "isLinked" to false, "message" to "The e-mail or password is not right.")
        if ((failedAnswers[user] ?: 0) >= 3) return@route mapOf("isLocked" to true, "isAccountLocked" to true, "isLinked" to true, "message" to "The pharmacy account is locked.")
        if (patients.values.none { it.user === user }) return@route mapOf("isLinked" to false, "message" to "No pharmacy profile is linked to this account.")
        val token = UUID.randomUUID().toString()
        sessions[token] = user
        mapOf("sessionToken" to token, "isLinked" to true, "message" to "")
    }
    route("GET", "$m/security/questions") { r ->
        val answered = patients.values.first { it.user === pharmacyUser(r) && it.seed.answers.isNotEmpty() }.seed.answers.keys
        seed.securityQuestions.filter { it.id in answered }.map { mapOf("id" to it.id, "question" to it.question, "isHasBeenAsked" to false) }
    }
    // Three wrong answers lock the pharmacy account; a right one can remember the device.
    route("POST", "$m/security/validate") { r ->
        val user = pharmacyUser(r)
        val primary = patients.values.firstOrNull { it.user === user && it.seed.answers.isNotEmpty() } ?: throw Failure(404, "No pharmacy profile.")
        if ((failedAnswers[user] ?: 0) >= 3) return@route mapOf("isValid" to false, "isAccountIsLocked" to true)
        val valid = primary.seed.answers[r.json.text("questionId")]?.equals(r.json.text("answer")?.trim(), ignoreCase = true) == true
        if (!valid) failedAnswers[user] = (failedAnswers[user] ?: 0) + 1 else failedAnswers.remove(user)
        val machine = if (valid && r.json.get("rememberDevice")?.asBoolean == true) UUID.randomUUID().toString().also { machineTokens[it] = user } else null
        mapOf("isValid" to valid, "isAccountIsLocked" to ((failedAnswers[user] ?: 0) >= 3), "machineToken" to machine?.let { mapOf("value" to it) })
    }

    route("GET", "$m/patient-profiles") { r -> patientsOf(r).map { profileJson(it) } }
    route("GET", "$m/patient-profiles/active") { r -> mapOf("isActive" to patientsOf(r).isNotEmpty()) }
    route("POST", "$m/patient-profiles") { r ->
        val p = patient(r, r.json.text("patientNumber"))
        r.json.text("email")?.let { if (!it.contains('@')) throw Failure(400, "Enter a valid e-mail address.") else p.email = it }
        r.json.text("mobilePhone")?.let { p.mobile = it.filter(Char::isDigit) }
        r.json.text("homePhone")?.let { p.home = it.filter(Char::isDigit) }
        mapOf("success" to true, "profile" to profileJson(p))
    }
    route("POST", "$m/patient-profiles/notifications") { r ->
        val p = patient(r, r.json.text("patientNumber"))
        p.notify.keys.toList().forEach { key -> r.json.get(key)?.takeIf { !it.isJsonNull }?.asBoolean?.let { p.notify[key] = it } }
        null
    }
    route("POST", "$m/patient-profiles/{patientNumber}/address") { r ->
        val p = patient(r, r.path("patientNumber"))
        val a = r.json.getAsJsonObject("addressDetails") ?: r.json.getAsJsonObject("address")?.let { it.getAsJsonObject("addressDetails") ?: it } ?: r.json
        val zip = a.text("zipCode") ?: a.text("postalCode")
        if (zip?.matches(Regex("\\d{5}")) != true) throw Failure(400, "Enter a 5-digit ZIP code.")
        p.address = PostalAddress(a.text("addressLine1") ?: a.text("streetAddress").orEmpty(), a.text("addressLine2").orEmpty(),
            a.text("city").orEmpty(), a.text("stateName") ?: a.text("state").orEmpty(), zip)
        null
    }
    route("GET", "$m/notifications") { r ->
        mapOf("patients" to patientsOf(r).map { p ->
            val name = p.seed.firstName + " " + p.seed.lastName
            mapOf("patientNumber" to p.seed.patientNumber, "patientName" to name,
                "notifications" to (p.notifications + p.prescriptions.filter { it.status == "READY_FOR_PICKUP" }.map { "Ready for pickup" to "${it.seed.drugName} is ready." })
                    .map { mapOf("patientName" to name, "title" to it.first, "message" to it.second, "date" to now().toLocalDate().toString()) })
        })
    }

    route("GET", "$m/refills/{patientType}/{patientNumber}") { r ->
        val p = patient(r, r.path("patientNumber"))
        listOf(mapOf("patientNumber" to p.seed.patientNumber, "refills" to p.prescriptions.map { refillJson(it) }))
    }
    for (path in listOf("$m/refills/rxtracker", "$m/refills/rxtracker/{patientNumber}")) {
        route("GET", path) { r ->
            val chosen = r.params["patientNumber"]?.let { listOf(patient(r, it)) } ?: patientsOf(r)
            chosen.map { p -> mapOf("patientNumber" to p.seed.patientNumber, "refills" to p.prescriptions.filter { it.refill != null && !it.hidden }.map { refillJson(it) }) }
        }
    }
    route("POST", "$m/refills/visibility-update") { r ->
        val rx = patient(r, r.json.text("patientNumber")).prescriptions.firstOrNull { it.seed.rxRecordNumber == r.json.text("rxRecordNumber") }
            ?: throw Failure(404, "No such prescription.")
        rx.hidden = r.json.get("hidden")?.asBoolean ?: false
        mapOf("success" to true)
    }
    route("POST", "$m/refills/retail/order-summary") { r ->
        val p = patient(r, r.json.text("patientNumber"))
        val store = pharmacyStore(r.json.text("facilityNumber")?.let { n -> d.stores.firstOrNull { it.store == n || it.locationId == n }?.locationId }
            ?: r.json.getAsJsonArray("prescriptions")?.firstOrNull()?.asJsonObject?.text("facilityId"))
        val chosen = numbers(r.json).map { n -> p.prescriptions.firstOrNull { it.seed.prescriptionNumber == n } ?: throw Failure(404, "No prescription $n.") }
        chosen.firstOrNull { it.refillsRemaining <= 0 }?.let { throw Failure(400, "${it.seed.drugName} has no refills left; call your doctor.") }
        mapOf("pharmacy" to location(store), "storePromiseTimes" to promiseJson(store), "estimatedTotal" to money(chosen.sumOf { it.seed.price }))
    }
    route("POST", "$m/orders/submit-retail-order") { r ->
        val p = patient(r, r.json.text("patientNumber"))
        val store = pharmacyStore(r.json.text("facilityId"))
        if (r.json.get("payAtStore")?.asBoolean == false && p.user.cards.none { it.id == r.json.text("cardId") }) throw Failure(400, "Choose a card or pay at the store.")
        val promise = r.json.text("promiseTime")?.let { runCatching { LocalDateTime.parse(it.removeSuffix("Z")) }.getOrNull() }?.takeIf { it >= promise(store) } ?: promise(store)
        val results = startRefills(p, numbers(r.json), promise, false)
        log?.invoke("pharmacy ${store.locationId}: retail order for ${p.seed.patientNumber}, ${if (r.json.get("payAtStore")?.asBoolean == false) "paid" else "pay at store"}: $results")
        mapOf("orderId" to d.nextId("rxorder"), "successful" to results.all { it["status"] == "SUBMITTED" }, "refillStatusList" to results)
    }
    route("POST", "$m/refills/mail-order/orders") { r ->
        val p = patient(r, r.json.text("patientNumber"))
        val method = seed.shippingMethods.firstOrNull { it.id == r.json.text("shippingMethodId") } ?: throw Failure(400, "Choose a shipping method.")
        val results = startRefills(p, numbers(r.json), now().plusDays(if (method.id == "EXPRESS") 2 else 6), true)
        mapOf("orderId" to d.nextId("rxorder"), "successful" to results.all { it["status"] == "SUBMITTED" }, "refillStatusList" to results)
    }
    route("GET", "$m/shipping-methods") { _ -> seed.shippingMethods }
    route("GET", "$m/promisetimes/{facilityId}") { r -> promiseJson(pharmacyStore(r.path("facilityId"))) }
    route("GET", "$m/recentstores/{patientNumber}") { r ->
        mapOf("stores" to patient(r, r.path("patientNumber")).prescriptions.mapNotNull { d.store(it.seed.store) }.distinct().map { location(it) })
    }
    route("GET", "$m/transaction-history/{patientNumber}") { r ->
        mapOf("transactions" to patient(r, r.path("patientNumber")).prescriptions.flatMap { rx ->
            rx.fills.filter { it.first <= now() }.map { (date, pay) ->
                mapOf("prescriptionNumber" to rx.seed.prescriptionNumber, "drugName" to rx.seed.drugName, "fillDate" to date.toLocalDate().toString(),
                    "pharmacyName" to d.store(rx.seed.store)?.name, "patientPay" to pay)
            }
        }.sortedByDescending { it["fillDate"] as String })
    }
    route("GET", "$m/prescription/detail/{patientNumber}/{prescriptionNumber}") { r ->
        val rx = patient(r, r.path("patientNumber")).prescriptions.firstOrNull { it.seed.prescriptionNumber == r.path("prescriptionNumber") }
            ?: throw Failure(404, "No such prescription.")
        mapOf("prescriptionNumber" to rx.seed.prescriptionNumber, "drugName" to rx.seed.drugName, "prescriber" to rx.seed.prescriber,
            "directions" to rx.seed.directions, "refillsRemaining" to rx.refillsRemaining, "lastFilled" to rx.lastFilled,
            "fills" to rx.fills.map { mapOf("date" to it.first.toLocalDate().toString(), "quantity" to rx.seed.quantity, "patientPay" to it.second) })
    }

    // A new or transferred prescription for a pharmacy store: each needs a medicine and a contact to call.
    route("POST", "$m/prescription/add") { r ->
        val store = pharmacyStore(r.json.text("facilityId"))
        val items = r.json.getAsJsonArray("prescriptions")?.map { it.asJsonObject }.orEmpty()
        if (items.isEmpty()) throw Failure(400, "Add at least one prescription.")
        items.forEach { if (it.text("medName").isNullOrBlank() || it.text("contactPhone")?.filter(Char::isDigit)?.length != 10) throw Failure(400, "Each prescription needs a medicine and a 10-digit phone number.") }
        log?.invoke("pharmacy ${store.locationId}: ${items.size} prescription(s) to add for ${r.json.text("firstName")} ${r.json.text("lastName")}")
        mapOf("facilityId" to store.locationId, "type" to items.first().text("addAction"), "isSuccessful" to true)
    }

    // Refill by prescription number without signing in: a query says what can be filled, a submission starts it.
    route("POST", "$m/orders/submit-easyfill") { r ->
        // Without an account the pharmacy is named by its phone number, and the patient by theirs.
        val pharmacyPhone = r.json.text("pharmacyPhoneNumber")?.filter(Char::isDigit)
        val store = r.json.text("facilityId")?.takeIf { it.isNotEmpty() }?.let { pharmacyStore(it) }
            ?: d.stores.firstOrNull { "PHARMACY" in it.departments && it.phone == pharmacyPhone } ?: throw Failure(404, "No pharmacy has this phone number.")
        val patientPhone = r.json.text("patientPhoneNumber")?.filter(Char::isDigit)
        val wanted = r.json.getAsJsonArray("rxNumbers")?.map { it.asJsonObject }.orEmpty()
        if (wanted.isEmpty()) throw Failure(400, "Enter a prescription number.")
        val found = wanted.map { w -> w to patients.values.filter { it.mobile == patientPhone || it.home == patientPhone }
            .flatMap { it.prescriptions }.firstOrNull { it.seed.prescriptionNumber == w.text("rxNumber") } }
        if (r.json.get("query")?.asBoolean != false) {
            mapOf("facilityId" to store.locationId, "promiseTime" to promiseJson(store), "prescriptions" to found.map { (w, rx) ->
                val message = when {
                    rx == null -> "We couldn't find this prescription."
                    rx.refillsRemaining <= 0 -> "No refills left: we'll call your doctor."
                    else -> null
                }
                mapOf("prescriptionNumber" to w.text("rxNumber"), "drugName" to rx?.seed?.drugName, "isCallDoctor" to (rx != null && rx.refillsRemaining <= 0),
                    "humanReadableMessages" to listOfNotNull(message?.let { mapOf("alertType" to if (rx == null) "ERROR" else "WARNING", "message" to it) }))
            })
        } else {
            val unknown = found.filter { it.second == null }
            if (unknown.isNotEmpty()) return@route mapOf("success" to false, "reason" to "Unknown prescription ${unknown.first().first.text("rxNumber")}.")
            val doctor = found.any { (w, rx) -> rx!!.refillsRemaining <= 0 && w.get("callDoctor")?.asBoolean == true }
            val time = promise(store, doctor)
            found.forEach { (w, rx) ->
                if (rx!!.refillsRemaining <= 0 && w.get("callDoctor")?.asBoolean == true) rx.refillsRemaining = 1
                startRefills(rx.patient, listOf(rx.seed.prescriptionNumber), time, false)
            }
            mapOf("success" to found.all { it.second!!.refill?.first == time }, "estimatedPickupDateTime" to iso(time),
                "reason" to if (found.any { it.second!!.refill?.first != time }) "Some prescriptions have no refills left." else null)
        }
    }

    route("POST", "$m/autorefills/info") { r ->
        mapOf("enrolled" to patient(r, r.json.text("patientNumber")).autoRefillProgram,
            "terms" to "Prescriptions enrolled in auto refill are refilled when they run out, and you are told when they are ready.")
    }
    route("POST", "$m/autorefills/enroll") { r ->
        val p = patient(r, r.json.text("patientNumber"))
        if (r.json.get("acceptTerms")?.asBoolean != true) throw Failure(400, "Accept the terms to enroll.")
        p.autoRefillProgram = true
        mapOf("enrolled" to true)
    }
    route("POST", "$m/autorefills/prescription") { r ->
        val p = patient(r, r.json.text("patientNumber"))
        if (!p.autoRefillProgram) throw Failure(400, "Enroll in auto refill first.")
        val enroll = r.json.get("enroll")?.asBoolean ?: true
        r.json.getAsJsonArray("rxRecordNumbers")?.map { it.asString }.orEmpty().forEach { n ->
            (p.prescriptions.firstOrNull { it.seed.rxRecordNumber == n } ?: throw Failure(404, "No such prescription $n.")).autoRefill = enroll
        }
        mapOf("success" to true, "enrolledRxRecordNumbers" to p.prescriptions.filter { it.autoRefill }.map { it.seed.rxRecordNumber })
    }
    // The patient's prescriptions, each with whether it refills automatically.
    route("POST", "$m/autorefills") { r ->
        patient(r, r.json.text("patientNumber")).prescriptions.map { refillJson(it) + ("autoRefillEnrolled" to it.autoRefill) }
    }
}
