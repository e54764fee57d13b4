package com.taltelin.mobile.home.dagger

import com.taltelin.mobile.home.clicklist.ReservationCheckAction
import com.taltelin.mobile.modality.ModalityChangedAction

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoSet

/**
 * This dagger module helps define dependencies for services inside the Home feature
 */
@Module
interface HomeFeatureModule {

    /**
     * Sets the binding for the modality changed callback in the home feature.
     */
    @Binds
    @IntoSet
    fun bindReservationCheckAction(action: ReservationCheckAction): ModalityChangedAction
}
