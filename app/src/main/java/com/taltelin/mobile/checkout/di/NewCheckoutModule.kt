/*
 * Assembles the checkout activity's graph. Through its includes it pulls in the per-screen
 * ViewModel binding modules together with service, profile, catalog, location and communications
 * modules. It also adds the activity-level checkout and order complete view models to the same
 * map. CheckoutFeatureModule installs it in the activity subcomponent, so every fragment
 * subcomponent below sees these bindings.
 */
package com.taltelin.mobile.checkout.di

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.addressbook.config.AddressValidationServiceModule
import com.taltelin.mobile.bootstrap.BootstrapModule
import com.taltelin.mobile.checkout.config.CheckoutServiceAPIModule
import com.taltelin.mobile.checkout.controller.CheckoutViewModel
import com.taltelin.mobile.checkout.service.api.FulfillmentModule
import com.taltelin.mobile.checkout.ui.ordercomplete.OrderCompleteViewModel
import com.taltelin.mobile.communications.config.CommunicationsProviderModule
import com.taltelin.mobile.customerprofile.service.CustomerProfileModule
import com.taltelin.mobile.fingerprint.FingerprintModule
import com.taltelin.mobile.modality.di.ModalityServiceModule
import com.taltelin.mobile.productcatalog.dagger.EnrichedProductApiModule
import com.taltelin.mobile.productcatalog.dagger.EnrichedProductCatalogModule
import com.taltelin.mobile.search.category.di.SearchCategoryModule
import com.taltelin.mobile.shoppinglist.di.ShoppingListRepositoryModule
import com.taltelin.mobile.storelocator.config.StoreLocatorModule
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

/**
 * Includes are transitive and their order does not matter. A binding supplied by two included
 * modules, or a ViewModel key bound twice, is a duplicate-binding error at compile time rather
 * than an override.
 */
@Module(includes = [
    SchedulingModule::class,
    CartReviewModule::class,
    PlaceOrderModule::class,
    BootstrapModule::class,
    StoreLocatorModule::class,
    CheckoutServiceAPIModule::class,
    FulfillmentModule::class,
    CustomerProfileModule::class,
    AddressValidationServiceModule::class,
    WalletServiceModule::class,
    FingerprintModule::class,
    EnrichedProductCatalogModule::class,
    EnrichedProductApiModule::class,
    ShoppingListRepositoryModule::class,
    CommunicationsProviderModule::class,
    ModalityServiceModule::class,
    SearchCategoryModule::class
])
internal abstract class NewCheckoutModule {

    /**
     * These two entries are declared at the activity level but land in the same map as the entries
     * from the screen modules.
     */
    @Binds
    @IntoMap
    @ViewModelKey(CheckoutViewModel::class)
    internal abstract fun bindCheckoutViewModel(
        checkoutViewModel: CheckoutViewModel
    ): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(OrderCompleteViewModel::class)
    internal abstract fun bindOrderCompleteViewModel(
        orderCompleteViewModel: OrderCompleteViewModel
    ): ViewModel
}
