package com.taltelin.bedrock.telemetry

/**
 * Represents an external collaborator that influences the telemeter.
 * For example, an agent may look for a failed request and register a failure to a [Metron].
 */
interface Agent {

    /**
     * A simple mechanism that supports managing a set of [Agent] instances.
     */
    class Registry(private val agents: MutableSet<Agent> = mutableSetOf()) : Set<Agent> by agents {
        fun register(agent: Agent) {
            // Backed by a set, so registering an agent that is already present (by equals) leaves
            // a single entry.
            agents.add(agent)
        }
    }

    /**
     * An Agent that may optionally flush its values to the parent
     */
    interface Flushable : Agent {
        /**
         * Called by Registry.flush for every registered Flushable agent.
         */
        fun flush()
    }

    /**
     * An Agent that may provide additional headers to a request
     */
    interface ProvidesRequestHeaders : Agent {

        /**
         * Retrieves any values that should be applied to the request
         */
        fun getRequestHeaders(scope: Telemetry.Scope?, url: String): List<Pair<String, String>>
    }
}
