/*
 * Supplies the search feature's data layer: a previous-search store backed by the preferences
 * manager, a predictive-text filter built from the context, and a SearchRepository that combines
 * the search client, banner, modality manager, product converter, that filter and the product
 * manager. Every binding here is @Reusable, so Dagger may reuse an instance across requests but
 * does not promise a single one.
 */
package com.taltelin.mobile.home.search.repository;

import com.taltelin.mobile.commons.service.SearchClient;
import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.context.TaltelinPreferencesManager;
import com.taltelin.mobile.home.search.ProductConverterCoInteractor;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager;
import com.taltelin.mobile.search.PredictiveTextItemsFilter;

import dagger.Provides;
import dagger.Reusable;

@dagger.Module
public class HomeSearchRepositoryModule {
    @Provides
    @Reusable
    PreviousSearchesRepository providePreviousSearchRepository(TaltelinPreferencesManager preferencesManager) {
        return new ProductSearchHistoryRepository(preferencesManager);
    }

    @Provides
    @Reusable
    PredictiveTextItemsFilter providePredictiveTextItemsFilter(TaltelinContext context) {
        return new PredictiveTextItemsFilter(context, null);
    }

    @Provides
    @Reusable
    SearchRepository provideSearchRepository(SearchClient client,
                                             TaltelinBanner taltelinBanner,
                                             UserModalityManager modalityManager,
                                             ProductConverterCoInteractor productConverterCoInteractor,
                                             PredictiveTextItemsFilter predictiveTextItemsFilter,
                                             ProductManager productManager) {
        return new SearchRepositoryImpl(client, taltelinBanner, modalityManager, productConverterCoInteractor, predictiveTextItemsFilter, productManager);
    }
}
