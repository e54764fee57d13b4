/*
 * Has Dagger Android generate injectors for the favorites activity, the favorites fragment and the
 * item cache intent service. The activity and fragment get the favorites view-model bindings, the
 * service gets the item cache bindings, and the fragment and service injectors are
 * fragment-scoped.
 */
package com.taltelin.mobile.favorites.di

import com.taltelin.mobile.favorites.view.controller.FavoritesActivity
import com.taltelin.mobile.favorites.view.ui.FavoritesFragment
import com.taltelin.mobile.itemcache.dagger.ItemCacheModule
import com.taltelin.mobile.itemcache.service.ItemCacheIntentService
import com.taltelin.mobile.ui.dagger.FragmentScope
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class FavoritesFeatureModule {

    @ContributesAndroidInjector(modules = [FavoritesModule::class])
    abstract fun contributeFavoritesActivityInjector(): FavoritesActivity

    @FragmentScope
    @ContributesAndroidInjector(modules = [FavoritesModule::class])
    abstract fun contributeFavoritesFragmentInjector(): FavoritesFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [ItemCacheModule::class])
    abstract fun contributeItemCacheIntentServiceInjector(): ItemCacheIntentService
}
