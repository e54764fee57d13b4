/*
 * Builds a RegularsSyncHelper for Dagger by passing ten injected dependencies straight into its
 * constructor, in the same order as the provider's parameters. The module pulls in two other
 * modules so their bindings can satisfy those parameters, and it keeps its single provider in a
 * companion object.
 */
package com.taltelin.mobile.regulars.dagger

import com.taltelin.mobile.commons.EnrichedProductFetcher
import com.taltelin.mobile.commons.ProductRepository
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.di.UserModalityModule
import com.taltelin.mobile.regulars.repository.RepurchaseRegularsRepository
import com.taltelin.mobile.regulars.utils.RegularsSyncHelper
import com.taltelin.mobile.shoppinglist.service.ShoppinglistWebServiceAdapter
import com.taltelin.mobile.shoppinglist.single_list.dependency_injection.ShoppingListModule
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository

import dagger.Module
import dagger.Provides

import java.util.concurrent.Executor

/**
 * Including these modules brings their bindings into any graph that installs this one, so the
 * provider's parameters can be resolved from them.
 */
@Module(includes = [ShoppingListModule::class, UserModalityModule::class])
internal abstract class RegularSyncProviderModule {

    /**
     * The provider lives here so Dagger can call it without creating an instance of the abstract
     * module class.
     */
    companion object {
        /**
         * It has no scope annotation, so Dagger builds a new helper each time one is injected.
         */
        @Provides
        fun providesRegularsSyncHelper(
            repurchaseRegularsRepo: RepurchaseRegularsRepository,
            shoppinglistWebServiceAdapter: ShoppinglistWebServiceAdapter,
            shoppingListRepository: ShoppingListRepository,
            executor: Executor,
            taltelinContext: TaltelinContext,
            taltelinBanner: TaltelinBanner,
            userModalityManager: UserModalityManager,
            configurationComponent: ConfigurationComponent,
            productFetcher: EnrichedProductFetcher,
            productRepository: ProductRepository
        ): RegularsSyncHelper = RegularsSyncHelper(
            repurchaseRegularsRepo,
            shoppinglistWebServiceAdapter,
            shoppingListRepository,
            executor,
            taltelinContext,
            taltelinBanner,
            userModalityManager,
            configurationComponent,
            productFetcher,
            productRepository
        )
    }
}
