/*
 * Binds the reservation view model into the ViewModel map and supplies a FulfillmentService built
 * by the graph's Retrofit instance.
 */
package com.taltelin.mobile.checkout.di

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.checkout.service.api.FulfillmentService
import com.taltelin.mobile.checkout.ui.reservation.ReservationViewModel
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import retrofit2.Retrofit

@Module
internal abstract class ReservationModule {

    @Binds
    @IntoMap
    @ViewModelKey(ReservationViewModel::class)
    abstract fun bindReservationViewModel(
        viewModel: ReservationViewModel
    ): ViewModel

    /**
     * An abstract module has no instance, so the provider lives in the companion. Being unscoped,
     * it calls create again for each injection, building a new proxy each time.
     */
    internal companion object {
        @Provides
        fun provideFulfillmentService(
            retrofit: Retrofit
        ): FulfillmentService {
            return retrofit.create(FulfillmentService::class.java)
        }
    }
}
