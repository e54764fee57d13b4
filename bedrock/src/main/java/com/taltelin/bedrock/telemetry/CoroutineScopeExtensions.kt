package com.taltelin.bedrock.telemetry

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Records [value] to the [Telemeter] in the current [CoroutineContext], if present,
 * otherwise, [Telemeter.default] will be used.
 */
public fun CoroutineScope.record(
    value: Any,
    vararg facets: Any,
) {
    val scopeFromContext = coroutineContext[Telemetry]
    val threadLocalScope = Telemetry.threadScope.get()
    // A scope in the coroutine context takes precedence over the thread-local one.
    val scope = scopeFromContext ?: threadLocalScope
    val telemeter = scope?.telemeter ?: Telemeter.default
    val combinedFacets =
        when {
            // Order is caller facets, then the scope itself, then the scope's own facets. With no
            // scope, only the caller's facets are passed.
            scope != null -> arrayOf<Any>(*facets, scope, *scope.facets.toTypedArray())
            else -> facets
        }

    telemeter.record(value, *combinedFacets)
}

/**
 * start a new [Telemetry.Scope] with the [Telemeter] from the existing [CoroutineScope] and then
 * propagate that into context for all telemetry done in the [block].
 *
 * @param name is the name of the scope
 * @param facets are the facets for the scope
 * @param block is the suspending `CoroutineScope.() -> R` to execute within the scoped coroutine context
 * @return The result of the executed [block]
 */
public suspend fun <R> CoroutineScope.record(
    name: String,
    vararg facets: Any,
    block: suspend CoroutineScope.() -> R,
): R = Telemetry.recordCoroutine(name, *facets, block = block)

/**
 * get a CoroutineContext from an existing context such that there is a built-in Context scope
 * if one does not already exist.
 */
public fun CoroutineScope.telemetryContext(): Telemetry.Context {
    val dispatcher = coroutineContext[ContinuationInterceptor]
    return when {
        // With no interceptor in the context, fall back to Dispatchers.Default.
        dispatcher == null -> Telemetry.Context(Dispatchers.Default)
        // Reuse an existing Telemetry.Context rather than wrapping it a second time.
        dispatcher is Telemetry.Context -> dispatcher
        else -> Telemetry.Context(dispatcher)
    }
}

/**
 * A non-suspending scope function for launching with telemetry.
 * Useful for enclosing a [launch] call within an existing [CoroutineScope]
 *
 * @param name is the name of the scope
 * @param facets are the facets for the scope
 * @param block is the suspending `CoroutineScope.() -> Unit` to execute within the scoped coroutine context
 *
 * @return a [Job] from the [launch] call
 */
public fun CoroutineScope.recordLaunch(
    name: String,
    vararg facets: Any,
    block: suspend CoroutineScope.() -> Unit,
): Job {
    val scopeFromReceiver = coroutineContext[Telemetry]
    val scopeFromThreadLocal = Telemetry.threadScope.get()
    val parentScope = scopeFromReceiver ?: scopeFromThreadLocal
    val scope = Telemetry.Scope(name = name, parent = parentScope, facets = *facets)
    // Computed once before launch, so Start and End carry identical facets.
    val scopeData = arrayOf<Any>(*facets, *scope.facets.toTypedArray())
    return launch(coroutineContext) {
        val mark = TimeSource.Monotonic.markNow()
        // the parent scope itself acts as the telemeter
        val telemeter: Telemeter = parentScope ?: Telemeter.default

        runCatching {
            telemeter.record(Telemetry.Scope.Start(scope = scope, mark = mark), *scopeData)
            // Called inside launch, so it wraps the new coroutine's interceptor.
            val dispatcher: CoroutineContext = scope.plus(CoroutineName(name)).plus(telemetryContext())
            withContext(dispatcher) {
                block.invoke(this)
            }
        }.onFailure { e ->
            val end = Telemetry.Scope.End(scope = scope, duration = mark.elapsedNow(), result = null)
            telemeter.record(end, e, *scopeData)
        }.onSuccess {
            val end = Telemetry.Scope.End(scope = scope, duration = mark.elapsedNow(), result = null)
            telemeter.record(end, *scopeData)
        }.getOrThrow()
    }
}
