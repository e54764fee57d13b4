/*
 * Registers a Dagger Android injector so that store mode's home activity can receive its injected
 * fields.
 */
package com.taltelin.mobile.instore.v3.dagger

import com.taltelin.mobile.instore.dagger.InStoreFragmentModule
import com.taltelin.mobile.instore.dagger.InStoreModule
import com.taltelin.mobile.instore.v3.ui.InStoreHomeV3Activity
import com.taltelin.mobile.ui.dagger.ActivityScope
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Store mode's home (v3).
 */
@Module
abstract class InStoreV3FeatureModule {

    /**
     * The activity's subcomponent installs InStoreModule and InStoreFragmentModule. Its
     * ActivityScope bindings last as long as one activity instance.
     */
    @ContributesAndroidInjector(modules = [InStoreModule::class, InStoreFragmentModule::class])
    @ActivityScope
    abstract fun contributeInStoreHomeV3Activity(): InStoreHomeV3Activity
}
