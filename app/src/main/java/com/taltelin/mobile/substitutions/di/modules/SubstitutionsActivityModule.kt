package com.taltelin.mobile.substitutions.di.modules

import com.taltelin.mobile.substitutions.SubstitutionsActivity
import com.taltelin.mobile.ui.dagger.ActivityScope
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * The substitutions screen, with its view model, fragments and API.
 */
@Module
abstract class SubstitutionsActivityModule {

    @ActivityScope
    @ContributesAndroidInjector(modules = [SubstitutionsModule::class])
    abstract fun contributeSubstitutionsActivity(): SubstitutionsActivity
}
