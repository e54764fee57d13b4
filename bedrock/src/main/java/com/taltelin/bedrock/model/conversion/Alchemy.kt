package com.taltelin.bedrock.model.conversion

import com.taltelin.bedrock.model.conversion.AlchemyState.Invalid
import com.taltelin.bedrock.model.conversion.AlchemyState.Valid
import kotlin.reflect.KClass

/**
 * Class containing information for data transmuted using an [Alchemist].
 *
 * [instance] represents the value being carried by the wrapper class.
 * [classType] represents the class type the value is viewed as, which may differ from [instance]'s runtime class.
 *
 * [state] describes the outcome of the conversion process; a valid state holds a key pair of the source type and
 * the destination type.
 */
class Alchemy<T : Any>(val instance: T?, val classType: KClass<out T>, val state: AlchemyState) : AlchemyState by state {

    /**
     * Casts [instance] to [castType]. The result is invalid with [InvalidReason.UnsupportedCast] when [instance] is
     * not of that type.
     */
    inline fun <reified Cast : Any> castTo(castType: KClass<Cast>) : Alchemy<Cast> {
        // The check uses the reified Cast type. castType is only recorded as the new classType and
        // in the Valid key.
        val isCast = instance is Cast
        return Alchemy(
            instance as? Cast,
            castType,
            if (isCast) Valid(classType to castType) else Invalid(InvalidReason.UnsupportedCast)
        )
    }
}
