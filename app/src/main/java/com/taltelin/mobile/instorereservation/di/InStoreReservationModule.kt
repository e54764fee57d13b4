/*
 * Registers the three reservation view models in the ViewModel multibinding map, keyed by class,
 * so a factory that is injected with that map can build each one. It also creates the fulfillment
 * service from the shared Retrofit instance.
 */
package com.taltelin.mobile.instorereservation.di

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.checkout.service.api.FulfillmentService
import com.taltelin.mobile.instorereservation.viewmodel.CancelReservationViewModel
import com.taltelin.mobile.instorereservation.viewmodel.InStoreReservationDetailViewModel
import com.taltelin.mobile.instorereservation.viewmodel.InStoreReservationViewModel
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import retrofit2.Retrofit

/**
 * Including the API module gives any component that installs this module the reservation API
 * binding as well, without listing it separately.
 */
@Module(includes = [InStoreReservationApiModule::class])
abstract class InStoreReservationModule {

    @Binds
    @IntoMap
    @ViewModelKey(InStoreReservationViewModel::class)
    abstract fun bindInStoreReservationViewModel(viewModel: InStoreReservationViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CancelReservationViewModel::class)
    abstract fun bindCancelReservationViewModel(viewModel: CancelReservationViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(InStoreReservationDetailViewModel::class)
    abstract fun bindInStoreReservationDetailViewModel(viewModel: InStoreReservationDetailViewModel): ViewModel

    /**
     * The provider sits in the companion object because this abstract module cannot be
     * instantiated, and the companion lets Dagger call the method statically.
     */
    companion object {

        @Provides
        fun provideFulfillmentService(retrofit: Retrofit): FulfillmentService =
            retrofit.create(FulfillmentService::class.java)
    }
}
