/*
 * Has dagger-android generate an injector for PushEnrollmentFragment. That injector's subcomponent
 * includes the nested PushEnrollmentModule, which puts PushEnrollmentViewModel into the ViewModel
 * map under its class key.
 */
package com.taltelin.mobile.home.pushenrollment.di

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.home.pushenrollment.view.PushEnrollmentFragment
import com.taltelin.mobile.home.pushenrollment.viewmodel.PushEnrollmentViewModel
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

/**
 * Contributes the push enrollment card of the home screen with its view model.
 */
@Module
abstract class PushEnrollmentFeatureModule {

    @ContributesAndroidInjector(modules = [PushEnrollmentModule::class])
    abstract fun contributePushEnrollmentFragment(): PushEnrollmentFragment

    @Module
    abstract class PushEnrollmentModule {
        /**
         * The map entry sits in the fragment's subcomponent, so only injections made there can see
         * it.
         */
        @Binds
        @IntoMap
        @ViewModelKey(PushEnrollmentViewModel::class)
        abstract fun bindPushEnrollmentViewModel(viewModel: PushEnrollmentViewModel): ViewModel
    }
}
