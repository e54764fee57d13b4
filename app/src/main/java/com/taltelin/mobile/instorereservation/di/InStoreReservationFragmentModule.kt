/*
 * Registers Dagger Android injectors for three reservation fragments: the reservation dialog, the
 * cancel dialog and the detail screen. Each gets its own FragmentScope subcomponent that installs
 * InStoreReservationModule, so each fragment instance gets its own scoped bindings rather than
 * sharing one set.
 */
package com.taltelin.mobile.instorereservation.di

import com.taltelin.mobile.instorereservation.view.InStoreReservationDialogFragment
import com.taltelin.mobile.instorereservation.view.reservationdetail.CancelReservationDialogFragment
import com.taltelin.mobile.instorereservation.view.reservationdetail.InStoreReservationDetailFragment
import com.taltelin.mobile.ui.dagger.FragmentScope
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * The in-store reservation dialogs and screens that activities host.
 */
@Module
abstract class InStoreReservationFragmentModule {

    /**
     * Lets the reservation dialog's injected viewModelFactory be supplied from this subcomponent.
     */
    @ContributesAndroidInjector(modules = [InStoreReservationModule::class])
    @FragmentScope
    abstract fun contributeInStoreReservationDialogFragment(): InStoreReservationDialogFragment

    @ContributesAndroidInjector(modules = [InStoreReservationModule::class])
    @FragmentScope
    abstract fun contributeCancelReservationDialogFragment(): CancelReservationDialogFragment

    @ContributesAndroidInjector(modules = [InStoreReservationModule::class])
    @FragmentScope
    abstract fun contributeInStoreReservationDetailFragment(): InStoreReservationDetailFragment
}
