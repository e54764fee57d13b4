package com.taltelin.bedrock.telemetry

import com.taltelin.bedrock.logic.gate.ConditionalGate

/**
 * Extension to define a tag matcher on the conduit's relay.
 *
 * @param key the metric key/id to look for
 * @param tag the tag in which the extension looks to be defined (default is the key parameter)
 * @param config can be used to configure additional behavior
 */
fun Relay.Configuration<Conduit>.addTagger(
        key: String,
        tag: String = key,
        config: (ConditionalGate.Configuration<Metroid>.() -> Unit)
) {
    // Forwards to the conduit being configured. With the default, addTagger("latency") looks for
    // key "latency" and tags it "latency".
    relay.addTagger(key, tag, config)
}

/**
 * An additional relay may be added to handle recording telemetry to another service.
 *
 * @param key the name to use for the relay definition
 * @param relay the additional relay
 * @param config optional configuration to configure the nested host
 */
fun <R : Relay> Relay.Configuration<Conduit>.addRelay(
        key: String,
        relay: R,
        config: (RelayHostConfiguration<R>.() -> Unit)? = null
) {
    // The config lambda is passed through unchanged, including when it is null.
    this.relay.addRelay(key, relay, config)
}

/**
 * Retrieves the relays defined on the host
 */
fun Relay.Configuration<Conduit>.relays() = this.relay.relays

/*****************
 * ACCEPT EXRAS
 */

inline fun <reified T> ConditionalGate.Configuration<Metroid>.accept(): ConditionalGate.Configuration<Metroid> =
        accept { it.metron.compoundValues.any { it is T } }

/**
 * Like accept above, this matches when any compound value of the metron is an instance of T.
 * Because T is reified, the check uses the real type at runtime.
 */
inline fun <reified T> ConditionalGate.Configuration<Metroid>.decline(): ConditionalGate.Configuration<Metroid> =
        decline { it.metron.compoundValues.any { it is T } }
