/*
 * Declares the Dagger bindings for the yellow tag feature. It generates injectors for the download
 * and purge services, the items fragment and two activities, each with its own extra modules. It
 * also adds the refresh action to the multibound set of modality-changed actions.
 */
package com.taltelin.mobile.yellowtag.ui.controller

import com.taltelin.mobile.instore.dagger.InStoreModule
import com.taltelin.mobile.modality.ModalityChangedAction
import com.taltelin.mobile.navigation.NavigationModule
import com.taltelin.mobile.saleitems.di.SaleItemsModule
import com.taltelin.mobile.ui.dagger.FragmentScope
import com.taltelin.mobile.yellowtag.YellowTagModule
import com.taltelin.mobile.yellowtag.service.YellowTagDownloadIntentService
import com.taltelin.mobile.yellowtag.service.YellowTagPurgeIntentService
import com.taltelin.mobile.yellowtag.service.YellowTagRefreshAction
import com.taltelin.mobile.yellowtag.ui.YellowTagItemsFragment

import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoSet

/**
 * Dagger module for the yellowtag feature set.
 */
@Module
interface SaleItemsFeatureModule {

    /**
     * [ContributesAndroidInjector] for the [YellowTagDownloadIntentService].
     */
    @ContributesAndroidInjector(modules = [YellowTagModule::class])
    fun contributeYellowTagDownloadIntentServiceInjector(): YellowTagDownloadIntentService

    /**
     * [ContributesAndroidInjector] for the [YellowTagPurgeIntentService].
     */
    @ContributesAndroidInjector
    fun contributeYellowTagPurgeIntentServiceInjector(): YellowTagPurgeIntentService

    /**
     * [ContributesAndroidInjector] for the [YellowTagItemsFragment].
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [SaleItemsModule::class])
    fun contributeYellowTagItemsFragmentInjector(): YellowTagItemsFragment

    /**
     * [ContributesAndroidInjector] for the [YellowTagItemsActivity].
     */
    @ContributesAndroidInjector(modules = [NavigationModule::class, InStoreModule::class])
    fun contributeYellowTagItemsActivity(): YellowTagItemsActivity

    /**
     * The sign-in delegate activity gets only the navigation bindings, while the items activity
     * also receives the in-store module.
     */
    @ContributesAndroidInjector(modules = [NavigationModule::class])
    fun contributeYellowTagSignInDelegateActivity(): YellowTagSignInDelegateActivity

    /**
     * Any code that runs every action in the modality-changed set will therefore also trigger a
     * yellow tag refresh. The action itself is built through its injected constructor.
     */
    @Binds
    @IntoSet
    fun bindYellowTagRefreshAction(action: YellowTagRefreshAction): ModalityChangedAction
}
