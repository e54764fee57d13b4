/*
 * Registers an Android injector for EnrichedProductCatalogService: Dagger generates a subcomponent
 * that installs EnrichedProductCatalogModule, so the service's injected members are built from
 * those providers.
 */
package com.taltelin.mobile.productcatalog.dagger

import com.taltelin.mobile.commons.service.EnrichedProductCatalogService
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Encapsulates the injector contribution for the [EnrichedProductCatalogService].
 */
@Module
abstract class EnrichedProductCouponModule {

    @ContributesAndroidInjector(
        modules = [
            EnrichedProductCatalogModule::class
        ]
    )
    abstract fun contributeEnrichedProductCatalogService(): EnrichedProductCatalogService
}
