/*
 * Registers the single sign on screens with dagger-android and puts SSOViewModel into the
 * ViewModel map.
 */
package com.taltelin.mobile.singlesignon.di

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.singlesignon.ui.SSOActivity
import com.taltelin.mobile.singlesignon.ui.SSODialogFragment
import com.taltelin.mobile.singlesignon.viewmodel.SSOViewModel
import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.ui.dagger.FragmentScope
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

/**
 * Dependency injection module for single sign on.
 */
@Module
abstract class SSOModule {

    /**
     * Keyed by class so that the injected ViewModelProvider.Factory in SSOActivity can build
     * SSOViewModel.
     */
    @Binds
    @IntoMap
    @ViewModelKey(SSOViewModel::class)
    abstract fun bindSSOViewModel(viewModel: SSOViewModel): ViewModel

    /**
     * Generates an activity-scoped injector for SSOActivity.
     */
    @ActivityScope
    @ContributesAndroidInjector
    abstract fun contributeSSOActivity(): SSOActivity

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeSSODialogFragment(): SSODialogFragment
}
