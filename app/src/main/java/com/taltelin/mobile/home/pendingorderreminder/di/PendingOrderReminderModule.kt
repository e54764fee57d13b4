/*
 * Adds PendingOrderReminderViewModel to Dagger's ViewModel map and pulls in the preferred-store,
 * my-purchases and pending-order network modules, the last of which supplies
 * PendingOrderReminderApi.
 */
package com.taltelin.mobile.home.pendingorderreminder.di

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.home.pendingorderreminder.PendingOrderReminderViewModel
import com.taltelin.mobile.mypurchases.common.di.MyPurchasesNetworkModule
import com.taltelin.mobile.storelocator.PreferredStoreApiModule
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module(
    includes = [
        PreferredStoreApiModule::class,
        MyPurchasesNetworkModule::class,
        PendingOrderNetworkModule::class
    ]
)
interface PendingOrderReminderModule {

    @ViewModelKey(PendingOrderReminderViewModel::class)
    @Binds
    @IntoMap
    fun bindPendingOrderReminderViewModel(
        viewModel: PendingOrderReminderViewModel
    ): ViewModel
}
