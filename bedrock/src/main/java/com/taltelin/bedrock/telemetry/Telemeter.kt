package com.taltelin.bedrock.telemetry

import com.taltelin.bedrock.telemetry.facets.HasName
import com.taltelin.bedrock.telemetry.facets.LogEntry
import com.taltelin.bedrock.telemetry.facets.Tag
import com.taltelin.bedrock.telemetry.relays.LogLevel
import kotlin.coroutines.coroutineContext
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

/**
 * Records values, with facets that describe them, for the relays behind it.
 */
interface Telemeter {
    fun record(value: Any, vararg facets: Any?)

    companion object {
        /**
         * The telemeter of the app: it hands every record to [Conduit.global].
         */
        var default: Telemeter = FutureTelemeter(Conduit.global)
    }
}

// Convenience extensions for creating spans and log entries.
// Span records are dispatched through the parent [Telemetry.Scope] when one is active.

/** Records a LogEntry at [LogLevel.VERBOSE]. */
fun Telemeter.v(tag: String = "Telemetry", msg: String, tr: Throwable? = null) =
    record(LogEntry(LogLevel.VERBOSE, msg, tr), Tag(tag))

/** Records a LogEntry at [LogLevel.DEBUG]. */
fun Telemeter.d(tag: String = "Telemetry", msg: String, tr: Throwable? = null) =
    record(LogEntry(LogLevel.DEBUG, msg, tr), Tag(tag))

/** Records a LogEntry at [LogLevel.INFO]. */
fun Telemeter.i(tag: String = "Telemetry", msg: String, tr: Throwable? = null) =
    record(LogEntry(LogLevel.INFO, msg, tr), Tag(tag))

/** Records a LogEntry at [LogLevel.WARN]. */
fun Telemeter.w(tag: String = "Telemetry", msg: String, tr: Throwable? = null) =
    record(LogEntry(LogLevel.WARN, msg, tr), Tag(tag))

/** Records a LogEntry at [LogLevel.ERROR]. */
fun Telemeter.e(tag: String = "Telemetry", msg: String, tr: Throwable? = null) =
    record(LogEntry(LogLevel.ERROR, msg, tr), Tag(tag))

/** Records a LogEntry at [LogLevel.TERRIBLE_FAILURE]. */
fun Telemeter.wtf(tag: String = "Telemetry", msg: String, tr: Throwable? = null) =
    record(LogEntry(LogLevel.TERRIBLE_FAILURE, msg, tr), Tag(tag))

// Records [data] with a [HasName] facet appended to the given facets.
fun Telemeter.recordNamed(name: String, data: Any, vararg facets: Any) =
    record(data, *facets, HasName(name))

/** Returns the first facet assignable to [T], or null. */
inline fun <reified T> Telemeter.getFacet(): T? =
    (this as? Faceted)?.facets?.filterIsInstance<T>()?.firstOrNull()

/**
 * Synchronous span — creates a child [Telemetry.Scope], records Start/End
 * facets, sets [ThreadLocal][Telemetry.threadScope], and captures duration.
 *
 * @return the block's result
 * @throws Throwable if [block] throws (after recording the exception)
 */
fun <T> Telemeter.record(name: String, vararg facets: Any, block: (Telemetry.Scope) -> T): T {
  // The previous thread-local scope is kept so it can be put back after the block, whether the
  // block returns or throws.
  val (oldThreadScope, parentScope, target) = Telemetry.RuntimeContext(this)
  val inherited = (this as? Faceted)?.facets?.toTypedArray() ?: emptyArray()
  val scope = Telemetry.Scope(name, parentScope, target, arrayOf(*facets, *inherited))
  val recorder = parentScope ?: this
  val mark = TimeSource.Monotonic.markNow()
  val res = runCatching {
    recorder.record(Telemetry.Scope.Start(scope, mark))
    Telemetry.threadScope.set(scope)
    block(scope)
  }
  // Exactly one End is recorded per span. On failure the throwable is added as an extra facet.
  // Duration counts from a mark taken before Start.
  res.exceptionOrNull()?.let { err -> recorder.record(Telemetry.Scope.End(scope, mark.elapsedNow(), null), err) }
  if (res.isSuccess) recorder.record(Telemetry.Scope.End(scope, mark.elapsedNow(), null))
  // This must run before getOrThrow. Otherwise a throwing block would leave this span set as the
  // thread's current scope.
  Telemetry.threadScope.set(oldThreadScope)

  return res.getOrThrow()
}

