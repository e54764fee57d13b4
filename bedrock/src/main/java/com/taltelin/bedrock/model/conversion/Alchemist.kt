/*
 * Keeps a registry of conversion functions keyed by a (source class, target class) pair and
 * applies them to values. The result is an Alchemy that records the converted value, the requested
 * target class and whether the conversion succeeded. Lookup tries the exact key first, then falls
 * back to a single registered key whose source class the value conforms to.
 */
package com.taltelin.bedrock.model.conversion

import com.taltelin.bedrock.model.conversion.AlchemyState.Invalid
import com.taltelin.bedrock.model.conversion.AlchemyState.Valid
import kotlin.reflect.KClass

class Alchemist {

    /**
     * Functions are stored with erased types and restored by unchecked casts, so each key must be
     * paired with a function of matching types.
     */
    private val transmutations = mutableMapOf<Pair<KClass<*>, KClass<*>>, (Transmute<*>) -> Transmute<*>>()

    @Suppress("UNCHECKED_CAST")
    operator fun <From : Any, To : Any> set(key: Pair<KClass<From>, KClass<To>>, t: Transmute<From>.() -> Transmute<To>) {
        transmutations[key] = t as (Transmute<*>) -> Transmute<*>
    }

    @Suppress("UNCHECKED_CAST")
    operator fun <From : Any, To : Any> get(key: Pair<KClass<out From>, KClass<To>>) = transmutations[key] as? Transmute<From>.() -> Transmute<To>

    /**
     * True when this value's runtime class is asClass or a subtype, e.g. an ArrayList checked
     * against List::class.
     */
    private infix fun <T1 : Any, T2 : Any> T1.isAssignableFrom(asClass: KClass<T2>) : Boolean = asClass.java.isAssignableFrom(this.javaClass)

    /**
     * The source class is taken from the value's runtime class, not its static type.
     */
    fun <From : Any, To : Any> transmute(from: From, toType: KClass<To>) : Alchemy<To> = transmute(from, from::class to toType)

    fun <From : Any, To : Any> transmute(from: From, key: Pair<KClass<out From>, KClass<To>>) : Alchemy<To> {
        // After a conformance match, this holds the matched key, which the Valid state reports
        // instead of the requested key.
        var pair: Pair<KClass<*>, KClass<*>> = key
        var transmuteFunction = get(key)
        var state: AlchemyState? = null
        // Without an exact key, a key qualifies when its target class is key's target class and
        // from's runtime class is its source class or a subclass of it. Exactly one such key must exist.
        if (transmuteFunction == null) { // Find equivalent based on conformance
            val matches = transmutations.keys.filter { it.second == key.second && from isAssignableFrom it.first }
            when (matches.size) {
                0 -> state = Invalid(InvalidReason.TransmutationNotFound)
                1 -> {
                    pair = matches.first()
                    @Suppress("UNCHECKED_CAST")
                    transmuteFunction = transmutations[pair] as? Transmute<From>.() -> Transmute<To>
                }
                else -> state = Invalid(InvalidReason.TooManyTransmutationsFound)
            }
        }
        var to: To? = null
        if (transmuteFunction != null) {
            to = transmuteFunction(Transmute(from)).value
            // A function whose resulting Transmute carries null counts as a failed conversion.
            state = if (to == null) Invalid(InvalidReason.TransmutationFailed) else Valid(pair)
        }
        // The Alchemy always reports the requested target class, whichever key matched.
        return Alchemy(to, key.second, state ?: Invalid(InvalidReason.Unspecified))
    }
}
