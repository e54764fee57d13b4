/*
 * Registers the loyalty registration screens with Dagger Android injection, so that Dagger
 * generates one injector subcomponent per activity or fragment returned by these abstract methods.
 * Each subcomponent installs ChooseDestinyViewModelModule and AccountsServiceModule, and
 * AddressBookModule is included for the whole module.
 */
package com.taltelin.mobile.chooseDestiny.config

import com.taltelin.mobile.addressbook.config.AddressBookModule
import com.taltelin.mobile.chooseDestiny.ui.ChooseDestinyActivity
import com.taltelin.mobile.chooseDestiny.ui.ChooseDestinyFragment
import com.taltelin.mobile.chooseDestiny.ui.CreateVirtualCardFragment
import com.taltelin.mobile.chooseDestiny.ui.LoyaltyLinkCompleteFragment
import com.taltelin.mobile.chooseDestiny.ui.PhysicalCardLinkFragment
import com.taltelin.mobile.myaccount.config.AccountsServiceModule
import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.ui.dagger.FragmentScope
import dagger.Module
import dagger.android.ContributesAndroidInjector

/** Module for Loyalty Registration feature */

@Module(
    includes = [
        AddressBookModule::class
    ])
abstract class LoyaltyRegistrationFeatureModule {
    /**
     * Activity-scoped bindings live as long as this activity's generated subcomponent.
     */
    @ActivityScope
    @ContributesAndroidInjector(
        modules = [
            ChooseDestinyViewModelModule::class,
            AccountsServiceModule::class]
    )
    abstract fun contibuteChooseDestinyActivity(): ChooseDestinyActivity

    /**
     * Fragment subcomponents are declared beside the activity's, not inside its modules, so they
     * don't share its activity-scoped instances and get their own copies of both modules.
     */
    @FragmentScope
    @ContributesAndroidInjector(
        modules = [
            ChooseDestinyViewModelModule::class,
            AccountsServiceModule::class]
    )
    abstract fun contibuteLoyaltyLinkOptionsFragment(): ChooseDestinyFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [ChooseDestinyViewModelModule::class,
        AccountsServiceModule::class])
    abstract fun contibutePhysicalCardLinkFragment(): PhysicalCardLinkFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [ChooseDestinyViewModelModule::class,
        AccountsServiceModule::class])
    abstract fun contibuteCreateVirtualCardFragment(): CreateVirtualCardFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [ChooseDestinyViewModelModule::class,
        AccountsServiceModule::class])
    /**
     * The completion fragment uses the same module pair as the other fragments.
     */
    abstract fun contibuteLoyaltyLinkCompleteFragment(): LoyaltyLinkCompleteFragment
}
