/*
 * Applies relay-level configuration to the log relay through its host configuration.
 */
package com.taltelin.mobile

import com.taltelin.bedrock.telemetry.RelayHostConfiguration
import com.taltelin.bedrock.telemetry.relays.LogRelay

/**
 * Configures the [LogRelay].
 */
internal object LogRelayConfigurer : (RelayHostConfiguration<LogRelay>) -> Unit {
    override fun invoke(configuration: RelayHostConfiguration<LogRelay>) {
        // DebugLogRelayConfiguration sets the default level to DEBUG.
        configuration.configure(DebugLogRelayConfiguration)
    }
}
