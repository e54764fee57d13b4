/*
 * Fills the dependency fields of a BaseSearchComponentActivity through Dagger's MembersInjector
 * contract. The constructor or the static create method stores twenty-one javax.inject Providers
 * without calling any of them, and each call to injectMembers calls get() on every provider once
 * and assigns the results. Only the DispatchingAndroidInjector goes through another injector,
 * AbstractFragmentActivity_MembersInjector, because its field is inherited from that base type.
 * The other twenty values go to fields of BaseSearchComponentActivity itself through this class's
 * static inject methods, in constructor order. Only the stored providers persist between calls, so
 * one injector can fill many activities.
 */
package com.taltelin.mobile.home.search;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.analytics.DisplayAlertAnalyticsWrapper;
import com.taltelin.mobile.analytics.EngageModalityDrawerAnalyticsWrapper;
import com.taltelin.mobile.analytics.scenario.builders.AddToListAnalyticsBuilder;
import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.commons.EnrichedProductFetcher;
import com.taltelin.mobile.commons.ProductRepository;
import com.taltelin.mobile.commons.service.PredictiveSearchClient;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity_MembersInjector;
import com.taltelin.mobile.home.search.repository.PreviousSearchesRepository;
import com.taltelin.mobile.instore.utils.InStoreComponentUtils;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;
import com.taltelin.mobile.user.domain.UserScopeIds;
import com.taltelin.mobile.util.app.ApplicationEnvironmentComponent;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class BaseSearchComponentActivity_MembersInjector implements MembersInjector<BaseSearchComponentActivity> {
  /**
   * Provides the DispatchingAndroidInjector for the inherited field. It is the only dependency
   * that is set through another class's helper.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Supplies the PreviousSearchesRepository that is stored in the activity's searchRepository
   * field. The provider and field names differ from the type name, so match by type when rewiring.
   */
  private final Provider<PreviousSearchesRepository> searchRepositoryProvider;

  private final Provider<ProductManager> productManagerProvider;

  private final Provider<CartHelper> cartHelperProvider;

  /**
   * ProductConverterInteractor and ProductCouponAnalytics have no import, so Java resolves them
   * within com.taltelin.mobile.home.search. Moving either type out of that package requires adding
   * an import here.
   */
  private final Provider<ProductConverterInteractor> productConverterInteractorProvider;

  private final Provider<PredictiveSearchClient> predictiveSearchClientProvider;

  private final Provider<InStoreComponentUtils> inStoreComponentUtilsProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  /**
   * Supplies the EngageModalityDrawerAnalyticsWrapper that becomes the activity's analyticsWrapper
   * field. The several analytics types are injected side by side, each into its own field.
   */
  private final Provider<EngageModalityDrawerAnalyticsWrapper> analyticsWrapperProvider;

  private final Provider<AddToListAnalyticsBuilder> addToListAnalyticsBuilderProvider;

  private final Provider<DisplayAlertAnalyticsWrapper> displayAlertAnalyticsWrapperProvider;

  private final Provider<EnrichedProductFetcher> enrichedProductFetcherProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  /**
   * Only one ViewModelProvider.Factory is injected here, unlike
   * BaseSearchActivity_MembersInjector, which carries two. So there is a single factory field to
   * set.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<TaltelinBanner> taltelinBannerProvider;

  private final Provider<TaltelinUserManagerComponent> userManagerComponentProvider;

  private final Provider<ProductCouponAnalytics> productCouponAnalyticsProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<UserScopeIds> userScopeIdsProvider;

  /**
   * This is the last provider in both field order and constructor order. Adding a dependency means
   * extending the constructor, create and injectMembers, and adding an inject method, all
   * together.
   */
  private final Provider<ApplicationEnvironmentComponent> applicationEnvironmentComponentProvider;

  /**
   * Stores each provider in its matching field without calling get(). No dependency is built when
   * the injector is created, so a broken binding fails only later, inside injectMembers.
   */
  public BaseSearchComponentActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PreviousSearchesRepository> searchRepositoryProvider,
      Provider<ProductManager> productManagerProvider, Provider<CartHelper> cartHelperProvider,
      Provider<ProductConverterInteractor> productConverterInteractorProvider,
      Provider<PredictiveSearchClient> predictiveSearchClientProvider,
      Provider<InStoreComponentUtils> inStoreComponentUtilsProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<EngageModalityDrawerAnalyticsWrapper> analyticsWrapperProvider,
      Provider<AddToListAnalyticsBuilder> addToListAnalyticsBuilderProvider,
      Provider<DisplayAlertAnalyticsWrapper> displayAlertAnalyticsWrapperProvider,
      Provider<EnrichedProductFetcher> enrichedProductFetcherProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<TaltelinUserManagerComponent> userManagerComponentProvider,
      Provider<ProductCouponAnalytics> productCouponAnalyticsProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<UserScopeIds> userScopeIdsProvider,
      Provider<ApplicationEnvironmentComponent> applicationEnvironmentComponentProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.searchRepositoryProvider = searchRepositoryProvider;
    this.productManagerProvider = productManagerProvider;
    this.cartHelperProvider = cartHelperProvider;
    this.productConverterInteractorProvider = productConverterInteractorProvider;
    this.predictiveSearchClientProvider = predictiveSearchClientProvider;
    this.inStoreComponentUtilsProvider = inStoreComponentUtilsProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
    this.addToListAnalyticsBuilderProvider = addToListAnalyticsBuilderProvider;
    this.displayAlertAnalyticsWrapperProvider = displayAlertAnalyticsWrapperProvider;
    this.enrichedProductFetcherProvider = enrichedProductFetcherProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.taltelinBannerProvider = taltelinBannerProvider;
    this.userManagerComponentProvider = userManagerComponentProvider;
    this.productCouponAnalyticsProvider = productCouponAnalyticsProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.userScopeIdsProvider = userScopeIdsProvider;
    this.applicationEnvironmentComponentProvider = applicationEnvironmentComponentProvider;
  }

  /**
   * Forwards all twenty-one arguments to the constructor by position. All the parameter types are
   * distinct, so swapping a pair fails to compile instead of sending a value to the wrong field.
   */
  public static MembersInjector<BaseSearchComponentActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PreviousSearchesRepository> searchRepositoryProvider,
      Provider<ProductManager> productManagerProvider, Provider<CartHelper> cartHelperProvider,
      Provider<ProductConverterInteractor> productConverterInteractorProvider,
      Provider<PredictiveSearchClient> predictiveSearchClientProvider,
      Provider<InStoreComponentUtils> inStoreComponentUtilsProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<EngageModalityDrawerAnalyticsWrapper> analyticsWrapperProvider,
      Provider<AddToListAnalyticsBuilder> addToListAnalyticsBuilderProvider,
      Provider<DisplayAlertAnalyticsWrapper> displayAlertAnalyticsWrapperProvider,
      Provider<EnrichedProductFetcher> enrichedProductFetcherProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<TaltelinUserManagerComponent> userManagerComponentProvider,
      Provider<ProductCouponAnalytics> productCouponAnalyticsProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<UserScopeIds> userScopeIdsProvider,
      Provider<ApplicationEnvironmentComponent> applicationEnvironmentComponentProvider) {
    return new BaseSearchComponentActivity_MembersInjector(androidInjectorProvider, searchRepositoryProvider, productManagerProvider, cartHelperProvider, productConverterInteractorProvider, predictiveSearchClientProvider, inStoreComponentUtilsProvider, userModalityManagerProvider, analyticsWrapperProvider, addToListAnalyticsBuilderProvider, displayAlertAnalyticsWrapperProvider, enrichedProductFetcherProvider, productRepositoryProvider, analyticsManagerProvider, viewModelFactoryProvider, taltelinBannerProvider, userManagerComponentProvider, productCouponAnalyticsProvider, configurationComponentProvider, userScopeIdsProvider, applicationEnvironmentComponentProvider);
  }

  /**
   * Writes the inherited android injector before the activity's own fields, then follows
   * constructor order. Each get() runs on every call, so whether two activities share an object
   * depends on the provider's binding. If a provider throws, the remaining fields stay unset. A
   * null result is stored as it is, with no check.
   */
  @Override
  public void injectMembers(BaseSearchComponentActivity instance) {
    // Uses the AbstractFragmentActivity_MembersInjector helper because this field belongs to the
    // base type, not to BaseSearchComponentActivity.
    AbstractFragmentActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectSearchRepository(instance, searchRepositoryProvider.get());
    injectProductManager(instance, productManagerProvider.get());
    injectCartHelper(instance, cartHelperProvider.get());
    injectProductConverterInteractor(instance, productConverterInteractorProvider.get());
    injectPredictiveSearchClient(instance, predictiveSearchClientProvider.get());
    injectInStoreComponentUtils(instance, inStoreComponentUtilsProvider.get());
    injectUserModalityManager(instance, userModalityManagerProvider.get());
    injectAnalyticsWrapper(instance, analyticsWrapperProvider.get());
    injectAddToListAnalyticsBuilder(instance, addToListAnalyticsBuilderProvider.get());
    injectDisplayAlertAnalyticsWrapper(instance, displayAlertAnalyticsWrapperProvider.get());
    // Assignments happen one after another, so while this method runs the activity is only partly
    // filled. Code should not read these fields until injectMembers returns.
    injectEnrichedProductFetcher(instance, enrichedProductFetcherProvider.get());
    injectProductRepository(instance, productRepositoryProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectTaltelinBanner(instance, taltelinBannerProvider.get());
    injectUserManagerComponent(instance, userManagerComponentProvider.get());
    injectProductCouponAnalytics(instance, productCouponAnalyticsProvider.get());
    injectConfigurationComponent(instance, configurationComponentProvider.get());
    injectUserScopeIds(instance, userScopeIdsProvider.get());
    injectApplicationEnvironmentComponent(instance, applicationEnvironmentComponentProvider.get());
  }

  /**
   * Assigns the field directly, so BaseSearchComponentActivity.searchRepository must be
   * non-private and reachable from this package. The annotation records the fully qualified name
   * of the field that the method writes.
   */
  @InjectedFieldSignature("com.taltelin.mobile.home.search.BaseSearchComponentActivity.searchRepository")
  public static void injectSearchRepository(BaseSearchComponentActivity instance,
      PreviousSearchesRepository searchRepository) {
    instance.searchRepository = searchRepository;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.search.BaseSearchComponentActivity.productManager")
  public static void injectProductManager(BaseSearchComponentActivity instance,
      ProductManager productManager) {
    instance.productManager = productManager;
  }

  /**
   * Like every inject method here, this is a single assignment with no check for null or for an
   * earlier value. Calling it twice simply replaces the first value.
   */
  @InjectedFieldSignature("com.taltelin.mobile.home.search.BaseSearchComponentActivity.cartHelper")
  public static void injectCartHelper(BaseSearchComponentActivity instance, CartHelper cartHelper) {
    instance.cartHelper = cartHelper;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.search.BaseSearchComponentActivity.productConverterInteractor")
  public static void injectProductConverterInteractor(BaseSearchComponentActivity instance,
      ProductConverterInteractor productConverterInteractor) {
    instance.productConverterInteractor = productConverterInteractor;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.search.BaseSearchComponentActivity.predictiveSearchClient")
  public static void injectPredictiveSearchClient(BaseSearchComponentActivity instance,
      PredictiveSearchClient predictiveSearchClient) {
    instance.predictiveSearchClient = predictiveSearchClient;
  }

  /**
   * Takes the same argument type as
   * BaseSearchActivity_MembersInjector.injectInStoreComponentUtils, but writes a field of a
   * different class, so the two methods are not interchangeable.
   */
  @InjectedFieldSignature("com.taltelin.mobile.home.search.BaseSearchComponentActivity.inStoreComponentUtils")
  public static void injectInStoreComponentUtils(BaseSearchComponentActivity instance,
      InStoreComponentUtils inStoreComponentUtils) {
    instance.inStoreComponentUtils = inStoreComponentUtils;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.search.BaseSearchComponentActivity.userModalityManager")
  public static void injectUserModalityManager(BaseSearchComponentActivity instance,
      UserModalityManager userModalityManager) {
    instance.userModalityManager = userModalityManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.search.BaseSearchComponentActivity.analyticsWrapper")
  public static void injectAnalyticsWrapper(BaseSearchComponentActivity instance,
      EngageModalityDrawerAnalyticsWrapper analyticsWrapper) {
    instance.analyticsWrapper = analyticsWrapper;
  }

  /**
   * Takes the builder from its provider on each injection. If that binding returns a new object on
   * every get(), each activity gets its own builder.
   */
  @InjectedFieldSignature("com.taltelin.mobile.home.search.BaseSearchComponentActivity.addToListAnalyticsBuilder")
  public static void injectAddToListAnalyticsBuilder(BaseSearchComponentActivity instance,
      AddToListAnalyticsBuilder addToListAnalyticsBuilder) {
    instance.addToListAnalyticsBuilder = addToListAnalyticsBuilder;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.search.BaseSearchComponentActivity.displayAlertAnalyticsWrapper")
  public static void injectDisplayAlertAnalyticsWrapper(BaseSearchComponentActivity instance,
      DisplayAlertAnalyticsWrapper displayAlertAnalyticsWrapper) {
    instance.displayAlertAnalyticsWrapper = displayAlertAnalyticsWrapper;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.search.BaseSearchComponentActivity.enrichedProductFetcher")
  public static void injectEnrichedProductFetcher(BaseSearchComponentActivity instance,
      EnrichedProductFetcher enrichedProductFetcher) {
    instance.enrichedProductFetcher = enrichedProductFetcher;
  }

  /**
   * Product repository, product manager and enriched product fetcher each have their own provider,
   * field and setter. Replacing one binding leaves the other two untouched.
   */
  @InjectedFieldSignature("com.taltelin.mobile.home.search.BaseSearchComponentActivity.productRepository")
  public static void injectProductRepository(BaseSearchComponentActivity instance,
      ProductRepository productRepository) {
    instance.productRepository = productRepository;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.search.BaseSearchComponentActivity.analyticsManager")
  public static void injectAnalyticsManager(BaseSearchComponentActivity instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  /**
   * Being public and static, this method and the other inject methods can be called by an injector
   * for a subclass, the way injectMembers calls AbstractFragmentActivity_MembersInjector.
   */
  @InjectedFieldSignature("com.taltelin.mobile.home.search.BaseSearchComponentActivity.viewModelFactory")
  public static void injectViewModelFactory(BaseSearchComponentActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.search.BaseSearchComponentActivity.taltelinBanner")
  public static void injectTaltelinBanner(BaseSearchComponentActivity instance,
      TaltelinBanner taltelinBanner) {
    instance.taltelinBanner = taltelinBanner;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.search.BaseSearchComponentActivity.userManagerComponent")
  public static void injectUserManagerComponent(BaseSearchComponentActivity instance,
      TaltelinUserManagerComponent userManagerComponent) {
    instance.userManagerComponent = userManagerComponent;
  }

  /**
   * Uses the same-package type noted at its provider field. Renaming or moving it changes this
   * signature and the annotation string, which is plain text that Java does not check against the
   * field.
   */
  @InjectedFieldSignature("com.taltelin.mobile.home.search.BaseSearchComponentActivity.productCouponAnalytics")
  public static void injectProductCouponAnalytics(BaseSearchComponentActivity instance,
      ProductCouponAnalytics productCouponAnalytics) {
    instance.productCouponAnalytics = productCouponAnalytics;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.search.BaseSearchComponentActivity.configurationComponent")
  public static void injectConfigurationComponent(BaseSearchComponentActivity instance,
      ConfigurationComponent configurationComponent) {
    instance.configurationComponent = configurationComponent;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.search.BaseSearchComponentActivity.userScopeIds")
  public static void injectUserScopeIds(BaseSearchComponentActivity instance,
      UserScopeIds userScopeIds) {
    instance.userScopeIds = userScopeIds;
  }

  /**
   * Sets the final dependency. Once this returns inside injectMembers, all twenty-one values have
   * been assigned.
   */
  @InjectedFieldSignature("com.taltelin.mobile.home.search.BaseSearchComponentActivity.applicationEnvironmentComponent")
  public static void injectApplicationEnvironmentComponent(BaseSearchComponentActivity instance,
      ApplicationEnvironmentComponent applicationEnvironmentComponent) {
    instance.applicationEnvironmentComponent = applicationEnvironmentComponent;
  }
}
