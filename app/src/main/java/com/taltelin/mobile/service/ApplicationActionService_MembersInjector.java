/*
 * Fills the twelve @Inject fields of an ApplicationActionService, using one Provider per field.
 * The providers are fixed at construction, either directly or through create. injectMembers takes
 * one value from each provider and passes it to a static setter that writes the matching
 * package-private field. DaggerIntentService runs this injection in onCreate, so every field is
 * set before onHandleIntent or any of the sign-in, sign-out or refresh steps read it.
 */
package com.taltelin.mobile.service;

import com.taltelin.mobile.commons.ProductRepository;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.coupon.onboarding.FeatureOnboarding;
import com.taltelin.mobile.couponsreformation.repository.CouponRepository;
import com.taltelin.mobile.customerprofile.util.CustomerProfileDatabaseHelper;
import com.taltelin.mobile.home.clicklist.ClickListManager;
import com.taltelin.mobile.instore.utils.InStorePreferences;
import com.taltelin.mobile.search.category.cache.SearchCategoryCacheManager;
import com.taltelin.mobile.search.category.service.SearchCategoryFetcher;
import com.taltelin.mobile.singlesignon.auth.AccountManagerInteractor;
import com.taltelin.mobile.util.syncmanager.SyncTimerManager;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * The only state is the providers, so one instance can inject any number of services, taking new
 * values from the providers on each call.
 */
public final class ApplicationActionService_MembersInjector implements MembersInjector<ApplicationActionService> {
  /**
   * Providers rather than objects are kept, so each value is resolved at injection time. Whether
   * get() returns a shared object or a new one depends on each binding's scope.
   */
  private final Provider<ClickListManager> clickListManagerProvider;

  private final Provider<SearchCategoryFetcher> searchCategoryFetcherProvider;

  private final Provider<SearchCategoryCacheManager> categoryCacheManagerProvider;

  private final Provider<InStorePreferences> inStorePreferencesProvider;

  /**
   * Injected on every run, although the service uses the coupon repository only when the coupons
   * bootstrap feature is enabled, on both sign-in and sign-out.
   */
  private final Provider<CouponRepository> couponRepositoryProvider;

  private final Provider<AccountManagerInteractor> accountManagerInteractorProvider;

  private final Provider<CustomerProfileDatabaseHelper> customerProfileDatabaseHelperProvider;

  private final Provider<FeatureOnboarding> featureOnboardingProvider;

  /**
   * The sync timer manager is used in both directions: sign-in starts the cart basket fetch and
   * the list sync, and sign-out stops the cart and active-list schedulers.
   */
  private final Provider<SyncTimerManager> syncTimerManagerProvider;

  /**
   * The configuration component decides, in clearUserSpecificItems, whether usuals are cleared
   * through the product repository or by a content-resolver delete, so both dependencies are
   * always injected.
   */
  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  /**
   * The service passes this handler as the reply target to the promotion, item-cache,
   * shopping-list and yellow-tag work it starts.
   */
  private final Provider<FakeHandler> fakeHandlerProvider;

  /**
   * Stores the providers without checking them; a null provider shows up only as a
   * NullPointerException when injectMembers calls its get().
   */
  public ApplicationActionService_MembersInjector(
      Provider<ClickListManager> clickListManagerProvider,
      Provider<SearchCategoryFetcher> searchCategoryFetcherProvider,
      Provider<SearchCategoryCacheManager> categoryCacheManagerProvider,
      Provider<InStorePreferences> inStorePreferencesProvider,
      Provider<CouponRepository> couponRepositoryProvider,
      Provider<AccountManagerInteractor> accountManagerInteractorProvider,
      Provider<CustomerProfileDatabaseHelper> customerProfileDatabaseHelperProvider,
      Provider<FeatureOnboarding> featureOnboardingProvider,
      Provider<SyncTimerManager> syncTimerManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<FakeHandler> fakeHandlerProvider) {
    this.clickListManagerProvider = clickListManagerProvider;
    this.searchCategoryFetcherProvider = searchCategoryFetcherProvider;
    this.categoryCacheManagerProvider = categoryCacheManagerProvider;
    this.inStorePreferencesProvider = inStorePreferencesProvider;
    this.couponRepositoryProvider = couponRepositoryProvider;
    this.accountManagerInteractorProvider = accountManagerInteractorProvider;
    this.customerProfileDatabaseHelperProvider = customerProfileDatabaseHelperProvider;
    this.featureOnboardingProvider = featureOnboardingProvider;
    this.syncTimerManagerProvider = syncTimerManagerProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.fakeHandlerProvider = fakeHandlerProvider;
  }

  /**
   * Static factory that takes the same providers in the same order. Each Provider has a different
   * type argument, so a swapped argument fails to compile.
   */
  public static MembersInjector<ApplicationActionService> create(
      Provider<ClickListManager> clickListManagerProvider,
      Provider<SearchCategoryFetcher> searchCategoryFetcherProvider,
      Provider<SearchCategoryCacheManager> categoryCacheManagerProvider,
      Provider<InStorePreferences> inStorePreferencesProvider,
      Provider<CouponRepository> couponRepositoryProvider,
      Provider<AccountManagerInteractor> accountManagerInteractorProvider,
      Provider<CustomerProfileDatabaseHelper> customerProfileDatabaseHelperProvider,
      Provider<FeatureOnboarding> featureOnboardingProvider,
      Provider<SyncTimerManager> syncTimerManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<FakeHandler> fakeHandlerProvider) {
    return new ApplicationActionService_MembersInjector(clickListManagerProvider,
        searchCategoryFetcherProvider, categoryCacheManagerProvider, inStorePreferencesProvider,
        couponRepositoryProvider, accountManagerInteractorProvider, customerProfileDatabaseHelperProvider, featureOnboardingProvider, syncTimerManagerProvider, configurationComponentProvider, productRepositoryProvider, fakeHandlerProvider);
  }

