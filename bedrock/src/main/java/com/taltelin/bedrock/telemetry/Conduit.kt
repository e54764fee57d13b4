package com.taltelin.bedrock.telemetry

import com.taltelin.bedrock.logic.gate.ConditionalGate

/**
 * A relay that hands each metroid on to the relays added to it, in the order added, each behind
 * its own filter, after tagging it with the taggers whose gates accept it. Every step is written to
 * the metroid's ledger.
 */
class Conduit : Relay {
    companion object {
        /**
         * The conduit behind [Telemeter.default].
         */
        val global = Conduit()
    }

    /**
     * The result of a metroid that has passed through a conduit.
     */
    class Exited(val processedCount: Int) : ProcessingResult.Processed() {
        override fun toString(): String = "Exited"
    }

    /**
     * The result of a metroid that reached a conduit it had passed through already.
     */
    class AlreadyProcessed : ProcessingResult.NotProcessed()

    // Replaced rather than changed, so a metroid being processed never sees a half-made change.
    @Volatile private var hosts = mapOf<String, RelayHostConfiguration<*>>()
    @Volatile private var taggers = listOf<Triple<String, String, ConditionalGate<Metroid>>>()

    val relays: Map<String, Relay> get() = hosts.mapValues { it.value.relay }

    fun configure(configuration: Relay.Configuration<Conduit>.() -> Unit): Conduit = apply {
        object : Relay.Configuration<Conduit> {
            override val relay = this@Conduit
        }.configuration()
    }

    fun <R : Relay> addRelay(key: String, relay: R, config: (RelayHostConfiguration<R>.() -> Unit)? = null) {
        val host = RelayHostConfiguration(relay)
        config?.invoke(host)
        hosts = hosts + (key to host)
    }

    fun addTagger(key: String, tag: String, config: ConditionalGate.Configuration<Metroid>.() -> Unit) {
        taggers = taggers + Triple(key, tag, ConditionalGate<Metroid>().define(definition = config))
    }

    override suspend fun process(relayID: String, metroid: Metroid): ProcessingResult {
        synchronized(metroid.conduits) {
            if (this in metroid.conduits) return AlreadyProcessed()
            (metroid.conduits as MutableList<Relay>).add(this)
        }
        metroid.enter(Metroid.LedgerEntry.Entered(relayID))
        for ((key, tag, gate) in taggers) {
            if (gate.evaluate(metroid).isAccepted()) metroid.enter(Metroid.LedgerEntry.Tagged(key, tag))
        }
        return Exited(hosts.count { (key, host) -> host.process(key, metroid)?.isProcessed == true })
    }
}

/**
 * Adds [entry] to the ledger of this metroid.
 */
internal fun Metroid.enter(entry: Metroid.LedgerEntry) {
    synchronized(ledger) { (ledger as MutableList<Metroid.LedgerEntry>).add(entry) }
}
