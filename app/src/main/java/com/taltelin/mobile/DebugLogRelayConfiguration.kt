package com.taltelin.mobile

import com.taltelin.bedrock.telemetry.Relay
import com.taltelin.bedrock.telemetry.relays.LogLevel
import com.taltelin.bedrock.telemetry.relays.LogRelay
import com.taltelin.bedrock.telemetry.relays.default_

/**
 * Sets the default log level of the [LogRelay] to [LogLevel.DEBUG].
 */
internal object DebugLogRelayConfiguration : (Relay.Configuration<LogRelay>) -> Unit {
    /**
     * Only the default level is set here; no other relay setting is changed by this object.
     */
    override fun invoke(configuration: Relay.Configuration<LogRelay>) {
        configuration.default_(LogLevel.DEBUG)
    }
}
