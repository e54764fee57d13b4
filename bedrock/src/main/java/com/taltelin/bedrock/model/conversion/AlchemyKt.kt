@file:JvmName("AlchemyKt")

package com.taltelin.bedrock.model.conversion

import com.taltelin.bedrock.model.conversion.AlchemyState.Invalid
import com.taltelin.bedrock.model.conversion.AlchemyState.Valid
import kotlin.reflect.KClass

/**
 * Reinterprets the carried instance as NewFrom. The new state depends only on that cast, so an
 * earlier Invalid state is replaced.
 */
inline infix fun <From : Any, reified NewFrom : Any> Transmute<Alchemy<From>>.from(
    fromType: KClass<NewFrom>
) : Transmute<Alchemy<NewFrom>> = value.run {
    Transmute(
        Alchemy(
            instance as? NewFrom,
            fromType,
            when (instance) {
                is NewFrom -> Valid(classType to fromType)
                else -> Invalid(InvalidReason.UnsupportedCast)
            }
        )
    )
}

/**
 * The lookup key starts from classType, so a value narrowed by from is converted as that narrower
 * type.
 */
fun <From : Any, To : Any> Transmute<Alchemy<From>>.into(
    toType: KClass<To>,
    alchemist: Alchemist
) : Transmute<Alchemy<To>> = value.run {
    // Any other case keeps the previous state and yields a null instance typed as toType.
    when {
        // determine if the previous transmutation succeeded and carries an instance
        isValid -> instance?.let { from ->
            // if we have a value and no failures so far, invoke the transmute method
            Transmute(alchemist.transmute(from, classType to toType))
        }
        else -> null
    } ?: Transmute(Alchemy(null, toType, state))
}
