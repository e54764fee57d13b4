/*
 * Registers check-in dependencies with Dagger: CheckInViewModel joins the ViewModel map under its
 * class key, and CheckInApi is built from the shared Retrofit instance.
 */
package com.taltelin.mobile.checkin.di

import androidx.lifecycle.ViewModel

import com.taltelin.mobile.checkin.CheckInViewModel
import com.taltelin.mobile.checkin.network.CheckInApi
import com.taltelin.mobile.ui.viewmodel.ViewModelKey

import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

import retrofit2.Retrofit

@Module
abstract class CheckInModule {

    @Binds
    @IntoMap
    @ViewModelKey(CheckInViewModel::class)
    abstract fun bindCheckInViewModel(viewModel: CheckInViewModel): ViewModel

    @Module
    companion object {
        @Provides
        @JvmStatic
        fun provideCheckInAPI(retrofit: Retrofit): CheckInApi {
            // Retrofit generates the implementation from CheckInApi's annotations, so base URL and
            // converters come from the injected Retrofit.
            return retrofit.create(CheckInApi::class.java)
        }
    }
}
