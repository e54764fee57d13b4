/*
 * Forwards telemetry metrons to the Dynatrace agent, keeping open Dynatrace actions in the shared
 * `DynatraceAgent.actions` map keyed by scope. Scope start and end values go to dedicated handlers
 * that add and remove map entries. Every other metron goes through `process`, which reads that map
 * to choose a target action. Metrons only attach to a scope's action after that scope's Start has
 * been handled and before its End. Each entry point first checks `DynatraceAgent.isInitialized`
 * and returns `NotProcessed` if it is false.
 */
package bedrock.telemetry.dynatrace

import com.dynatrace.android.agent.DTXAction
import com.dynatrace.android.agent.Dynatrace
import com.taltelin.bedrock.telemetry.Metroid
import com.taltelin.bedrock.telemetry.Metron
import com.taltelin.bedrock.telemetry.ProcessingResult
import com.taltelin.bedrock.telemetry.Relay
import com.taltelin.bedrock.telemetry.Telemetry
import com.taltelin.bedrock.telemetry.facets.Device
import com.taltelin.bedrock.telemetry.facets.Failure
import com.taltelin.bedrock.telemetry.facets.HasName
import com.taltelin.bedrock.telemetry.facets.Reports
import com.taltelin.bedrock.telemetry.facets.UserIdentifier

/**
 * [Relay] that forwards telemetry into Dynatrace.
 *
 * `Telemetry.Scope.Start` / `Telemetry.Scope.End` metrons open and close Dynatrace
 * actions, tracked in [DynatraceAgent.actions]. Other metrons are reported onto the
 * action of their scope when one is open, and otherwise reported directly or
 * wrapped in a short-lived action.
 */
public class DynatraceRelay : Relay {

    /**
     * Pairs each scope value class with the function reference that handles it, so start and end
     * metrons reach `processStart` and `processEnd`.
     */
    override fun customizeProcessing(setup: Relay.ProcessingSetup) {
        setup.handle(Telemetry.Scope.Start::class to ::processStart)
        setup.handle(Telemetry.Scope.End::class to ::processEnd)
    }

    fun processStart(
        relayID: String,
        metroid: Metroid,
        start: Telemetry.Scope.Start,
    ): ProcessingResult {
        if (!DynatraceAgent.isInitialized) {
            return ProcessingResult.NotProcessed(DynatraceAgent.NotInitializedException())
        }
        // If the parent scope has no open action in the map, the new action is entered at top
        // level instead of being nested.
        val scopeParent = DynatraceAgent.actions[start.scope.scopeParent]
        val newTelemetryAction = if (scopeParent == null) {
            Dynatrace.enterAction(start.scope.scopeName)
        } else {
            Dynatrace.enterAction(start.scope.scopeName, scopeParent)
        }
        // A repeated Start for the same scope replaces the stored action in the map.
        DynatraceAgent.actions[start.scope] = newTelemetryAction
        return ProcessingResult.Processed()
    }

    fun processEnd(
        relayID: String,
        metroid: Metroid,
        end: Telemetry.Scope.End,
    ): ProcessingResult {
        if (!DynatraceAgent.isInitialized) {
            return ProcessingResult.NotProcessed(DynatraceAgent.NotInitializedException())
        }
        // An End for a scope with no open action does nothing and still reports `Processed`.
        // Otherwise the action is left before its entry is removed.
        DynatraceAgent.actions[end.scope]?.let { action ->
            action.leaveAction()
            DynatraceAgent.actions.remove(end.scope)
        }
        return ProcessingResult.Processed()
    }

    override suspend fun process(
        relayID: String,
        metroid: Metroid,
    ): ProcessingResult {
        if (!DynatraceAgent.isInitialized) {
            return ProcessingResult.NotProcessed(DynatraceAgent.NotInitializedException())
        }
        val metron = metroid.metron
        val value = metron.value

        // Check for a Scope compound value matching a registered Dynatrace Action.
        val scope = metron.compoundValues.filterIsInstance<Telemetry.Scope>().firstOrNull()
        // Only the first `Scope` facet is considered, so a metron carrying several scopes reports
        // onto at most one action.
        val action = scope?.let { DynatraceAgent.actions[it] }

        if (action != null) {
            actionReport(action, metron)
        } else {
            // With no open action, a throwable value is sent as an error on its own and no facets
            // are checked.
            if (value is Throwable) {
                Dynatrace.reportError(metron.name, value)
            } else {
                // Records whether any identity, location or failure call was made. For example, a
                // metron carrying both a `UserIdentifier` and a `Failure` triggers both calls.
                var didAnyOps = false
                metron.compoundValues.filterIsInstance<UserIdentifier>().firstOrNull()?.let { iden ->
                    Dynatrace.identifyUser(iden.value)
                    didAnyOps = true
                }
                metron.compoundValues.filterIsInstance<Device.Location>().firstOrNull()?.let { loc ->
                    Dynatrace.setGpsLocation(loc.deviceLocation)
                    didAnyOps = true
                }
                metron.compoundValues.filterIsInstance<Failure>().firstOrNull()?.let { failure ->
                    Dynatrace.reportError(metron.name, failure.value)
                    didAnyOps = true
                }

                // When none of those facets applied, the payload is reported inside a one-off
                // action named after the metron, which is closed right after reporting.
                if (!didAnyOps) {
                    val localAction = Dynatrace.enterAction(metroid.metron.name)
                    actionReport(localAction, metron)
                    localAction.leaveAction()
                }
            }
        }

        return ProcessingResult.Processed()
    }

    /**
     * Report a Metron's payload onto a Dynatrace Action: errors, user identity and
     * numeric values first; otherwise a `Reports` or `HasName` value as text, and
     * as a last resort a plain event.
     */
    private fun actionReport(
        action: DTXAction,
        metron: Metron,
    ) {
        val value = metron.value

        var performedOp = false

        // A throwable value short-circuits every facet check.
        if (value is Throwable) {
            action.reportError(metron.name, value)
            performedOp = true
        } else {
            metron.compoundValues.filterIsInstance<UserIdentifier>().firstOrNull()?.let { iden ->
                Dynatrace.identifyUser(iden.value, action)
                performedOp = true
            }
            metron.compoundValues.filterIsInstance<Failure>().firstOrNull()?.let { failure ->
                action.reportError(metron.name, failure.value)
                performedOp = true
            }
            // Integers use the int overload, every other number the double overload.
            metron.compoundValues.filterIsInstance<Reports.Number>().firstOrNull()?.let { facet ->
                if (facet.value is Int) {
                    action.reportValue(metron.name, facet.value.toInt())
                } else {
                    action.reportValue(metron.name, facet.value.toDouble())
                }
                performedOp = true
            }
        }

        // This fallback is reached only for a non-throwable value with no identity, failure or
        // numeric facet. Any remaining `Reports` facet is therefore sent as the text of its value.
        if (!performedOp) {
            metron.compoundValues.filterIsInstance<Reports<*>>().firstOrNull()?.let { hasValue ->
                action.reportValue(metron.name, hasValue.value.toString())
                performedOp = true
            } ?: metron.compoundValues.filterIsInstance<HasName>().firstOrNull()?.let {
                action.reportValue(metron.name, metron.value.toString())
                performedOp = true
            }
        }

        if (!performedOp) {
            // A metron with no reportable payload still leaves a named event on the action.
            action.reportEvent(metron.name)
        }
    }
}
