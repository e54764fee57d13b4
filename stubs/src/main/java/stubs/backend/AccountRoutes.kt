/*
 * Stand-in for the app's backend: sign-in and the customer's account. Sign-in is a plain stand-in:
 * it issues tokens to any user whose e-mail and password the data holds (or who registered here);
 * it is not a vendor's identity service. Profile, e-mail, password, subscriptions and password
 * recovery change the in-memory user.
 */
package stubs.backend

import java.util.Random
import java.util.UUID

private const val TOKEN_LIFETIME = 1800L
private const val MAX_FAILED_SIGN_INS = 5

/** The e-mail subscriptions a user can choose, with whether they start chosen. */
private val EMAIL_PREFERENCES = listOf(
    Triple("WEEKLY_AD", "Weekly ad", true),
    Triple("DIGITAL_COUPONS", "Digital coupons", true),
    Triple("PHARMACY", "Pharmacy news", false)
)

internal fun BackendStandInServer.accountRoutes() {
    val d = data
    val failedSignIns = HashMap<String, Int>()
    val codes = HashMap<String, String>()
    val resetTokens = HashMap<String, User>()
    val random = Random()

    fun tokens(user: User): Map<String, Any?> {
        val (access, refresh) = d.issueTokens(user, TOKEN_LIFETIME)
        return mapOf("access_token" to access, "refresh_token" to refresh, "expires_in" to TOKEN_LIFETIME, "token_type" to "bearer", "scope" to "profile")
    }

    fun sendCode(key: String, to: String): String {
        val code = (100000 + random.nextInt(900000)).toString()
        codes[key.lowercase()] = code
        log?.invoke("code for $to: $code")
        return code
    }

    fun checkCode(key: String, code: String?) {
        if (code == null || codes[key.lowercase()] != code) throw Failure(400, "That code is not right.", "profile.invalid-code")
        codes.remove(key.lowercase())
    }

    fun userByEmail(email: String?): User = d.users[email.orEmpty().lowercase()] ?: throw Failure(404, "No account uses that e-mail address.", "profile.not-found")

    // Password grant (with the app's client secret) and refresh grant.
    route("POST", "/v1/connect/oauth2/token", ErrorStyle.OAUTH) { r ->
        val expected = "Basic " + java.util.Base64.getEncoder().encodeToString(("YOUR_OAUTH_CLIENT_ID:" + BackendStandInServer.OAUTH_SECRET).toByteArray())
        if (r.header("Authorization") != expected) throw Failure(401, "invalid client", "invalid_client")
        when (r.form["grant_type"]) {
            "password" -> {
                val email = r.form["username"].orEmpty().lowercase()
                if (failedSignIns.getOrDefault(email, 0) >= MAX_FAILED_SIGN_INS) throw Failure(401, "UserId Locked", "UserId Locked")
                val user = d.signIn(email, r.form["password"].orEmpty())
                if (user == null) {
                    if (email in d.users) failedSignIns[email] = failedSignIns.getOrDefault(email, 0) + 1
                    throw Failure(401, "invalid user credentials", "invalid_grant")
                }
                failedSignIns.remove(email)
                tokens(user)
            }
            "refresh_token" -> tokens(d.redeemRefreshToken(r.form["refresh_token"].orEmpty()) ?: throw Failure(401, "invalid refresh token", "invalid_grant"))
            else -> throw Failure(400, "unsupported grant type", "unsupported_grant_type")
        }
    }

    // Social sign-in needs the social provider, which can't be had: no social account is linked.
    route("POST", "/v1/connect/social", ErrorStyle.OAUTH) { throw Failure(400, "no social account is linked", "invalid_grant") }
    route("DELETE", "/v1/connect/social", ErrorStyle.OAUTH) { r -> r.requireUser(); throw Failure(404, "no social account is linked", "not_linked") }
    route("GET", "/mobileprofile/api/v1/social-connections/{banner}/{user-id}", ErrorStyle.PROFILE) { r ->
        if (r.requireUser().profileId != r.path("user-id")) throw Failure(403, "Not your account.")
        mapOf("connections" to emptyList<String>())
    }

    route("GET", "/mobileprofile/api/v1/profile/{banner}", ErrorStyle.PROFILE) { r ->
        d.requireBanner(r.path("banner"))
        val user = r.user ?: throw Failure(401, "invalid user credentials", "FailedAuthentication")
        d.profile(user)
    }

    // The preferred store, which the profile, the default modalities and the store prices follow.
    route("PUT", "/mobileprofile/api/v1/preferred-store/{banner}", ErrorStyle.PROFILE) { r ->
        d.requireBanner(r.path("banner"))
        val user = r.requireUser()
        val store = d.store(r.json.get("divisionNumber")?.asString, r.json.get("storeNumber")?.asString) ?: throw Failure(404, "No such store.", "profile.invalid-store")
        user.preferredStore = store.locationId
        d.storeJson(store)
    }

    route("GET", "/mobileprofile/api/v1/mappedguid/{banner}", ErrorStyle.PROFILE) { r ->
        mapOf("mappedGuid" to UUID.nameUUIDFromBytes(("guid:" + r.requireUser().profileId).toByteArray()).toString())
    }

    route("GET", "/mobileprofile/api/v1/email-preferences/{banner}/{division}", ErrorStyle.PROFILE) { r ->
        mapOf("emailPreferences" to d.emailPreferences(r.requireUser()))
    }

    route("POST", "/mobileprofile/api/v1/email-preferences/{banner}", ErrorStyle.PROFILE) { r ->
        val user = r.requireUser()
        r.json.getAsJsonArray("emailPreferences")?.forEach {
            val preference = it.asJsonObject
            val id = preference.get("id")?.asString
            if (EMAIL_PREFERENCES.none { p -> p.first == id }) throw Failure(400, "Unknown e-mail preference $id.", "profile.invalid-preference")
            user.emailPreferences[id!!] = preference.get("selected")?.asBoolean ?: false
        }
        null
    }

    route("GET", "/mobileprofile/api/v1/emailAvailable/{banner}", ErrorStyle.DETAILS) { r ->
        val email = r.q("emailAddress") ?: throw Failure(400, "emailAddress is required.", "emailAddress")
        if (!validEmail(email)) throw Failure(400, "Enter a valid e-mail address.", "emailAddress")
        mapOf("isAvailable" to (email.lowercase() !in d.users))
    }

    for (version in listOf("v1", "v2")) {
        route("PUT", "/mobileprofile/api/$version/user/email/{banner}", ErrorStyle.PROFILE) { r ->
            val user = r.requireUser()
            val email = r.json.get("newEmailAddress")?.asString.orEmpty()
            if (!validEmail(email)) throw Failure(400, "Enter a valid e-mail address.", "profile.invalid-email")
            if (email.lowercase() in d.users && d.users[email.lowercase()] !== user) throw Failure(409, "That e-mail address is in use.", "profile.email-in-use")
            d.users.remove(user.email.lowercase())
            user.email = email
            user.emailConfirmed = version == "v1"
            d.users[email.lowercase()] = user
            null
        }
    }

    // A password change answers with new tokens, as the user signs in again with it.
    route("PUT", "/mobileprofile/api/v2/user/password/{banner}", ErrorStyle.PROFILE) { r ->
        val user = r.requireUser()
        val current = r.json.get("currentPassword")?.asString
        val new = r.json.get("newPassword")?.asString.orEmpty()
        if (current != user.password) throw Failure(401, "The current password is not right.", "FailedAuthentication")
        if (new == user.password) throw Failure(400, "Choose a password you have not used.", "profile.ecsb-error.same-password")
        checkPassword(new)
        user.password = new
        tokens(user)
    }

    route("POST", "/mobileprofile/api/v1/personal-information/{banner}", ErrorStyle.PROFILE) { r ->
        val user = r.requireUser()
        val body = r.json
        body.get("firstName")?.asString?.let { if (it.isBlank()) throw Failure(400, "First name is required.") else user.firstName = it }
        body.get("lastName")?.asString?.let { if (it.isBlank()) throw Failure(400, "Last name is required.") else user.lastName = it }
        body.get("mobilePhoneNumber")?.takeIf { !it.isJsonNull }?.asString?.let { user.mobilePhone = digits(it) }
        body.get("homePhoneNumber")?.takeIf { !it.isJsonNull }?.asString?.let { user.homePhone = digits(it) }
        body.getAsJsonArray("addresses")?.firstOrNull()?.asJsonObject?.let {
            val postalCode = it.get("postalCode")?.asString.orEmpty()
            if (!postalCode.matches(Regex("\\d{5}"))) throw Failure(400, "Enter a 5-digit ZIP code.", "profile.invalid-postal-code")
            user.address = PostalAddress(
                it.get("streetAddress")?.asString.orEmpty(), it.get("addressLine2")?.takeIf { a -> !a.isJsonNull }?.asString.orEmpty(),
                it.get("city")?.asString.orEmpty(), it.get("state")?.asString.orEmpty(), postalCode
            )
        }
        null
    }

    route("POST", "/mobileprofile/api/v1/communicationPreferences/{banner}", ErrorStyle.DETAILS) { r ->
        r.requireUser().relevantAdsOptIn = r.json.get("relevantAdsOptIn")?.asBoolean ?: throw Failure(400, "relevantAdsOptIn is required.", "relevantAdsOptIn")
        null
    }

    // Registration: a new user with the store it chose; v2 answers with the new user's tokens.
    for (version in listOf("v1", "v2")) {
        route("POST", "/mobileprofile/api/$version/user/{banner}", ErrorStyle.DETAILS) { r ->
            d.requireBanner(r.path("banner"))
            val email = r.json.get("emailAddress")?.asString.orEmpty()
            val password = r.json.get("password")?.asString.orEmpty()
            if (!validEmail(email)) throw Failure(400, "Enter a valid e-mail address.", "emailAddress")
            if (email.lowercase() in d.users) throw Failure(409, "That e-mail address is in use.", "emailAddress")
            checkPassword(password)
            val store = d.store(r.json.get("preferredStoreDivisionNumber")?.asString, r.json.get("preferredStoreNumber")?.asString)
            val user = User(UserSeed(UUID.randomUUID().toString(), email, password, preferredStore = (store ?: d.stores.first()).locationId))
            user.emailPreferences.putAll(EMAIL_PREFERENCES.associate { it.first to (r.json.get("defaultEmailPreferenceOption")?.asBoolean ?: false) })
            user.relevantAdsOptIn = r.json.get("defaultAdvertisingPreferenceOption")?.asBoolean ?: true
            user.lists.add(ShoppingListState(d.nextId("list"), "My List", now(), true))
            d.users[email.lowercase()] = user
            if (version == "v2") tokens(user) else Reply(201, mapOf("userId" to user.profileId, "emailAddress" to user.email))
        }
    }

    // Password recovery: a code goes to the user's e-mail or phone (the stand-in logs it), the
    // code gives a token, the token sets the new password.
    route("POST", "/mobileprofile/api/v1/account-recovery/{banner}", ErrorStyle.PROFILE) { r ->
        val user = userByEmail(r.json.get("emailAddress")?.asString)
        mapOf("emailAddress" to user.email, "mobileNumber" to user.mobilePhone.takeLast(4).takeIf { it.isNotEmpty() }?.let { "***-***-$it" },
            "isSmsResetAvailable" to user.mobilePhone.isNotEmpty())
    }
    for (path in listOf("forgot-password", "forgot-password-email", "forgot-password-sms")) {
        route("POST", "/mobileprofile/api/v1/$path/{banner}", ErrorStyle.PROFILE) { r ->
            val user = userByEmail(r.json.get("emailAddress")?.asString)
            if (path == "forgot-password-sms" && user.mobilePhone.isEmpty()) throw Failure(400, "No phone number is on the account.")
            sendCode("reset:" + user.email, if (path.endsWith("sms")) user.mobilePhone else user.email)
            null
        }
        if (path != "forgot-password") {
            route("POST", "/mobileprofile/api/v1/$path/validate/{banner}", ErrorStyle.PROFILE) { r ->
                val user = userByEmail(r.json.get("emailAddress")?.asString)
                checkCode("reset:" + user.email, r.json.get("smsCode")?.asString)
                val token = UUID.randomUUID().toString()
                resetTokens[token] = user
                mapOf("token" to token)
            }
        }
    }
    route("POST", "/mobileprofile/api/v1/token/validate/{banner}", ErrorStyle.PROFILE) { r ->
        val user = resetTokens[r.json.get("token")?.asString] ?: throw Failure(400, "That link has expired.", "profile.invalid-token")
        mapOf("emailAddress" to user.email)
    }
    for (version in listOf("v1", "v2")) {
        route("POST", "/mobileprofile/api/$version/user/password/token/{banner}", ErrorStyle.DETAILS) { r ->
            val user = resetTokens[r.json.get("token")?.asString] ?: throw Failure(400, "That link has expired.", "token")
            val password = r.json.get("password")?.asString.orEmpty()
            checkPassword(password)
            user.password = password
            resetTokens.values.removeIf { it === user }
            failedSignIns.remove(user.email.lowercase())
            if (version == "v2") tokens(user) else null
        }
    }
    route("POST", "/mobileprofile/api/v1/email-code/send/{banner}", ErrorStyle.PROFILE) { r ->
        val email = r.json.get("emailAddress")?.asString.orEmpty()
        if (!validEmail(email)) throw Failure(400, "Enter a valid e-mail address.")
        sendCode("verify:$email", email)
        null
    }
    route("POST", "/mobileprofile/api/v1/sms-code/send/{banner}", ErrorStyle.PROFILE) { r ->
        val phone = digits(r.json.get("mobilePhoneNumber")?.asString.orEmpty())
        if (phone.length != 10) throw Failure(400, "Enter a 10-digit phone number.")
        sendCode("verify:$phone", phone)
        null
    }
    route("POST", "/mobileprofile/api/v1/sms-code/validate/{banner}", ErrorStyle.PROFILE) { r ->
        val phone = digits(r.json.get("mobilePhoneNumber")?.asString.orEmpty())
        checkCode("verify:$phone", r.json.get("smsCode")?.asString)
        null
    }
    route("POST", "/mobileprofile/api/v1/email-code/validate/{banner}", ErrorStyle.PROFILE) { r ->
        val email = r.json.get("emailAddress")?.asString.orEmpty()
        checkCode("verify:$email", r.json.get("smsCode")?.asString)
        d.users[email.lowercase()]?.emailConfirmed = true
        null
    }
}

