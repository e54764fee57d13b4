/*
 * Registers a Dagger Android injector for the reservation details activity.
 */
package com.taltelin.mobile.instorereservation.di

import com.taltelin.mobile.instorereservation.view.reservationdetail.InStoreReservationDetailActivity
import com.taltelin.mobile.ui.dagger.ActivityScope
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * The reservation details screen and the reservation fragments it hosts.
 */
@Module
abstract class InStoreReservationFeatureModule {

    /**
     * The activity's subcomponent installs the reservation fragment injectors and
     * InStoreReservationModule, with its bindings held in ActivityScope.
     */
    @ContributesAndroidInjector(modules = [InStoreReservationFragmentModule::class, InStoreReservationModule::class])
    @ActivityScope
    abstract fun contributeInStoreReservationDetailActivity(): InStoreReservationDetailActivity
}
