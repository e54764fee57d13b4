/*
 * Generates an injector for the bootstrap intent service with BootstrapModule's bindings, and adds
 * BootstrapRefreshAction to the multibound set of modality-changed actions.
 */
package com.taltelin.mobile.bootstrap

import com.taltelin.mobile.modality.ModalityChangedAction

import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoSet

@Module
interface BootstrapFeatureModule {
    @ContributesAndroidInjector(modules = [BootstrapModule::class])
    fun contributeBootstrapFeatureIntentService(): BootstrapFeaturesIntentService

    @Binds
    @IntoSet
    fun bindBootstrapRefreshModalityChangeAction(action: BootstrapRefreshAction): ModalityChangedAction
}
