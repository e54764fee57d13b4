/*
 * Registers an activity-scoped Dagger Android injector for SavingsCenterEducationActivity and
 * includes the feature module, so installing this module also brings in the fragment injectors and
 * the view model binding.
 */
package com.taltelin.mobile.savings.education.di

import com.taltelin.mobile.savings.education.view.SavingsCenterEducationActivity
import com.taltelin.mobile.ui.dagger.ActivityScope
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module(includes = [SavingsEducationFeatureModule::class])
abstract class SavingsEducationActivityModule {

    @ActivityScope
    @ContributesAndroidInjector
    abstract fun contributesSavingsCenterEducationActivity():
        SavingsCenterEducationActivity
}
