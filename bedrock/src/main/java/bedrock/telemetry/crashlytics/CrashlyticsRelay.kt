/*
 * Forwards telemetry metrons to Crashlytics. A Throwable value is logged as an exception, a
 * user-identifier facet sets the Crashlytics user, and anything else becomes a log line built from
 * the emoji, the message text and the scope chain. Metrons with a Failure facet are routed to
 * processFailure through customizeProcessing. Any exception thrown while forwarding is returned as
 * NotProcessed instead of propagating.
 */
package bedrock.telemetry.crashlytics

import com.crashlytics.android.Crashlytics
import com.taltelin.bedrock.telemetry.Metroid
import com.taltelin.bedrock.telemetry.Relay
import com.taltelin.bedrock.telemetry.ProcessingResult
import com.taltelin.bedrock.telemetry.Telemetry
import com.taltelin.bedrock.telemetry.facets.Emoji
import com.taltelin.bedrock.telemetry.facets.Failure
import com.taltelin.bedrock.telemetry.facets.HasName
import com.taltelin.bedrock.telemetry.facets.LogEntry
import com.taltelin.bedrock.telemetry.facets.Reports
import com.taltelin.bedrock.telemetry.facets.UserIdentifier

class CrashlyticsRelay : Relay {
    /**
     * Every branch ends in Processed, and anything thrown inside, including by Crashlytics, is
     * caught and returned as NotProcessed.
     */
    override suspend fun process(relayID: String, metroid: Metroid): ProcessingResult =
        try {
            metroid.metron.let { metron ->
                when (val value = metron.value) {
                    is Throwable -> Crashlytics.logException(value)
                    else -> {
                        // The log text is the first Emoji plus a space, then the first LogEntry's
                        // text, else "name: value" for a Reports or HasName facet, else the raw
                        // value, then a space and the scope suffix.
                        val facets = metron.compoundValues
                        when {
                            // A user identifier facet takes priority, so a metron carrying one
                            // only sets the user and logs nothing.
                            facets.filterIsInstance<UserIdentifier>().any() -> {
                                // Email and Name use their dedicated setters; any other
                                // UserIdentifier subtype falls back to setUserIdentifier with its
                                // value.
                                when (val userIdentity = facets.filterIsInstance<UserIdentifier>().firstOrNull()) {
                                    is UserIdentifier.Email -> Crashlytics.setUserEmail(userIdentity.emailAddress)
                                    is UserIdentifier.Name -> Crashlytics.setUserName(userIdentity.userName)
                                    null -> {
                                        // ignore
                                    }
                                    else -> Crashlytics.setUserIdentifier(userIdentity.value)
                                }
                            }
                            else -> Crashlytics.log(
                                (facets.filterIsInstance<Emoji>().firstOrNull()?.emoji?.plus(" ")
                                    ?: "") +
                                        (
                                                facets.filterIsInstance<LogEntry>().firstOrNull()?.toString() ?: facets.filterIsInstance<Reports<*>>().firstOrNull()?.let { "${metron.name}: ${it.value}" }
                                                ?: facets.filterIsInstance<HasName>().firstOrNull()?.let { "${metron.name}: ${metron.value}" }
                                                ?: metron.value.toString()
                                                ) +
                                        " ${getContextOutput(metroid)}"
                            )
                        }
                    }
                }
                ProcessingResult.Processed()
            }
        } catch (t: Throwable) {
            ProcessingResult.NotProcessed(t)
        }

    /**
     * Starts at the first Scope facet and follows each telemeter while it is also a Scope, joining
     * names innermost first; scope b whose telemeter is scope a gives "::b", the arrow separator,
     * then "a". With no Scope facet the result is empty.
     */
    private fun getContextOutput(metroid: Metroid): String =
        metroid.metron
            .compoundValues.filterIsInstance<Telemetry.Scope>().firstOrNull()
            ?.let {
                generateSequence(it) { scope ->
                    scope.telemeter as? Telemetry.Scope
                }.toList()
                    .joinToString(separator = "\u2ba9", prefix = "::") { scope -> "${scope.scopeName}" }
            } ?: ""

    override fun customizeProcessing(setup: Relay.ProcessingSetup) {
        // Metrons with a Failure facet go to processFailure, which logs the failure's value as an
        // exception.
        setup.handle(Failure::class to this::processFailure)
    }

    fun processFailure(relayID: String, metroid: Metroid, failure: Failure): ProcessingResult =
        try {
            Crashlytics.logException(failure.value)
            ProcessingResult.Processed()
        } catch (t: Throwable) {
            ProcessingResult.NotProcessed(t)
        }
}
