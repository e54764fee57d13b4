package com.taltelin.mobile.ui.dagger

import javax.inject.Scope

/**
 * One instance per fragment (subcomponent) lifetime.
 */
@Scope
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class FragmentScope
