/*
 * Fills the dependency fields of a ProductDetailFragment after it is created, as a Dagger
 * MembersInjector. The constructor or the static create method stores one javax.inject Provider
 * per field, and nothing is resolved at that point. Only injectMembers resolves them: it calls
 * get() on each provider in a fixed order and hands each value to a public static inject method,
 * which writes it straight into the fragment's field. The static inject methods can also be called
 * on their own to set a single field.
 */
package com.taltelin.mobile.productcatalog.productdetails.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.commons.EnrichedProductFetcher;
import com.taltelin.mobile.commons.ProductRepository;
import com.taltelin.mobile.commons.service.EnrichedProductWebServiceAdapter;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;
import com.taltelin.mobile.home.clicklist.ClickListManager;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.productcatalog.productdetails.config.ProductDetailsPresenterFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * Holds providers only, never resolved values, and injectMembers changes none of its own state, so
 * one injector can serve many fragment instances.
 */
public final class ProductDetailFragment_MembersInjector implements MembersInjector<ProductDetailFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Executor> executorProvider;

  private final Provider<ProductDetailsPresenterFactory> productDetailsPresenterFactoryProvider;

  private final Provider<ClickListManager> clickListManagerProvider;

  /**
   * Same type as configComponentProvider, but the two feed different fragment fields, each through
   * its own get() call.
   */
  private final Provider<ConfigurationComponent> configurationComponentProvider;

  /**
   * Same type as enrichedProductFetcherProvider, but the two feed different fragment fields.
   * Whether they end up sharing one instance depends only on what each provider returns.
   */
  private final Provider<EnrichedProductFetcher> productFetcherProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<CartHelper> cartHelperProvider;

  private final Provider<EnrichedProductFetcher> enrichedProductFetcherProvider;

  private final Provider<EnrichedProductWebServiceAdapter> enrichedProductWebServiceAdapterProvider;

  private final Provider<ConfigurationComponent> configComponentProvider;

  private final Provider<ProductRepository> productRepoProvider;

  /**
   * Arguments are matched by position. The two EnrichedProductFetcher providers have the same
   * type, and so do the two ConfigurationComponent providers, so swapping either pair still
   * compiles but fills the wrong fields.
   */
  public ProductDetailFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Executor> executorProvider,
      Provider<ProductDetailsPresenterFactory> productDetailsPresenterFactoryProvider,
      Provider<ClickListManager> clickListManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<EnrichedProductFetcher> productFetcherProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<CartHelper> cartHelperProvider,
      Provider<EnrichedProductFetcher> enrichedProductFetcherProvider,
      Provider<EnrichedProductWebServiceAdapter> enrichedProductWebServiceAdapterProvider,
      Provider<ConfigurationComponent> configComponentProvider,
      Provider<ProductRepository> productRepoProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.executorProvider = executorProvider;
    this.productDetailsPresenterFactoryProvider = productDetailsPresenterFactoryProvider;
    this.clickListManagerProvider = clickListManagerProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.productFetcherProvider = productFetcherProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.cartHelperProvider = cartHelperProvider;
    this.enrichedProductFetcherProvider = enrichedProductFetcherProvider;
    this.enrichedProductWebServiceAdapterProvider = enrichedProductWebServiceAdapterProvider;
    this.configComponentProvider = configComponentProvider;
    this.productRepoProvider = productRepoProvider;
  }

  /**
   * Static factory that forwards every argument, in the same order, to the constructor and returns
   * the result typed as the MembersInjector interface.
   */
  public static MembersInjector<ProductDetailFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Executor> executorProvider,
      Provider<ProductDetailsPresenterFactory> productDetailsPresenterFactoryProvider,
      Provider<ClickListManager> clickListManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<EnrichedProductFetcher> productFetcherProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<CartHelper> cartHelperProvider,
      Provider<EnrichedProductFetcher> enrichedProductFetcherProvider,
      Provider<EnrichedProductWebServiceAdapter> enrichedProductWebServiceAdapterProvider,
      Provider<ConfigurationComponent> configComponentProvider,
      Provider<ProductRepository> productRepoProvider) {
    return new ProductDetailFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, executorProvider, productDetailsPresenterFactoryProvider, clickListManagerProvider, configurationComponentProvider, productFetcherProvider, analyticsManagerProvider, userModalityManagerProvider, cartHelperProvider, enrichedProductFetcherProvider, enrichedProductWebServiceAdapterProvider, configComponentProvider, productRepoProvider);
  }

  /**
   * Each provider's get() is called once per injection, in the order written here, so any work a
   * provider does on get() also happens in this order.
   */
  @Override
  public void injectMembers(ProductDetailFragment instance) {
    // The androidInjector field is filled through AbstractFragment_MembersInjector's static
    // method, not one in this class. It runs first, before any field this class writes itself.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectExecutor(instance, executorProvider.get());
    injectProductDetailsPresenterFactory(instance, productDetailsPresenterFactoryProvider.get());
    injectClickListManager(instance, clickListManagerProvider.get());
    injectConfigurationComponent(instance, configurationComponentProvider.get());
    // productFetcher is one of two EnrichedProductFetcher fields. The other,
    // enrichedProductFetcher, is filled later from its own provider.
    injectProductFetcher(instance, productFetcherProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectUserModalityManager(instance, userModalityManagerProvider.get());
    injectCartHelper(instance, cartHelperProvider.get());
    injectEnrichedProductFetcher(instance, enrichedProductFetcherProvider.get());
    injectEnrichedProductWebServiceAdapter(instance, enrichedProductWebServiceAdapterProvider.get());
    // configComponent is filled separately from configurationComponent, each from its own provider
    // call.
    injectConfigComponent(instance, configComponentProvider.get());
    injectProductRepo(instance, productRepoProvider.get());
  }

  /**
   * The annotation string names the fragment field this method writes; keep it in step if that
   * field is renamed or moved.
   */
  @InjectedFieldSignature("com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragment.viewModelFactory")
  public static void injectViewModelFactory(ProductDetailFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // This method assigns the field directly from another class. ProductDetailFragment's field
    // must therefore stay reachable from this package and cannot be made private.
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragment.executor")
  public static void injectExecutor(ProductDetailFragment instance, Executor executor) {
    // The value is stored exactly as passed, with no null or type check, and any earlier value in
    // the field is overwritten.
    instance.executor = executor;
  }

  @InjectedFieldSignature("com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragment.productDetailsPresenterFactory")
  public static void injectProductDetailsPresenterFactory(ProductDetailFragment instance,
      ProductDetailsPresenterFactory productDetailsPresenterFactory) {
    instance.productDetailsPresenterFactory = productDetailsPresenterFactory;
  }

  @InjectedFieldSignature("com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragment.clickListManager")
  public static void injectClickListManager(ProductDetailFragment instance,
      ClickListManager clickListManager) {
    instance.clickListManager = clickListManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragment.configurationComponent")
  public static void injectConfigurationComponent(ProductDetailFragment instance,
      ConfigurationComponent configurationComponent) {
    instance.configurationComponent = configurationComponent;
  }

  @InjectedFieldSignature("com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragment.productFetcher")
  public static void injectProductFetcher(ProductDetailFragment instance,
      EnrichedProductFetcher productFetcher) {
    // Writes productFetcher only. enrichedProductFetcher has its own method, so setting one leaves
    // the other unchanged.
    instance.productFetcher = productFetcher;
  }

  @InjectedFieldSignature("com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragment.analyticsManager")
  public static void injectAnalyticsManager(ProductDetailFragment instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragment.userModalityManager")
  public static void injectUserModalityManager(ProductDetailFragment instance,
      UserModalityManager userModalityManager) {
    instance.userModalityManager = userModalityManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragment.cartHelper")
  public static void injectCartHelper(ProductDetailFragment instance, CartHelper cartHelper) {
    instance.cartHelper = cartHelper;
  }

  @InjectedFieldSignature("com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragment.enrichedProductFetcher")
  public static void injectEnrichedProductFetcher(ProductDetailFragment instance,
      EnrichedProductFetcher enrichedProductFetcher) {
    instance.enrichedProductFetcher = enrichedProductFetcher;
  }

  @InjectedFieldSignature("com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragment.enrichedProductWebServiceAdapter")
  public static void injectEnrichedProductWebServiceAdapter(ProductDetailFragment instance,
      EnrichedProductWebServiceAdapter enrichedProductWebServiceAdapter) {
    instance.enrichedProductWebServiceAdapter = enrichedProductWebServiceAdapter;
  }

  @InjectedFieldSignature("com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragment.configComponent")
  public static void injectConfigComponent(ProductDetailFragment instance,
      ConfigurationComponent configComponent) {
    // Writes configComponent only; configurationComponent is set separately by
    // injectConfigurationComponent.
    instance.configComponent = configComponent;
  }

  @InjectedFieldSignature("com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragment.productRepo")
  public static void injectProductRepo(ProductDetailFragment instance,
      ProductRepository productRepo) {
    // This is the last field injectMembers writes. Once it is set, every field this class handles
    // has been filled.
    instance.productRepo = productRepo;
  }
}
