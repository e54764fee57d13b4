/*
 * Stand-in for the app's backend: gift card balances (the cards of the data, read with their
 * number and PIN) and the customer service requests that shoppers send, which get a case number
 * and are printed to the server's log. No vendor code.
 */
package stubs.backend

internal fun BackendStandInServer.customerServiceRoutes() {
    val d = data

    // The card is found by the digits of its number (the app may send it with dashes); the PIN must be its own.
    route("POST", "mobilegiftcard/api/v1/balance") { r ->
        val number = r.json.text("cardNumber").orEmpty().filter { it.isDigit() }
        if (number.length != 19) throw Failure(400, "A gift card number has 19 digits.", "cardNumber")
        val card = d.seed.giftCards.firstOrNull { it.cardNumber == number } ?: throw Failure(404, "No gift card has that number.", "cardNumber")
        if (r.json.text("pin") != card.pin) throw Failure(400, "The PIN does not match this card.", "pin")
        mapOf("cardNumber" to card.cardNumber, "balance" to money(card.balance))
    }

    // A request needs a name, a valid e-mail, a reason and a comment; a phone number, when given,
    // has ten digits, and a store, when given, is one of the data's.
    route("POST", "/mobilecustomerfeedback/api/v1/{banner}/customer-service") { r ->
        d.requireBanner(r.path("banner"))
        val body = r.json
        fun required(name: String) = body.text(name)?.trim()?.takeIf { it.isNotEmpty() } ?: throw Failure(400, "$name is required.", name)
        val email = required("emailAddress")
        if (!validEmail(email)) throw Failure(400, "Enter a valid e-mail address.", "emailAddress")
        val phone = body.text("phoneNumber").orEmpty()
        if (phone.isNotEmpty() && (phone.length != 10 || !phone.all { it.isDigit() })) throw Failure(400, "A phone number has 10 digits.", "phoneNumber")
        val store = body.get("store")?.takeIf { it.isJsonObject }?.asJsonObject?.let {
            d.store(it.text("divisionNumber"), it.text("storeNumber")) ?: throw Failure(404, "No such store.", "store")
        }
        val name = required("firstName") + " " + required("lastName")
        val reason = required("reason")
        val comment = required("comment")
        log?.invoke("customer service case ${d.nextId("case")} ($reason) from $name <$email>" +
            (store?.let { " about ${it.name}" } ?: "") + ": $comment")
        null
    }
}
