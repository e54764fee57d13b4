/*
 * Dagger module that has dagger-android generate an activity-scoped injector for the important
 * alert details activity, and adds ImportantAlertDetailViewModel to the ViewModel map under its
 * class key.
 */
package com.taltelin.mobile.alerts

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.alerts.model.ImportantAlertDetailViewModel
import com.taltelin.mobile.alerts.view.ImportantAlertDetailsActivity
import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

/**
 * Registers the important alert details screen with dagger-android and binds its view model.
 */
@Module
abstract class ImportantAlertDetailsModule {

    @ActivityScope
    @ContributesAndroidInjector
    abstract fun contributeImportantAlertDetailsActivity(): ImportantAlertDetailsActivity

    @Binds
    @IntoMap
    @ViewModelKey(ImportantAlertDetailViewModel::class)
    abstract fun bindImportantAlertDetailViewModel(viewModel: ImportantAlertDetailViewModel): ViewModel
}
