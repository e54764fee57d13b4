/*
 * Gives each cart service and the background sync job its own injector that includes CartModule,
 * so each can get the cart endpoint. It also plugs the cart's sync pieces into two shared
 * extension points.
 */
package com.taltelin.mobile.newcart.injection

import com.taltelin.mobile.cart.repository.CartSyncAction
import com.taltelin.mobile.cart.repository.SyncStartAction
import com.taltelin.mobile.cart.service.CartActionIntentService
import com.taltelin.mobile.cart.service.CartBackgroundSyncJob
import com.taltelin.mobile.cart.service.GetCartIntentService
import com.taltelin.mobile.modality.ModalityChangedAction
import com.taltelin.mobile.util.syncmanager.SyncTimerManager
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoSet

/**
 * The services that keep the local cart in sync with the basket, and the sync started when the
 * active modality changes.
 */
@Module
abstract class CartSyncModule {

    /**
     * The CartModule here is what makes CartRetrofitEndPoint available to this service's
     * subcomponent.
     */
    @ContributesAndroidInjector(modules = [CartModule::class])
    abstract fun contributeCartActionIntentService(): CartActionIntentService

    @ContributesAndroidInjector(modules = [CartModule::class])
    abstract fun contributeGetCartIntentService(): GetCartIntentService

    @ContributesAndroidInjector(modules = [CartModule::class])
    abstract fun contributeCartBackgroundSyncJob(): CartBackgroundSyncJob

    /**
     * Added to the set of ModalityChangedAction bindings. Other modules can add their own actions,
     * and SyncStartAction runs alongside them.
     */
    @Binds
    @IntoSet
    abstract fun bindSyncStartAction(action: SyncStartAction): ModalityChangedAction

    /**
     * This is a single binding, not a set. It is the one SyncTimerManager.SyncAction, and a second
     * binding of that type would be a duplicate-binding error.
     */
    @Binds
    abstract fun bindCartSyncAction(action: CartSyncAction): SyncTimerManager.SyncAction
}