/** The address book and the account details of the accounts service. */
internal fun BackendStandInServer.accountDetailRoutes() {
    val d = data

    fun checked(r: Request): com.google.gson.JsonObject {
        val user = r.requireUser()
        if (!user.email.equals(r.json.text("emailAddress") ?: user.email, ignoreCase = true)) throw Failure(403, "Not your account.")
        val address = r.json.getAsJsonObject("address") ?: throw Failure(400, "address is required.")
        if (address.text("streetAddress").isNullOrBlank() || address.text("city").isNullOrBlank()) throw Failure(400, "Street and city are required.")
        if (address.text("postalCode")?.matches(Regex("\\d{5}")) != true) throw Failure(400, "Enter a 5-digit ZIP code.")
        return address
    }

    route("POST", "/mobileprofile/api/v1/address/{banner}") { r ->
        val address = checked(r)
        val id = d.nextId("address")
        address.addProperty("addressId", id)
        r.requireUser().addressBook[id] = address
        null
    }
    route("PUT", "/mobileprofile/api/v1/address/{banner}") { r ->
        val address = checked(r)
        val id = address.text("addressId")
        val user = r.requireUser()
        // the profile's home address is listed in the book under the profile's id
        if (id == user.profileId + "-home") {
            user.address = PostalAddress(address.text("streetAddress")!!, address.text("addressLine2").orEmpty(), address.text("city")!!, address.text("state").orEmpty(), address.text("postalCode")!!)
            return@route null
        }
        if (id !in user.addressBook) throw Failure(404, "No such address.")
        user.addressBook[id!!] = address
        null
    }
    route("DELETE", "/mobileprofile/api/v1/address/{banner}") { r ->
        val id = r.json.getAsJsonObject("address")?.text("addressId")
        r.requireUser().addressBook.remove(id) ?: throw Failure(404, "No such address.")
        null
    }

    fun account(r: Request): User {
        val user = r.requireUser()
        if (user.profileId != r.path("profileId")) throw Failure(403, "Not your account.", "FORBIDDEN")
        return user
    }
    val accounts = "/accounts/api/v3/accounts/{profileId}"
    route("POST", "$accounts/terms-of-service", ErrorStyle.DETAILS) { r ->
        val type = r.json.text("type") ?: throw Failure(400, "type is required.", "INVALID_TYPE")
        account(r).termsAccepted[type] = r.json.text("version") ?: throw Failure(400, "version is required.", "INVALID_VERSION")
        null
    }
    // A date of birth must be a real date, and the user at least 13.
    route("PUT", "$accounts/date-of-birth", ErrorStyle.DETAILS) { r ->
        val user = account(r)
        val date = runCatching { java.time.LocalDate.parse(r.json.text("dateOfBirth")) }.getOrNull() ?: throw Failure(400, "Enter a date as yyyy-MM-dd.", "INVALID_DATE")
        if (java.time.Period.between(date, java.time.LocalDate.now()).years < 13) throw Failure(400, "You must be 13 or older.", "UNDERAGE")
        user.dateOfBirth = date.toString()
        null
    }
    route("PUT", "$accounts/email-verification", ErrorStyle.DETAILS) { r ->
        account(r).emailConfirmed = true
        null
    }
    route("GET", "$accounts/age-information", ErrorStyle.DETAILS) { r ->
        val dob = account(r).dateOfBirth
        mapOf("dateOfBirth" to dob, "age" to dob?.let { java.time.Period.between(java.time.LocalDate.parse(it), java.time.LocalDate.now()).years })
    }
    route("PUT", "$accounts/phone", ErrorStyle.DETAILS) { r ->
        val user = account(r)
        val mobile = digits(r.json.text("mobilePhoneNumber").orEmpty())
        val home = digits(r.json.text("homePhoneNumber").orEmpty())
        if ((mobile.isNotEmpty() && mobile.length != 10) || (home.isNotEmpty() && home.length != 10)) throw Failure(400, "Enter a 10-digit phone number.", "INVALID_PHONE")
        // a number saved as verified (after its texted code) is dated; another number is unverified
        if (r.json.get("verified")?.asBoolean == true) {
            user.mobilePhoneVerified = java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss.SSS"))
        } else if (mobile != user.mobilePhone) user.mobilePhoneVerified = null
        user.mobilePhone = mobile
        user.homePhone = home
        null
    }
}

