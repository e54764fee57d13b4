/*
 * Connects the Dynatrace Android agent to Telemetry. setup starts Dynatrace and registers this
 * object as an agent, after which it supplies request-tag headers and flushes events. Headers come
 * from the action stored for the given scope, else from the global Dynatrace tag.
 */
package bedrock.telemetry.dynatrace

import android.app.Application
import com.dynatrace.android.agent.DTXAction
import com.dynatrace.android.agent.Dynatrace
import com.dynatrace.android.agent.conf.DynatraceConfigurationBuilder
import com.taltelin.bedrock.telemetry.Agent
import com.taltelin.bedrock.telemetry.Telemetry

object DynatraceAgent : Agent.ProvidesRequestHeaders, Agent.Flushable {
    class NotInitializedException : Exception("Dynatrace Agent not initialized.")

    /**
     * isInitialized becomes true only after startup and registration return, so until then
     * getRequestHeaders returns no headers.
     */
    fun setup(app: Application, appID: String, providerBeaconUrl: String) {
        Dynatrace.startup(app, DynatraceConfigurationBuilder(appID, providerBeaconUrl).buildConfiguration())
        Telemetry.agents.register(DynatraceAgent)
        isInitialized = true
    }

    /**
     * Per-scope actions that getRequestHeaders reads to tag a request with that scope's action.
     */
    internal val actions: MutableMap<Telemetry.Scope, DTXAction> = mutableMapOf()

    var isInitialized = false
        private set

    override fun flush() {
        Dynatrace.flushEvents()
    }

    /**
     * Once initialized it returns exactly one pair: the scope's action tag when one is mapped,
     * otherwise the global tag for a null or unmapped scope.
     */
    override fun getRequestHeaders(scope: Telemetry.Scope?, url: String): List<Pair<String, String>> =
        if (!isInitialized) emptyList() else mutableListOf<Pair<String, String>>().apply {
            (scope?.let {
                actions[scope]?.let { action ->
                    action.requestTagHeader to action.requestTag
                }
            } ?: (Dynatrace.getRequestTagHeader() to Dynatrace.getRequestTag())).apply {
                add(this)
            }
        }
}
