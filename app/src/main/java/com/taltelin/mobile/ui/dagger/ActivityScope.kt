package com.taltelin.mobile.ui.dagger

import javax.inject.Scope

/**
 * One instance per activity (subcomponent) lifetime.
 */
@Scope
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScope
