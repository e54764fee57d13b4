/*
 * Adds nine view models to the ViewModel map, each under its own class key. They cover scheduling,
 * contact info, date of birth and third party authorization capture, fees and location, shipping
 * options, shipping quotes and quote items, and time slots. NewCheckoutModule includes this
 * module, so fragment subcomponents of the checkout activity can request these from the shared
 * map.
 */
package com.taltelin.mobile.checkout.di

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.checkout.ui.ordermethod.DateOfBirthCaptureViewModel
import com.taltelin.mobile.checkout.ui.ordermethod.ThirdPartyAuthorizationCaptureViewModel
import com.taltelin.mobile.checkout.ui.schedule.SchedulingViewModel
import com.taltelin.mobile.checkout.ui.schedule.contactinfo.ContactInfoViewModel
import com.taltelin.mobile.checkout.ui.schedule.feesandlocation.FeesAndLocationViewModel
import com.taltelin.mobile.checkout.ui.schedule.shippingoptions.ShippingOptionsViewModel
import com.taltelin.mobile.checkout.ui.schedule.shippingquotes.ShippingQuoteItemsViewModel
import com.taltelin.mobile.checkout.ui.schedule.shippingquotes.ShippingQuotesViewModel
import com.taltelin.mobile.checkout.ui.schedule.timeslots.TimeSlotsViewModel
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
internal abstract class SchedulingModule {

    /**
     * The methods are sorted by class name, but order has no effect on the generated map, so new
     * entries can go anywhere.
     */
    @Binds
    @IntoMap
    @ViewModelKey(ContactInfoViewModel::class)
    internal abstract fun bindContactInfoViewModel(
        contactInfoViewModel: ContactInfoViewModel
    ): ViewModel

    /**
     * DateOfBirthCaptureViewModel and ThirdPartyAuthorizationCaptureViewModel come from the
     * ordermethod package yet are bound here. Moving them to another module works as long as no
     * module in the graph binds the same key twice.
     */
    @Binds
    @IntoMap
    @ViewModelKey(DateOfBirthCaptureViewModel::class)
    internal abstract fun bindDateOfBirthCaptureViewModel(
        dateOfBirthCaptureViewModel: DateOfBirthCaptureViewModel
    ): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(FeesAndLocationViewModel::class)
    internal abstract fun bindFeesAndLocationViewModel(
        feesAndLocationViewModel: FeesAndLocationViewModel
    ): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SchedulingViewModel::class)
    internal abstract fun bindSchedulingViewModel(
        schedulingViewModel: SchedulingViewModel
    ): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ShippingOptionsViewModel::class)
    internal abstract fun bindShippingOptionsViewModel(
        shippingOptionsViewModel: ShippingOptionsViewModel
    ): ViewModel

    /**
     * ShippingQuoteItemsViewModel and ShippingQuotesViewModel share a package but use separate
     * keys. Each needs its own entry, because a class without one is simply absent from the map.
     */
    @Binds
    @IntoMap
    @ViewModelKey(ShippingQuoteItemsViewModel::class)
    internal abstract fun bindShippingQuoteItemsViewModel(
        shippingQuoteItemsViewModel: ShippingQuoteItemsViewModel
    ): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ShippingQuotesViewModel::class)
    internal abstract fun bindShippingQuotesViewModel(
        shippingQuotesViewModel: ShippingQuotesViewModel
    ): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ThirdPartyAuthorizationCaptureViewModel::class)
    internal abstract fun bindThirdPartyAuthorizationCaptureViewModel(
        thirdPartyAuthorizationCaptureViewModel: ThirdPartyAuthorizationCaptureViewModel
    ): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(TimeSlotsViewModel::class)
    internal abstract fun bindTimeSlotsViewModel(
        timeSlotsViewModel: TimeSlotsViewModel
    ): ViewModel
}
