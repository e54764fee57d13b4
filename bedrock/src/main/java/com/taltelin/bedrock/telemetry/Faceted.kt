/*
 * Wraps a telemeter so that every record carries extra facets. These are the given data followed
 * by any facets of a wrapped Faceted telemeter. If the call passes no Telemetry.Scope, the scope
 * held in Telemetry.threadScope and that scope's facets are appended as well.
 */
package com.taltelin.bedrock.telemetry

interface Faceted {

    val facets: List<Any?>

    class Telemeter(
        val telemeter: com.taltelin.bedrock.telemetry.Telemeter,
        vararg data: Any?
    ) : Faceted,
        com.taltelin.bedrock.telemetry.Telemeter {

        // Example: wrapping a Faceted telemeter whose facets are [b] with data a gives [a, b].
        override val facets: List<Any?> = listOf(*data) + (telemeter as? Faceted)?.facets.orEmpty()

        override fun record(value: Any, vararg facets: Any?) {
            val scopes = facets.filterIsInstance<Telemetry.Scope>()
            when {
                scopes.isNotEmpty() ->
                    telemeter.record(value, *facets, *this.facets.toTypedArray())

                else -> {
                    when (val ct = Telemetry.threadScope.get()) {
                        null ->
                            telemeter.record(value, *facets, *this.facets.toTypedArray())

                        else ->
                            telemeter.record(
                                value, *facets, *this.facets.toTypedArray(), ct, *ct.facets.toTypedArray()
                            )
                    }
                }
            }
        }
    }
}
