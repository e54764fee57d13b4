/*
 * Stand-in for the fraud-check (device check) vendor's server that the belnevio library's client
 * (com.belnevio.MME, MMEController) talks to, written from that client's messages, not from any
 * vendor code: one message URL that registers devices under the known accounts, agrees with each
 * device the logs it sends, and keeps the logs sent under each transaction (an order id, a payment).
 */
package stubs.backend

import com.google.gson.JsonObject

/** A registered device: its account and application, the logs agreed with it and how often it registered. */
class FraudDevice(val deviceId: String, val accountId: String, val applicationId: String) {
    var registrations = 0
    val agreedLogs = ArrayList<String>()
}

/** The logs a device sent under a transaction. */
class FraudLogs(val device: FraudDevice, val transactionId: String, val logs: JsonObject)

/** The fraud-check server's accounts, registered devices (by id) and logs (by transaction id). */
class FraudData {
    val accounts = mutableSetOf(FRAUD_ACCOUNT_ID)
    val devices = LinkedHashMap<String, FraudDevice>()
    val logs = LinkedHashMap<String, FraudLogs>()
}

/** The account the environment options name, known to the server. */
const val FRAUD_ACCOUNT_ID = "stand-in-account"
const val FRAUD_APPLICATION_ID = "stand-in-fraud-application"
const val FRAUD_MESSAGE_PATH = "/inauth/message"

/** The logs the server takes, by name, with what each holds. */
private val FRAUD_LOGS = linkedMapOf(
    "emulator" to "emulator checks score", "screen" to "screen metrics", "power" to "power and thermal state",
    "cpu" to "processor clock rate"
)

internal fun BackendStandInServer.fraudRoutes() {
    val fraud = data.fraud

    // Every message names its account and device; an unknown account gets 403, before anything else.
    route("POST", FRAUD_MESSAGE_PATH) { r ->
        val message = r.json
        val account = message.text("accountId")?.takeIf { it in fraud.accounts } ?: throw Failure(403, "Unknown account.")
        val deviceId = message.text("deviceId")?.takeIf { it.isNotBlank() } ?: throw Failure(400, "deviceId is required.")
        fun device() = fraud.devices[deviceId]?.takeIf { it.accountId == account } ?: throw Failure(404, "The device is not registered.")
        when (message.text("type")) {
            // A device registers (again) under the account and is offered every log the server takes; which
            // of them it sends is agreed by its list message.
            "register" -> {
                val applicationId = message.text("applicationId")?.takeIf { it.isNotBlank() } ?: throw Failure(400, "applicationId is required.")
                val device = fraud.devices[deviceId]?.takeIf { it.accountId == account && it.applicationId == applicationId }
                    ?: FraudDevice(deviceId, account, applicationId).also { fraud.devices[deviceId] = it }
                device.registrations++
                device.agreedLogs.clear()
                mapOf("deviceId" to deviceId, "logs" to FRAUD_LOGS)
            }
            // The logs agreed are those asked for that the server takes.
            "list" -> {
                val device = device()
                val asked = message.getAsJsonArray("logs")?.map { it.asString }.orEmpty()
                device.agreedLogs.clear()
                device.agreedLogs.addAll(asked.filter { it in FRAUD_LOGS }.distinct())
                mapOf("logs" to device.agreedLogs)
            }
            // Only the agreed logs are kept, under the transaction; a transaction's logs sent again replace them.
            "logs" -> {
                val device = device()
                val transactionId = message.text("transactionId")?.takeIf { it.isNotBlank() } ?: throw Failure(400, "transactionId is required.")
                val kept = JsonObject()
                message.getAsJsonObject("logs")?.entrySet()?.filter { it.key in device.agreedLogs }?.forEach { kept.add(it.key, it.value) }
                fraud.logs[transactionId] = FraudLogs(device, transactionId, kept)
                mapOf("transactionId" to transactionId, "logs" to kept.keySet())
            }
            else -> throw Failure(400, "Unknown message type.")
        }
    }
}
