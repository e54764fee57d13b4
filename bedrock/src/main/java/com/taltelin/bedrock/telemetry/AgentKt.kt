package com.taltelin.bedrock.telemetry

/**
 * Retrieves any Flushable agents and invokes the flush method
 */
fun Agent.Registry.flush() = filterIsInstance<Agent.Flushable>().map { it.flush() }

/**
 * Retrieves the list of request headers from ProvidesRequestHeaders agents
 */
fun Agent.Registry.getRequestHeaders(telemeter: Telemeter, url: String): List<Pair<String, String>> {
    // Agents receive this parent scope as a nullable Scope.
    val parentScope = Telemetry.RuntimeContext(telemeter).parentScope
    // Headers are appended in registry iteration order. Repeated names are kept, not merged, and
    // an empty registry yields an empty list.
    return mutableListOf<Pair<String, String>>().also { headers ->
        filterIsInstance<Agent.ProvidesRequestHeaders>().forEach { agent ->
            headers.addAll(agent.getRequestHeaders(parentScope, url))
        }
    }
}
