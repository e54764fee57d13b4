/*
 * Stand-in for the device profiling server that the app's ThreatMetrix SDK stand-in posts to (its
 * base URL is this server's URL + "/threatmetrix", set as the system property threatmetrix.url):
 * it keeps each device profile of a known org under its session id. No vendor code.
 */
package stubs.backend

/** The org id the app profiles under (ThreatMetrixFraudService's), the one this server knows. */
private const val THREAT_METRIX_ORG_ID = "YOUR_ORG_ID"

internal fun BackendStandInServer.threatMetrixRoutes() {
    val profiles = data.threatMetrixProfiles

    // A device's profile for a session: refused for an unknown org; a later one for the same
    // session takes its place. The answer names the session id it is kept under.
    route("POST", "/threatmetrix/profile") { r ->
        if (r.json.text("orgId") != THREAT_METRIX_ORG_ID) throw Failure(403, "Unknown org id.")
        val sessionId = r.json.text("sessionId")?.takeIf { it.isNotEmpty() } ?: throw Failure(400, "sessionId is required.")
        profiles[sessionId] = r.json
        mapOf("sessionId" to sessionId)
    }
}
