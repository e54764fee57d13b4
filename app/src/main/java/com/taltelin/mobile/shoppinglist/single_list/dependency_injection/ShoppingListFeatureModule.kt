/*
 * Dagger module for the shopping-list feature. It binds CouponActionExecutor as the implementation
 * injected wherever a CouponAction is requested. It also declares injector subcomponents for four
 * services. ShoppingListActionService and ListManagementActionService get
 * ShoppingListRepositoryModule in their subcomponent. RepurchaseRegularsActionService and
 * ShoppingListSyncService get ShoppingListModule instead.
 */
package com.taltelin.mobile.shoppinglist.single_list.dependency_injection

import com.taltelin.mobile.regulars.service.RepurchaseRegularsActionService
import com.taltelin.mobile.shoppinglist.action.CouponAction
import com.taltelin.mobile.shoppinglist.action.CouponActionExecutor
import com.taltelin.mobile.shoppinglist.di.ShoppingListRepositoryModule
import com.taltelin.mobile.shoppinglist.service.ListManagementActionService
import com.taltelin.mobile.shoppinglist.service.ShoppingListActionService
import com.taltelin.mobile.shoppinglist.service.ShoppingListSyncService

import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class ShoppingListFeatureModule {

    @Binds
    abstract fun bindCouponAction(
        couponActionExecutor: CouponActionExecutor
    ): CouponAction

    @ContributesAndroidInjector(
        modules = [
            ShoppingListRepositoryModule::class
        ]
    )
    abstract fun contributeShoppingListActionService(): ShoppingListActionService

    @ContributesAndroidInjector(
        modules = [
            ShoppingListRepositoryModule::class
        ]
    )
    abstract fun contributeListManagementActionService(): ListManagementActionService

    /**
     * These two services use ShoppingListModule rather than the repository module used by the
     * action services above.
     */
    @ContributesAndroidInjector(
        modules = [
            ShoppingListModule::class
        ]
    )
    abstract fun contributeRepurchaseRegularsActionService():
        RepurchaseRegularsActionService

    @ContributesAndroidInjector(
        modules = [
            ShoppingListModule::class
        ]
    )
    abstract fun contributeShoppingListSyncService(): ShoppingListSyncService
}
