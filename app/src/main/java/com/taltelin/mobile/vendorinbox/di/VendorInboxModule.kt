/*
 * Puts VendorInboxViewModel into Dagger's multibound ViewModel map under its class key, so a
 * map-based factory can create it on request.
 */
package com.taltelin.mobile.vendorinbox.di

import androidx.lifecycle.ViewModel

import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import com.taltelin.mobile.vendorinbox.VendorInboxViewModel

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class VendorInboxModule {
    @Binds
    @IntoMap
    @ViewModelKey(VendorInboxViewModel::class)
    abstract fun bindMessagingViewModel(viewModel: VendorInboxViewModel): ViewModel
}
