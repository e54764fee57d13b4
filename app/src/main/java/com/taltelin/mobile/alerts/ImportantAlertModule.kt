/*
 * Binds ImportantAlertViewModel into the Dagger multibound map of ViewModels under its own class
 * key. This lets the map hand out an instance when that class is requested.
 */
package com.taltelin.mobile.alerts

import androidx.lifecycle.ViewModel

import com.taltelin.mobile.alerts.model.ImportantAlertViewModel
import com.taltelin.mobile.ui.viewmodel.ViewModelKey

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

/**
 * Dagger Module for important alert
 */
@Module
internal abstract class ImportantAlertModule {
    @Binds
    @IntoMap
    @ViewModelKey(ImportantAlertViewModel::class)
    internal abstract fun bindImportantAlertViewModel(viewModel: ImportantAlertViewModel): ViewModel
}
