/*
 * Holds a delegated property's value in its own field, reading and writing it under a lock on this
 * instance. A configuration block works on a copy whose every assignment is also written through
 * to that field.
 */
package com.taltelin.bedrock.model.configuration

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Property delegate holding a synchronized value which may be reconfigured through [Configures] blocks.
 */
open class ConfigProperty<T>(initialValue: T) : ObservableProperty<T>(initialValue), Configurable<T> {
    private var value: T = initialValue

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = synchronized(this) { value }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = synchronized(this) {
        this.value = value
    }

    override fun configure(block: Configures<T>.(T) -> Unit) = configure(synchronized(this) { value }, block)

    fun configure(configValue: T, configBlock: Configures<T>.(T) -> Unit) {
        val configures = object : Configures<T> {
            override var configuration: T = configValue
                set(newValue) {
                    field = newValue
                    // Each assignment is published at once, so readers can see intermediate values
                    // while the block is still running.
                    synchronized(this@ConfigProperty) { this@ConfigProperty.value = newValue }
                }
        }
        configures.configBlock(configures.configuration)
        // The final configuration is written again after the block returns, overwriting any other
        // write made meanwhile.
        synchronized(this) { value = configures.configuration }
    }
}
