/*
 * Dagger module that adds the two modality view models to the multibound ViewModel map, keyed by
 * their class, and builds the TimeSlotHelper. It includes the checkout service and in-store
 * reservation API modules, so their bindings join the same graph.
 */
package com.taltelin.mobile.modality.di

import android.content.Context

import androidx.lifecycle.ViewModel

import com.taltelin.mobile.addressbook.util.AddressBookPreferences
import com.taltelin.mobile.checkout.CheckoutServiceModule
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.instorereservation.di.InStoreReservationApiModule
import com.taltelin.mobile.modality.data.ModalityManager
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.viewmodel.BottomModalityViewModel
import com.taltelin.mobile.modality.viewmodel.ModalityOptionsSelectorViewModel
import com.taltelin.mobile.modality.viewmodel.TimeSlotHelper
import com.taltelin.mobile.ui.viewmodel.ViewModelKey

import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

@Module(includes = [ CheckoutServiceModule::class, InStoreReservationApiModule::class])
abstract class UserModalityModule {
    /**
     * Adds this view model to the ViewModel map under its class key. The view model itself must be
     * bound elsewhere in the graph, for example by an injectable constructor.
     */
    @Binds
    @IntoMap
    @ViewModelKey(BottomModalityViewModel::class)
    abstract fun bindModalityViewModel(viewModel: BottomModalityViewModel): ViewModel

    /**
     * Works the same way as the binding above; internal only limits who can see this binding
     * function.
     */
    @Binds
    @IntoMap
    @ViewModelKey(ModalityOptionsSelectorViewModel::class)
    internal abstract fun bindModalityOptionsSelectorViewModel(viewModel: ModalityOptionsSelectorViewModel): ViewModel

    companion object {
        @Provides
                fun provideTimeSlotUtil(configurationComponent: ConfigurationComponent,
                                        taltelinContext: TaltelinContext,
                                        modalityManager: ModalityManager,
                                        userModalityManager: UserModalityManager,
                                        addressBookPreferences: AddressBookPreferences,
                                        context: Context): TimeSlotHelper {
            // userModalityManager is passed before modalityManager, the reverse of this method's
            // parameter order, so keep the order in step with the TimeSlotHelper constructor.
            return TimeSlotHelper(configurationComponent, taltelinContext,userModalityManager,modalityManager,addressBookPreferences,context)
        }
    }

}
