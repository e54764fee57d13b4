/*
 * Builds the catalog network layer from one injected Retrofit: the two API interfaces are
 * Retrofit-generated proxies, and ProductRetriever wraps the catalog API in
 * EnrichedProductWebServiceAdapter. No provider is scoped, so each injection creates a new
 * instance.
 */
package com.taltelin.mobile.productcatalog.dagger

import com.taltelin.mobile.commons.contract.ProductRetriever
import com.taltelin.mobile.commons.service.EmpathySearchApi
import com.taltelin.mobile.commons.service.EnrichedProductWebServiceAdapter
import com.taltelin.mobile.commons.service.ProductCatalogApi
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class EnrichedProductApiModule {

    @Provides
    fun providesProductCatalogApi(retrofit: Retrofit): ProductCatalogApi =
        retrofit.create(ProductCatalogApi::class.java)

    @Provides
    fun providesProductRetriever(productCatalogApi: ProductCatalogApi): ProductRetriever =
        EnrichedProductWebServiceAdapter(productCatalogApi)

    @Provides
    fun providesEmpathySearchApi(retrofit: Retrofit): EmpathySearchApi =
        retrofit.create(EmpathySearchApi::class.java)
}
