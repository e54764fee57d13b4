package com.taltelin.bedrock.telemetry

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration
import kotlin.time.TimeMark
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Runnable

/**
 * The app-wide entry point of telemetry. It records through the span ([Scope]) running on this
 * thread, if any, else through [Telemeter.default]. It is also the key of a [Scope] in a
 * coroutine context.
 */
object Telemetry : Telemeter, CoroutineContext.Key<Telemetry.Scope> {

    /**
     * The span running on this thread, if any.
     */
    val threadScope = ThreadLocal<Scope?>()

    /**
     * The agents that supply request headers or flush their values, such as the Dynatrace agent.
     */
    val agents = Agent.Registry()

    override fun record(value: Any, vararg facets: Any?) {
        val scope = threadScope.get()
        // A scope given by the caller is kept; otherwise the thread's span adds itself.
        if (scope == null || facets.any { it is Scope }) Telemeter.default.record(value, *facets)
        else scope.record(value, *facets)
    }

    /**
     * A span: a named part of the work, nested in its [scopeParent]. Values recorded through it
     * carry it and its facets, and go on through the parent, up to the telemeter of the outermost
     * span.
     */
    class Scope(
        val scopeName: String,
        val scopeParent: Scope?,
        target: Telemeter,
        facets: Array<out Any?>,
    ) : Telemeter, Faceted, CoroutineContext.Element {

        constructor(name: String, parent: Scope?, vararg facets: Any) :
            this(name, parent, Telemeter.default, facets)

        val telemeter: Telemeter = scopeParent ?: target

        override val facets: List<Any> = facets.filterNotNull()

        override val key: CoroutineContext.Key<*> get() = Telemetry

        override fun record(value: Any, vararg facets: Any?) =
            if (facets.any { it is Scope }) telemeter.record(value, *facets)
            else telemeter.record(value, *facets, this, *this.facets.toTypedArray())

        /**
         * A facet that measures time.
         */
        interface TimeMarker

        /**
         * Recorded when a span starts.
         */
        class Start(val scope: Scope, val mark: TimeMark) : TimeMarker {
            override fun toString() = "Start ${scope.scopeName}"
        }

        /**
         * Recorded when a span ends, with how long it ran.
         */
        class End(val scope: Scope, val duration: Duration, val result: Any?) : TimeMarker {
            override fun toString() = "End ${scope.scopeName} ($duration)"
        }

        /**
         * A facet naming further telemeters that also receive the recorded value.
         */
        class SecondaryTelemeters(vararg val telemeters: Telemeter)
    }

    /**
     * Dispatches through [dispatcher] and sets the coroutine's span as the thread's span while it
     * runs.
     */
    class Context(private val dispatcher: ContinuationInterceptor) : CoroutineDispatcher() {
        override fun isDispatchNeeded(context: CoroutineContext): Boolean = true

        override fun dispatch(context: CoroutineContext, block: Runnable) {
            val scope = context[Telemetry]
            val wrapped = Runnable {
                val previous = threadScope.get()
                threadScope.set(scope)
                try {
                    block.run()
                } finally {
                    threadScope.set(previous)
                }
            }
            val target = dispatcher as? CoroutineDispatcher
            if (target != null && target.isDispatchNeeded(context)) target.dispatch(context, wrapped)
            else wrapped.run()
        }
    }

    /**
     * Where a new span of [Telemeter] goes: the span on this thread before it, its parent span and
     * the telemeter it records to when it has no parent.
     */
    data class RuntimeContext(val oldThreadScope: Scope?, val parentScope: Scope?, val target: Telemeter) {
        companion object {
            operator fun invoke(telemeter: Telemeter): RuntimeContext {
                val oldThreadScope = threadScope.get()
                val parentScope = oldThreadScope ?: telemeter as? Scope
                val target = when (telemeter) {
                    is Telemetry -> parentScope?.telemeter ?: Telemeter.default
                    is Scope -> telemeter.telemeter
                    else -> telemeter
                }
                return RuntimeContext(oldThreadScope, parentScope, target)
            }
        }
    }
}

/**
 * Runs [block] in a new span named [span], recording its start and end.
 */
suspend fun <T> Telemeter.recordCoroutine(
    span: String,
    vararg facets: Any,
    block: suspend CoroutineScope.() -> T,
): T = recordCoroutine(span, facets, block)
