package com.taltelin.mobile.refund.di

import com.taltelin.mobile.refund.RefundActivity
import com.taltelin.mobile.ui.dagger.ActivityScope
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * The refund screen, with its view model, fragments and API.
 */
@Module
abstract class RefundActivityModule {

    @ActivityScope
    @ContributesAndroidInjector(modules = [RefundModule::class])
    abstract fun contributeRefundActivity(): RefundActivity
}
