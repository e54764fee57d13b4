package com.taltelin.mobile.regulars.dagger

import com.taltelin.mobile.home.regulars.ui.fragment.RepurchaseRegularsFragment
import com.taltelin.mobile.regulars.RegularsSuggestionsCardFragment
import com.taltelin.mobile.regulars.activities.RegularsActivity
import com.taltelin.mobile.regulars.fragments.viewcollection.ViewRegularsFragment
import com.taltelin.mobile.shoppinglist.di.ShoppingListRepositoryModule
import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.ui.dagger.FragmentScope

import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * This module contains the subcomponents and extraneous abstractions for
 * injecting members into the Repurchase Regulars feature.
 *
 * Each subcomponent implemented in this module is a part of the repurchase
 * regular vertical slice.
 *
 */
@Module
internal abstract class RepurchaseRegularsFeatureModule {

    /**
     * Defines the view weekly collection subcomponent.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [RepurchaseRegularsModule::class])
    abstract fun contributeViewWeeklyCollectionFragment(): ViewRegularsFragment

    /**
     * Defines the repurchase regulars fragment subcomponent.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [RepurchaseRegularsModule::class])
    abstract fun contributeRepurchaseRegularsFragment(): RepurchaseRegularsFragment

    /**
     * Defines the weekly collection suggestions card fragment subcomponent.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [RepurchaseRegularsModule::class, ShoppingListRepositoryModule::class])
    abstract fun contributeWeeklyCollectionSuggestionsCardFragment():
        RegularsSuggestionsCardFragment

    /**
     * Unlike the fragment injectors above, this subcomponent is activity-scoped and installs
     * RegularSyncProviderModule rather than RepurchaseRegularsModule. Through this module,
     * RegularsSyncHelper can therefore be bound for RegularsActivity but not for these fragments,
     * and the view model binding is not installed for the activity.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [RegularSyncProviderModule::class])
    abstract fun contributeWeeklyCollectionActivity(): RegularsActivity
}
