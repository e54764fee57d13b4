package com.taltelin.bedrock.model.conversion

import kotlin.reflect.KClass

/**
 * Converts values between types using registered [Converter]s, then applies every matching [Mutator].
 * Both steps receive a context value.
 */
open class ContextAdapter<Context>(config: (Configuration<Context>.() -> Unit)? = null) {

    /**
     * Keyed by (source class, target class). convert also accepts a key whose source class is a
     * supertype of the value's runtime class.
     */
    val converters = mutableMapOf<Pair<KClass<*>, KClass<*>>, Converter<Context, *, *>>()
    /**
     * Keyed by value class. Every mutator whose class the value conforms to is applied, not only
     * the closest one.
     */
    val mutators = mutableMapOf<KClass<*>, Mutator<Context, *>>()

    init {
        // Runs after both maps are initialised, so the block can register into them.
        config?.invoke(Configuration(this))
    }

    fun <From : Any, To : Any> adapt(context: Context, from: From, toType: KClass<To>) : To? {
        // Mutators run only when conversion yields a non-null value.
        return convert(context, from, toType)?.let { mutate(context, it) }
    }

    fun <From : Any, To : Any> convert(context: Context, from: From, to: KClass<To>) : To? {
        // The target class must match exactly, while the source may be a supertype. With several
        // candidates, the first in map order wins, which is insertion order for mutableMapOf.
        @Suppress("UNCHECKED_CAST")
        return (converters.filter { from isAssignableFrom it.key.first && to == it.key.second }.values.firstOrNull()
            as? Converter<Context, From, To>)
            ?.convert(context, from)
    }

    fun <T : Any> mutate(context: Context, value: T) : T {
        var mutated = value
        // Mutators are picked by the original value's class, run in registration order, and each
        // receives the previous result.
        for ((_, mutator) in mutators.filter { value isAssignableFrom it.key }) {
            @Suppress("UNCHECKED_CAST")
            mutated = (mutator as Mutator<Context, T>).mutate(context, mutated)
        }
        return mutated
    }

    private infix fun <T1 : Any, T2 : Any> T1.isAssignableFrom(asClass: KClass<T2>) : Boolean =
        asClass.java.isAssignableFrom(this.javaClass)

    /**
     * Interface inherited by any type supporting a context-based conversion step.
     */
    interface Converter<Context, From, To> {

        /**
         * Converts a [From] value to a [To] value using the [context].
         */
        fun convert(context: Context, value: From) : To?
    }

    /**
     * Interface inherited by any type supporting post-conversion mutations.
     */
    interface Mutator<Context, T> {

        /**
         * Mutates a [value] based on the [context].
         */
        fun mutate(context: Context, value: T) : T
    }

    /**
     * Class which allows for configuration of [Converter] and [Mutator] instances within a [ContextAdapter].
     */
    class Configuration<Context>(val adapter: ContextAdapter<Context>) {

        /** Registers a [converter] instance for the given [typeKey]. */
        fun <From : Any, To : Any> convert(
            typeKey: Pair<KClass<From>, KClass<out To>>,
            converter: Converter<Context, From, To>
        ) {
            // Registering the same pair again replaces the earlier converter.
            adapter.converters[typeKey] = converter
        }

        /**
         * Specifies a [mutator] implementation for values of the given [type].
         */
        fun <T : Any> mutate(type: KClass<out T>, mutator: Mutator<Context, out T>) {
            // Registering the same class again replaces the earlier mutator.
            adapter.mutators[type] = mutator
        }
    }
}