/**
 * Like [record] but does not rethrow when [block] throws. The exception is
 * still recorded to the telemetry recorder.
 */
fun Telemeter.recordCatching(name: String, vararg facets: Any, block: (Telemetry.Scope) -> Unit) {
  // record has already logged the failure as an End facet. Here any throwable is discarded.
  runCatching { record(name, *facets, block = block) }
}

internal suspend fun <T> Telemeter.recordCoroutine(
  name: String,
  facets: Array<out Any>,
  block: suspend CoroutineScope.() -> T
): T {
  val threadParent = Telemetry.threadScope.get()
  val scopeFromCoroutine = coroutineContext[Telemetry]
  // A scope in the coroutine context takes precedence over the thread-local one. The receiver is
  // used only if it is itself a Scope.
  val parentScope = scopeFromCoroutine ?: threadParent ?: this as? Telemetry.Scope
  val target = when (this) {
    is Telemetry -> parentScope?.telemeter ?: Telemeter.default
    is Telemetry.Scope -> this.telemeter
    else -> this
  }
  val inherited = (this as? Faceted)?.facets?.toTypedArray() ?: emptyArray()
  val scope = Telemetry.Scope(name, parentScope, target, arrayOf(*facets, *inherited))

  // The new scope is placed in the coroutine context so nested recordCoroutine calls find it
  // through coroutineContext[Telemetry].
  return withContext(scope + CoroutineName(name)) {
    val mark = TimeSource.Monotonic.markNow()
    val recorder = parentScope ?: target
    val res = runCatching {
      recorder.record(Telemetry.Scope.Start(scope, mark), *facets, *scope.facets.toTypedArray())
      Telemetry.threadScope.set(scope)
      withContext(telemetryContext()) { block() }
    }
    res.exceptionOrNull()?.let { err ->
      recorder.record(
        Telemetry.Scope.End(scope, mark.elapsedNow(), null), *facets, err, *scope.facets.toTypedArray()
      )
    }
    if (res.isSuccess) recorder.record(Telemetry.Scope.End(scope, mark.elapsedNow(), null), *facets, *scope.facets.toTypedArray())
    // This restores the value read before the span, not whatever nested spans left behind.
    Telemetry.threadScope.set(threadParent)
    res.getOrThrow()
  }
}

/**
 * Launches a coroutine in [scope] that runs [block] inside a child
 * [Telemetry.Scope], recording Start/End facets around it.
 */
fun Telemeter.recordLaunch(
  scope: CoroutineScope, name: String, vararg facets: Any, block: suspend CoroutineScope.() -> Unit
): Job {
  val (_, parentScope, target) = Telemetry.RuntimeContext(this)
  val inherited = (this as? Faceted)?.facets?.toTypedArray() ?: emptyArray()
  val tscope = Telemetry.Scope(name, parentScope, target, arrayOf(*facets, *inherited))
  // The mark is taken at launch, so the duration includes any wait before the coroutine is
  // dispatched.
  val mark = TimeSource.Monotonic.markNow()
  val recorder = parentScope ?: target
  return (scope + tscope + CoroutineName(name)).launch {
    val result = runCatching {
      recorder.record(Telemetry.Scope.Start(tscope, mark), *facets, *tscope.facets.toTypedArray())
      withContext(telemetryContext()) { block() }
    }
    result.exceptionOrNull()?.let { err ->
      recorder.record(Telemetry.Scope.End(tscope, mark.elapsedNow(), null), *facets, err, *tscope.facets.toTypedArray())
    }
    if (result.isSuccess) recorder.record(Telemetry.Scope.End(tscope, mark.elapsedNow(), null), *facets, *tscope.facets.toTypedArray())
    // Rethrowing after End is recorded lets the Job fail and pass the exception on under normal
    // coroutine rules.
    result.getOrThrow()
  }
}
