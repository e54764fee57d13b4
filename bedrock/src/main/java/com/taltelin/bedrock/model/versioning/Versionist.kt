package com.taltelin.bedrock.model.versioning

import com.taltelin.bedrock.logic.processing.Scheme
import com.taltelin.bedrock.logic.processing.operations.chain
import com.taltelin.bedrock.logic.processing.syntax.UtilitySyntax
import kotlin.reflect.KClass

/**
 * The primary class keeping track of all of the versions of a given versionable type.
 *
 * @property [versions] The chronologically ordered KClass for every version of a given versionable
 * @property [migrations] The migration mappings used to move between versions
 */
open class Versionist<T : Any>(
        initialVersions: List<KClass<out T>> = listOf()
) {

    /**
     * A copy, so later changes to the caller's list are not seen.
     */
    val versions: List<KClass<out T>> = initialVersions.toMutableList()

    val migrations = Scheme<UtilitySyntax<T, T>, (T) -> Boolean, (T) -> T>(UtilitySyntax.chain())

    fun ensureCurrent(entity: T): T = migrations.chain(entity, true)

    fun getVersionNumber(entity: T): Int {
        val indexOf = versions.indexOf(entity::class)
        // 1-based, matched on the exact runtime class: the first listed gives 1, an unlisted class
        // gives -1.
        return if (indexOf != -1) {
            indexOf.inc()
        } else {
            -1
        }
    }
}
