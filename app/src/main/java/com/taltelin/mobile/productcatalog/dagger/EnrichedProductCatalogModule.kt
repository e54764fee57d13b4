/*
 * Assembles the product data layer and the search and coupon clients for the service's injector.
 * ProductsDao and CouponStateRetriever feed ProductLocalDataSourceImpl, ProductCatalogApi feeds
 * ProductRemoteDataSourceImpl, and ProductRepositoryImpl combines both with TaltelinContext. That
 * repository is then passed into CouponToUpcFetcher and SearchClient. EnrichedProductFetcher,
 * ConfigurationComponent, Executor, Context, TaltelinContext and the API interfaces come from the
 * surrounding graph rather than from this module. No provider carries a scope, so every injection
 * rebuilds its whole chain.
 */
package com.taltelin.mobile.productcatalog.dagger

import android.content.Context
import com.taltelin.mobile.commons.EnrichedProductFetcher
import com.taltelin.mobile.commons.ProductRepository
import com.taltelin.mobile.commons.data.ProductRepositoryImpl
import com.taltelin.mobile.commons.data.datasource.local.ProductLocalDataSource
import com.taltelin.mobile.commons.data.datasource.local.ProductLocalDataSourceImpl
import com.taltelin.mobile.commons.data.datasource.remote.ProductRemoteDataSource
import com.taltelin.mobile.commons.data.datasource.remote.ProductRemoteDataSourceImpl
import com.taltelin.mobile.commons.room.ProductsDao
import com.taltelin.mobile.commons.service.CouponToUpcFetcher
import com.taltelin.mobile.commons.service.EmpathySearchApi
import com.taltelin.mobile.commons.service.PredictiveSearchClient
import com.taltelin.mobile.commons.service.ProductCatalogApi
import com.taltelin.mobile.commons.service.ProductSearchEventHelper
import com.taltelin.mobile.commons.service.ProductSubstitutionsFetcher
import com.taltelin.mobile.commons.service.SearchClient
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.digitalcoupons.sql.CouponStateRetriever
import com.taltelin.mobile.room.TaltelinAppDatabase
import dagger.Module
import dagger.Provides
import java.util.concurrent.Executor
import javax.inject.Named

/**
 * Defines various providers for the [EnrichedProductCouponModule] subcomponent.
 */
@Module
class EnrichedProductCatalogModule {

    /**
     * Provides an instance of [CouponToUpcFetcher]
     */
    @Provides
    fun providesCouponUPCFetcher(
        enrichedProductFetcher: EnrichedProductFetcher,
        productCatalogApi: ProductCatalogApi,
        taltelinContext: TaltelinContext,
        configurationComponent: ConfigurationComponent,
        productRepository: ProductRepository
    ): CouponToUpcFetcher {
        // The repository argument is a ProductRepositoryImpl assembled by provideProductRepository
        // below.
        return CouponToUpcFetcher(
            enrichedProductFetcher,
            productCatalogApi,
            taltelinContext,
            configurationComponent,
            productRepository
        )
    }

    /**
     * Provides an instance of [ProductSubstitutionsFetcher]
     */
    @Provides
    fun providesSubstitutionsFetcher(
        enrichedProductFetcher: EnrichedProductFetcher,
        productCatalogApi: ProductCatalogApi,
        taltelinContext: TaltelinContext
    ): ProductSubstitutionsFetcher {
        // Unlike the coupon and search providers, this one takes no ProductRepository or
        // ConfigurationComponent; it is built from the fetcher, the catalog API and the context
        // alone.
        return ProductSubstitutionsFetcher(
            enrichedProductFetcher,
            productCatalogApi,
            taltelinContext
        )
    }

    /**
     * Provides an instance of [PredictiveSearchClient]
     */
    @Provides
    fun providesPredictiveSearchClient(
        productCatalogApi: ProductCatalogApi
    ): PredictiveSearchClient {
        // A new ProductSearchEventHelper is constructed here rather than injected, so each client
        // gets its own helper. The deep SearchClient below does the same.
        return PredictiveSearchClient(
            productCatalogApi,
            ProductSearchEventHelper()
        )
    }

    /**
     * Provides an instance of [SearchClient]
     */
    @Provides
    fun providesDeepSearchClient(
        taltelinContext: TaltelinContext,
        productCatalogApi: ProductCatalogApi,
        empathySearchApi: EmpathySearchApi,
        enrichedProductFetcher: EnrichedProductFetcher,
        configurationComponent: ConfigurationComponent,
        productRepository: ProductRepository
    ): SearchClient {
        // The argument order differs from this method's parameters: the APIs come first and
        // taltelinContext comes fourth.
        return SearchClient(
            productCatalogApi,
            empathySearchApi,
            enrichedProductFetcher,
            taltelinContext,
            ProductSearchEventHelper(),
            configurationComponent,
            productRepository
        )
    }

    @Provides
    fun provideProductsDao(context: Context): ProductsDao {
        // The provider is unscoped, so each ProductsDao request constructs a new TaltelinAppDatabase
        // from the context.
        return TaltelinAppDatabase(context).productsDao()
    }

    /**
     * The retriever needs only TaltelinContext and is handed on to the local data source.
     */
    @Provides
    fun provideCouponStateRetriever(taltelinContext: TaltelinContext): CouponStateRetriever {
        return CouponStateRetriever(taltelinContext)
    }

    /**
     * The Executor is not bound in this module, so the enclosing graph has to supply one.
     */
    @Provides
    fun provideProductLocalDataSource(
        productsDao: ProductsDao,
        executor: Executor,
        couponStateRetriever: CouponStateRetriever
    ): ProductLocalDataSource {
        return ProductLocalDataSourceImpl(
            productsDao,
            executor,
            couponStateRetriever
        )
    }

    /**
     * The remote source is built from ProductCatalogApi alone, the same type that the fetchers and
     * search clients also receive directly.
     */
    @Provides
    fun provideProductRemoteDataSource(
        productCatalogApi: ProductCatalogApi
    ): ProductRemoteDataSource {
        return ProductRemoteDataSourceImpl(
            productCatalogApi
        )
    }

    /**
     * Binds the ProductRepository interface to its implementation. Because nothing is scoped,
     * CouponToUpcFetcher and SearchClient each receive their own repository, data sources, DAO and
     * database instance.
     */
    @Provides
    fun provideProductRepository(
        productLocalDataSource: ProductLocalDataSource,
        productRemoteDataSource: ProductRemoteDataSource,
        taltelinContext: TaltelinContext
    ): ProductRepository {
        return ProductRepositoryImpl(
            productLocalDataSource,
            productRemoteDataSource,
            taltelinContext
        )
    }

    @Provides
    @Named("feature")
    fun providesFeature(): String = ""

    /**
     * Every injection of the isMonetizationEnabled Boolean in this subcomponent receives the
     * constant false.
     */
    @Named("isMonetizationEnabled")
    @Provides
    fun providesMonetizationFlag(): Boolean = false
}