internal fun validEmail(email: String) = email.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))

private fun digits(text: String) = text.filter { it.isDigit() }

/** Passwords need 8 to 12 characters with a letter and a digit. */
private fun checkPassword(password: String) {
    if (password.length !in 8..12 || password.none { it.isLetter() } || password.none { it.isDigit() }) {
        throw Failure(400, "Use 8 to 12 characters with at least one letter and one number.", "password")
    }
}

internal fun BackendData.emailPreferences(user: User): List<Map<String, Any?>> = EMAIL_PREFERENCES.mapIndexed { i, (id, name, default) ->
    mapOf(
        "id" to id, "banner" to banner, "shortDescription" to name, "longDescription" to "$name e-mails",
        "preferenceType" to id, "preferenceTypeDescription" to name, "selected" to user.emailPreferences.getOrDefault(id, default),
        "sortOrder" to i + 1
    )
}

/** The customer profile as CustomerProfileContract reads it. */
internal fun BackendData.profile(user: User): Map<String, Any?> {
    val preferred = store(user.preferredStore) ?: stores.first()
    val pickup = store(user.modalityDestinations["PICKUP"]) ?: preferred
    val address = mapOf(
        "streetAddress" to user.address.line1, "addressLine2" to user.address.line2, "city" to user.address.city,
        "state" to user.address.state, "postalCode" to user.address.postalCode, "countryCode" to "US",
        "firstName" to user.firstName, "lastName" to user.lastName, "phoneNumber" to user.mobilePhone, "addressType" to "HOME",
        "addressId" to user.profileId + "-home"
    )
    val nearest = point(user.address.postalCode)?.let { p -> stores.minByOrNull { miles(p.first, p.second, it.lat, it.lng) } } ?: preferred
    val book = user.addressBook.values.map { BackendStandInServer.GSON.fromJson(it, Map::class.java) }
    return mapOf(
        "userId" to user.profileId,
        "emailAddress" to user.email,
        "firstName" to user.firstName,
        "lastName" to user.lastName,
        "loyaltyCardNumber" to user.loyaltyCardNumber,
        "homePhoneNumber" to user.homePhone,
        "mobilePhoneNumber" to user.mobilePhone,
        "dateMobilePhoneVerified" to user.mobilePhoneVerified,
        "cardBanner" to banner,
        "preferredStoreNumber" to preferred.store,
        "preferredDivisionNumber" to preferred.division,
        "isEmailConfirmed" to user.emailConfirmed,
        "monthOfBirth" to user.dateOfBirth?.substring(5, 7),
        "addresses" to listOf(address) + book,
        "address" to address,
        "nearestHomeShop" to storeJson(nearest),
        "pickupStore" to storeJson(pickup),
        "alternateIds" to emptyList<Any>(),
        "advertisingPreferences" to listOf(mapOf("value" to if (user.relevantAdsOptIn) "Y" else "N", "sortOrder" to "1",
            "shortWebPrompt" to "Personalized ads", "webPrompt" to "Show me ads based on what I buy")),
        "bannerSpecificDetails" to listOf(
            mapOf(
                "banner" to banner, "preferredStoreNumber" to preferred.store, "preferredStoreDivisionNumber" to preferred.division,
                "preferredStore" to storeJson(preferred), "pickupStoreNumber" to pickup.store, "pickupStoreDivisionNumber" to pickup.division,
                "userEmailPreferences" to emailPreferences(user)
            )
        ),
        "relevantAdsOptIn" to user.relevantAdsOptIn
    )
}
