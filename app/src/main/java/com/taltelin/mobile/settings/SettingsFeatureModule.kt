/*
 * Contributes injectors for the settings activity and fragment. The fragment's subcomponent also
 * gets SettingsModule, so SettingsPresenter is what it receives when it asks for
 * SettingsContract.Presenter.
 */
package com.taltelin.mobile.settings

import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.ui.dagger.FragmentScope
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * The settings screen: its activity, and its fragment with the presenter it talks to.
 */
@Module
abstract class SettingsFeatureModule {

    @ActivityScope
    @ContributesAndroidInjector
    abstract fun contributeSettingsFragmentActivity(): SettingsFragmentActivity

    @FragmentScope
    @ContributesAndroidInjector(modules = [SettingsModule::class])
    abstract fun contributeSettingsFragment(): SettingsFragment

    @Module
    abstract class SettingsModule {
        @Binds
        abstract fun bindSettingsPresenter(presenter: SettingsPresenter): SettingsContract.Presenter
    }
}
