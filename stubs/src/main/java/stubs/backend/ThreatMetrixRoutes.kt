/*
 * Stand-in for the device profiling server that the app's ThreatMetrix SDK stand-in posts to (its
 * base URL is this server's URL + "/threatmetrix", set as the system property threatmetrix.url):
 * it keeps each device profile of a known org under its session id. No vendor code.
 */
package stubs.backend

import com.google.gson.JsonObject
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

/** The org id the app profiles under (ThreatMetrixFraudService's), the one this server knows. */
private const val THREAT_METRIX_ORG_ID = "YOUR_ORG_ID"

private val profilesByServer = Collections.synchronizedMap(WeakHashMap<BackendStandInServer, MutableMap<String, JsonObject>>())

private fun BackendStandInServer.profiles(): MutableMap<String, JsonObject> = profilesByServer.getOrPut(this) { ConcurrentHashMap() }

/** The device profiles this server holds, by session id. */
val BackendStandInServer.threatMetrixProfiles: Map<String, JsonObject> get() = profiles()

internal fun BackendStandInServer.threatMetrixRoutes() {
    val profiles = profiles()

    // A device's profile for a session: refused for an unknown org; a later one for the same
    // session takes its place. The answer names the session id it is kept under.
    route("POST", "/threatmetrix/profile") { r ->
        if (r.json.text("orgId") != THREAT_METRIX_ORG_ID) throw Failure(403, "Unknown org id.")
        val sessionId = r.json.text("sessionId")?.takeIf { it.isNotEmpty() } ?: throw Failure(400, "sessionId is required.")
        profiles[sessionId] = r.json
        mapOf("sessionId" to sessionId)
    }
}
