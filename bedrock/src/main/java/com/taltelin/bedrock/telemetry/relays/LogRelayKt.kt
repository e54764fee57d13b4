/*
 * Configuration helpers for a LogRelay. Each one applies a setting to the relay and returns the
 * relay.
 */
package com.taltelin.bedrock.telemetry.relays

import com.taltelin.bedrock.logic.processing.Scheme
import com.taltelin.bedrock.logic.processing.syntax.UtilitySyntax
import com.taltelin.bedrock.telemetry.Metroid
import com.taltelin.bedrock.telemetry.Relay

/**
 * Builds a level scheme from the init block, using a UtilitySyntax keyed by Metroid::metron, and
 * installs it on the relay.
 */
inline fun Relay.Configuration<LogRelay>.setLevel(noinline init: UtilitySyntax<Metroid, LogLevel>.() -> Unit) =
    relay.apply { setLevelScheme(Scheme(UtilitySyntax<Metroid, LogLevel>(Metroid::metron)).define(init)) }

/**
 * Stores the level as the relay's defaultLogLevel.
 */
fun Relay.Configuration<LogRelay>.default(level: LogLevel) = relay.apply { defaultLogLevel = level }

/**
 * The same as [default], under the name that the app calls.
 */
fun Relay.Configuration<LogRelay>.default_(level: LogLevel) = default(level)
