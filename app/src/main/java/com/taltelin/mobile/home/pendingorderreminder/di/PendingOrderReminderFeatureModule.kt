/*
 * Dagger module that has dagger-android generate a fragment-scoped injector for
 * PendingOrderReminderFragment, using the bindings of PendingOrderReminderModule.
 */
package com.taltelin.mobile.home.pendingorderreminder.di

import com.taltelin.mobile.home.pendingorderreminder.view.PendingOrderReminderFragment
import com.taltelin.mobile.ui.dagger.FragmentScope
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Contributes the pending order reminder card of the home screen.
 */
@Module
interface PendingOrderReminderFeatureModule {

    /**
     * Bindings marked with FragmentScope are created once per subcomponent made for a fragment.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [PendingOrderReminderModule::class])
    fun contributePendingOrderReminderFragment(): PendingOrderReminderFragment
}
