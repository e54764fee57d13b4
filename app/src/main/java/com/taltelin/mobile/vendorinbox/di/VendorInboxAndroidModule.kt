/*
 * Declares Dagger Android injectors for the vendor inbox activity and fragment. Each gets its own
 * scoped subcomponent that includes VendorInboxModule, so both can be injected with the view model
 * binding.
 */
package com.taltelin.mobile.vendorinbox.di

import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.ui.dagger.FragmentScope
import com.taltelin.mobile.vendorinbox.ui.VendorInboxActivity
import com.taltelin.mobile.vendorinbox.ui.VendorInboxFragment

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
interface VendorInboxAndroidModule {

    @ActivityScope
    @ContributesAndroidInjector(modules = [VendorInboxModule::class])
    fun contributeMessagingActivityInjector(): VendorInboxActivity

    @FragmentScope
    @ContributesAndroidInjector(modules = [VendorInboxModule::class])
    fun contributeMessagingFragmentInjector(): VendorInboxFragment
}
