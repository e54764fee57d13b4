package com.taltelin.bedrock.logic.processing.syntax

import kotlin.reflect.KProperty1

/**
 * A [UtilityInAsContextSyntax] whose actions return nothing, for execute and forEach.
 */
open class UtilityInAsContextOnlySyntax<Context>(
	evalProperty: KProperty1<Context, Any?>? = null
): UtilityInAsContextSyntax<Context, Unit>(evalProperty), HasInOnly<Context, (Context) -> Boolean, (Context) -> Unit>
