package com.taltelin.mobile.krogerpay.di

import com.taltelin.mobile.krogerpay.TaltelinPayActivity
import com.taltelin.mobile.ui.dagger.ActivityScope
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class TaltelinPayActivityModule {

    /**
     * Never called directly: Dagger builds the activity subcomponent from this, so
     * TaltelinPayModule's bindings resolve inside that activity.
     */
    @Suppress("UNUSED")
    @ActivityScope
    @ContributesAndroidInjector(modules = [TaltelinPayModule::class])
    abstract fun contributeTaltelinPayActivityInjector(): TaltelinPayActivity
}
