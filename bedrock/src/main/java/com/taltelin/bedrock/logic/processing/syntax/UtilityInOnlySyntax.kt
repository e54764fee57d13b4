package com.taltelin.bedrock.logic.processing.syntax

import kotlin.reflect.KProperty1

/**
 * A [UtilitySyntax] whose actions return nothing, for execute, forEach and audit.
 */
open class UtilityInOnlySyntax<In>(
	evalProperty: KProperty1<In, Any?>? = null
): UtilitySyntax<In, Unit>(evalProperty), InOnlySyntax<In>