  /**
   * Calls get() once per provider for each service instance and assigns the fields in declaration
   * order. If a get() throws, the fields already set keep their values and the rest stay null.
   */
  @Override
  public void injectMembers(ApplicationActionService instance) {
    injectClickListManager(instance, clickListManagerProvider.get());
    injectSearchCategoryFetcher(instance, searchCategoryFetcherProvider.get());
    injectCategoryCacheManager(instance, categoryCacheManagerProvider.get());
    injectInStorePreferences(instance, inStorePreferencesProvider.get());
    injectCouponRepository(instance, couponRepositoryProvider.get());
    injectAccountManagerInteractor(instance, accountManagerInteractorProvider.get());
    injectCustomerProfileDatabaseHelper(instance, customerProfileDatabaseHelperProvider.get());
    injectFeatureOnboarding(instance, featureOnboardingProvider.get());
    injectSyncTimerManager(instance, syncTimerManagerProvider.get());
    injectConfigurationComponent(instance, configurationComponentProvider.get());
    injectProductRepository(instance, productRepositoryProvider.get());
    injectFakeHandler(instance, fakeHandlerProvider.get());
  }

  /**
   * Each setter writes a package-private field directly, so it compiles only while this class is
   * in the service's package. The signature string has to match the field's qualified name if the
   * field is renamed or moved.
   */
  @InjectedFieldSignature("com.taltelin.mobile.service.ApplicationActionService.clickListManager")
  public static void injectClickListManager(ApplicationActionService instance,
      ClickListManager clickListManager) {
    instance.clickListManager = clickListManager;
  }

  /**
   * The service calls the fetcher with the active modality's store number, division number and
   * banner key, and skips the call when no modality is active.
   */
  @InjectedFieldSignature("com.taltelin.mobile.service.ApplicationActionService.searchCategoryFetcher")
  public static void injectSearchCategoryFetcher(ApplicationActionService instance,
      SearchCategoryFetcher searchCategoryFetcher) {
    instance.searchCategoryFetcher = searchCategoryFetcher;
  }

  /**
   * On sign-out the service clears this cache manager before it fetches categories again.
   */
  @InjectedFieldSignature("com.taltelin.mobile.service.ApplicationActionService.categoryCacheManager")
  public static void injectCategoryCacheManager(ApplicationActionService instance,
      SearchCategoryCacheManager categoryCacheManager) {
    instance.categoryCacheManager = categoryCacheManager;
  }

  /**
   * Used only on sign-out, to clear in-store session preferences.
   */
  @InjectedFieldSignature("com.taltelin.mobile.service.ApplicationActionService.inStorePreferences")
  public static void injectInStorePreferences(ApplicationActionService instance,
      InStorePreferences inStorePreferences) {
    instance.inStorePreferences = inStorePreferences;
  }

  @InjectedFieldSignature("com.taltelin.mobile.service.ApplicationActionService.couponRepository")
  public static void injectCouponRepository(ApplicationActionService instance,
      CouponRepository couponRepository) {
    instance.couponRepository = couponRepository;
  }

  /**
   * removeAccountBlocking is called from onHandleIntent, which runs on the service's worker
   * thread, so its wait does not hold up the main thread.
   */
  @InjectedFieldSignature("com.taltelin.mobile.service.ApplicationActionService.accountManagerInteractor")
  public static void injectAccountManagerInteractor(ApplicationActionService instance,
      AccountManagerInteractor accountManagerInteractor) {
    instance.accountManagerInteractor = accountManagerInteractor;
  }

  /**
   * Its userSignOut is the first step of sign-out, before the profile and user are set to null.
   */
  @InjectedFieldSignature("com.taltelin.mobile.service.ApplicationActionService.customerProfileDatabaseHelper")
  public static void injectCustomerProfileDatabaseHelper(ApplicationActionService instance,
      CustomerProfileDatabaseHelper customerProfileDatabaseHelper) {
    instance.customerProfileDatabaseHelper = customerProfileDatabaseHelper;
  }

  /**
   * Its userSignedOut is the last step of the sign-out sequence.
   */
  @InjectedFieldSignature("com.taltelin.mobile.service.ApplicationActionService.featureOnboarding")
  public static void injectFeatureOnboarding(ApplicationActionService instance,
      FeatureOnboarding featureOnboarding) {
    instance.featureOnboarding = featureOnboarding;
  }

  @InjectedFieldSignature("com.taltelin.mobile.service.ApplicationActionService.syncTimerManager")
  public static void injectSyncTimerManager(ApplicationActionService instance,
      SyncTimerManager syncTimerManager) {
    instance.syncTimerManager = syncTimerManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.service.ApplicationActionService.configurationComponent")
  public static void injectConfigurationComponent(ApplicationActionService instance,
      ConfigurationComponent configurationComponent) {
    instance.configurationComponent = configurationComponent;
  }

  /**
   * clearFavorites is called only when the product room migration toggle is on.
   */
  @InjectedFieldSignature("com.taltelin.mobile.service.ApplicationActionService.productRepository")
  public static void injectProductRepository(ApplicationActionService instance,
      ProductRepository productRepository) {
    instance.productRepository = productRepository;
  }

  @InjectedFieldSignature("com.taltelin.mobile.service.ApplicationActionService.fakeHandler")
  public static void injectFakeHandler(ApplicationActionService instance, FakeHandler fakeHandler) {
    instance.fakeHandler = fakeHandler;
  }
}
