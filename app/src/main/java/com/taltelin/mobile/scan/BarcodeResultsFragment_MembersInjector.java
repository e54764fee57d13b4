/*
 * Fills the injectable fields of an already constructed BarcodeResultsFragment from nine
 * providers; it never creates the fragment itself. injectMembers first hands the Android injector
 * to the parent-class injector, then assigns each of the fragment's own fields through a static
 * method, one per field. Each provider is resolved once per call. The per-field static methods can
 * also be called alone to set a single dependency, and each is tagged with the fully qualified
 * name of the field it writes.
 */
package com.taltelin.mobile.scan;

import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.commons.EnrichedProductFetcher;
import com.taltelin.mobile.commons.ProductRepository;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticActionManager;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class BarcodeResultsFragment_MembersInjector implements MembersInjector<BarcodeResultsFragment> {
  /**
   * This provider feeds the android injector field declared on the fragment's parent class, which
   * is set through AbstractFragment_MembersInjector rather than by a method here.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ProductManager> mProductManagerProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<BarcodeResultsViewModel> barcodeResultsViewModelProvider;

  private final Provider<CartHelper> cartHelperProvider;

  private final Provider<EnrichedProductFetcher> enrichedProductFetcherProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<ProductCouponAnalyticActionManager> productCouponAnalyticActionManagerProvider;

  public BarcodeResultsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ProductManager> mProductManagerProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<BarcodeResultsViewModel> barcodeResultsViewModelProvider,
      Provider<CartHelper> cartHelperProvider,
      Provider<EnrichedProductFetcher> enrichedProductFetcherProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<ProductCouponAnalyticActionManager> productCouponAnalyticActionManagerProvider) {
    // The providers are kept unresolved and without null checks; nothing is fetched until
    // injectMembers runs, and a null provider fails only then.
    this.androidInjectorProvider = androidInjectorProvider;
    this.mProductManagerProvider = mProductManagerProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.barcodeResultsViewModelProvider = barcodeResultsViewModelProvider;
    this.cartHelperProvider = cartHelperProvider;
    this.enrichedProductFetcherProvider = enrichedProductFetcherProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.productCouponAnalyticActionManagerProvider = productCouponAnalyticActionManagerProvider;
  }

  /**
   * The return type is the MembersInjector interface rather than this class, so callers depend
   * only on that contract.
   */
  public static MembersInjector<BarcodeResultsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ProductManager> mProductManagerProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<BarcodeResultsViewModel> barcodeResultsViewModelProvider,
      Provider<CartHelper> cartHelperProvider,
      Provider<EnrichedProductFetcher> enrichedProductFetcherProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<ProductCouponAnalyticActionManager> productCouponAnalyticActionManagerProvider) {
    return new BarcodeResultsFragment_MembersInjector(androidInjectorProvider, mProductManagerProvider, userModalityManagerProvider, barcodeResultsViewModelProvider, cartHelperProvider, enrichedProductFetcherProvider, productRepositoryProvider, configurationComponentProvider, productCouponAnalyticActionManagerProvider);
  }

  /**
   * A second call on the same fragment resolves every provider again and overwrites all nine
   * fields with the newly returned values.
   */
  @Override
  public void injectMembers(BarcodeResultsFragment instance) {
    // The inherited field is set first, so the parent class's dependency is in place before any
    // subclass field. The eight assignments after it do not depend on one another.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectMProductManager(instance, mProductManagerProvider.get());
    injectUserModalityManager(instance, userModalityManagerProvider.get());
    // The view model is fetched from a provider like any other dependency, so whether the fragment
    // gets a new or a shared instance depends on how that provider is bound.
    injectBarcodeResultsViewModel(instance, barcodeResultsViewModelProvider.get());
    injectCartHelper(instance, cartHelperProvider.get());
    injectEnrichedProductFetcher(instance, enrichedProductFetcherProvider.get());
    injectProductRepository(instance, productRepositoryProvider.get());
    injectConfigurationComponent(instance, configurationComponentProvider.get());
    injectProductCouponAnalyticActionManager(instance, productCouponAnalyticActionManagerProvider.get());
  }

  /**
   * The field is written directly, so BarcodeResultsFragment.mProductManager must be visible from
   * this package; this assignment does not compile against a private field.
   */
  @InjectedFieldSignature("com.taltelin.mobile.scan.BarcodeResultsFragment.mProductManager")
  public static void injectMProductManager(BarcodeResultsFragment instance,
      ProductManager mProductManager) {
    instance.mProductManager = mProductManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.scan.BarcodeResultsFragment.userModalityManager")
  public static void injectUserModalityManager(BarcodeResultsFragment instance,
      UserModalityManager userModalityManager) {
    instance.userModalityManager = userModalityManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.scan.BarcodeResultsFragment.barcodeResultsViewModel")
  public static void injectBarcodeResultsViewModel(BarcodeResultsFragment instance,
      BarcodeResultsViewModel barcodeResultsViewModel) {
    instance.barcodeResultsViewModel = barcodeResultsViewModel;
  }

  @InjectedFieldSignature("com.taltelin.mobile.scan.BarcodeResultsFragment.cartHelper")
  public static void injectCartHelper(BarcodeResultsFragment instance, CartHelper cartHelper) {
    instance.cartHelper = cartHelper;
  }

  @InjectedFieldSignature("com.taltelin.mobile.scan.BarcodeResultsFragment.enrichedProductFetcher")
  public static void injectEnrichedProductFetcher(BarcodeResultsFragment instance,
      EnrichedProductFetcher enrichedProductFetcher) {
    instance.enrichedProductFetcher = enrichedProductFetcher;
  }

  @InjectedFieldSignature("com.taltelin.mobile.scan.BarcodeResultsFragment.productRepository")
  public static void injectProductRepository(BarcodeResultsFragment instance,
      ProductRepository productRepository) {
    instance.productRepository = productRepository;
  }

  @InjectedFieldSignature("com.taltelin.mobile.scan.BarcodeResultsFragment.configurationComponent")
  public static void injectConfigurationComponent(BarcodeResultsFragment instance,
      ConfigurationComponent configurationComponent) {
    instance.configurationComponent = configurationComponent;
  }

  /**
   * The annotation string must name exactly the field assigned below, since it ties this setter to
   * that field by its fully qualified name.
   */
  @InjectedFieldSignature("com.taltelin.mobile.scan.BarcodeResultsFragment.productCouponAnalyticActionManager")
  public static void injectProductCouponAnalyticActionManager(BarcodeResultsFragment instance,
      ProductCouponAnalyticActionManager productCouponAnalyticActionManager) {
    // The value is assigned as given, with no null check, replacing whatever the field held
    // before.
    instance.productCouponAnalyticActionManager = productCouponAnalyticActionManager;
  }
}
