package com.taltelin.mobile.dagger

import com.taltelin.mobile.context.TaltelinComponent
import dagger.MapKey
import kotlin.reflect.KClass

/**
 * Map key of a [TaltelinComponent] binding: the class the component is registered under, for
 * [DaggerTaltelinComponentManager].
 */
@MustBeDocumented
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
@Retention(AnnotationRetention.RUNTIME)
@MapKey
annotation class TaltelinComponentKey(val value: KClass<out TaltelinComponent>)
