/*
 * Dagger module for the shopping list feature. It pulls in the search, search-history, regulars,
 * repository and enriched product catalog modules. It builds the two Retrofit-backed API
 * interfaces and the suggest-search helper, and binds SearchAction to SearchActionExecutor. The
 * provide methods are static, so Dagger calls them without an instance of this abstract class.
 * Retrofit and the helper's dependencies must be bound elsewhere in the same graph, or compilation
 * of the component fails.
 */
package com.taltelin.mobile.shoppinglist.single_list.dependency_injection;

import com.taltelin.mobile.commons.EnrichedProductFetcher;
import com.taltelin.mobile.commons.ProductRepository;
import com.taltelin.mobile.commons.service.PredictiveSearchClient;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.home.search.ProductConverterInteractor;
import com.taltelin.mobile.home.search.repository.HomeSearchRepositoryModule;
import com.taltelin.mobile.home.search.service.SuggestSearchHelper;
import com.taltelin.mobile.productcatalog.dagger.EnrichedProductCatalogModule;
import com.taltelin.mobile.regulars.dagger.RepurchaseRegularsModule;
import com.taltelin.mobile.searchhistory.dagger.SearchHistoryModule;
import com.taltelin.mobile.shoppinglist.action.SearchAction;
import com.taltelin.mobile.shoppinglist.action.SearchActionExecutor;
import com.taltelin.mobile.shoppinglist.di.ShoppingListRepositoryModule;
import com.taltelin.mobile.shoppinglist.service.ShoppingListApi;
import com.taltelin.mobile.shoppinglist.service.ShoppingListApiV2;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;

import retrofit2.Retrofit;

/**
 * Module which tracks the necessary components for the shopping list.
 */

@Module(includes = {HomeSearchRepositoryModule.class, SearchHistoryModule.class, RepurchaseRegularsModule.class,
        ShoppingListRepositoryModule.class,
        EnrichedProductCatalogModule.class
})
public abstract class ShoppingListModule {
    
    @Provides
    static ShoppingListApi provideShoppingListApiService(Retrofit retrofit) {
        // Retrofit builds an implementation of the annotated ShoppingListApi interface. The method
        // has no scope annotation, so each injection request runs it again.
        return retrofit.create(ShoppingListApi.class);
    }

    @Provides
    static ShoppingListApiV2 provideALayerShoppingListApi(Retrofit retrofit) {
        // The V2 interface is created the same way from whatever Retrofit the graph supplies, with
        // no scope of its own.
        return retrofit.create(ShoppingListApiV2.class);
    }

    @Provides
    static SuggestSearchHelper provideSuggestSearchHelper(TaltelinContext context,
                                                          ProductConverterInteractor
                                                                  productConverterInteractor,
                                                          PredictiveSearchClient predictiveSearchClient,
                                                          EnrichedProductFetcher
                                                                  enrichedProductFetcher,
                                                          ConfigurationComponent configurationComponent,
                                                          ProductRepository productRepository) {
        // This only assembles the helper. The argument order must match the SuggestSearchHelper
        // constructor.
        return new SuggestSearchHelper(context, productConverterInteractor, predictiveSearchClient,
                enrichedProductFetcher, configurationComponent, productRepository);
    }

    // Any request for SearchAction receives a SearchActionExecutor, which Dagger must be able to
    // build by itself, for example through an injectable constructor.
    @Binds
    abstract SearchAction bindShoppingListOutwardNavigator(SearchActionExecutor searchActionExecutor);
}
