/*
 * Sets every injectable field of a SearchComponentActivity from javax.inject Providers, acting as
 * a Dagger MembersInjector. The constructor, or the static create factory, stores twenty-two
 * providers. injectMembers then calls get() on each one and passes the value to the static inject
 * method of the class that declares the field, working from AbstractFragmentActivity through
 * BaseSearchComponentActivity down to SearchComponentActivity itself. Only the last field,
 * productCouponAnalyticActionManager, is assigned by a method of this class. That method can write
 * the field directly because the field is package-private and both classes share a package.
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
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticActionManager;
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

/**
 * Unchecked, raw type and Kotlin internal-visibility warnings are silenced for the whole class,
 * not for single members.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SearchComponentActivity_MembersInjector implements MembersInjector<SearchComponentActivity> {
  // Supplies the DispatchingAndroidInjector for the field handled by
  // AbstractFragmentActivity_MembersInjector; it is the first value injected.
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  // The providers from here through applicationEnvironmentComponentProvider feed fields set
  // through BaseSearchComponentActivity_MembersInjector, in the same order in which injectMembers
  // uses them.
  private final Provider<PreviousSearchesRepository> searchRepositoryProvider;

  private final Provider<ProductManager> productManagerProvider;

  private final Provider<CartHelper> cartHelperProvider;

  private final Provider<ProductConverterInteractor> productConverterInteractorProvider;

  private final Provider<PredictiveSearchClient> predictiveSearchClientProvider;

  private final Provider<InStoreComponentUtils> inStoreComponentUtilsProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<EngageModalityDrawerAnalyticsWrapper> analyticsWrapperProvider;

  private final Provider<AddToListAnalyticsBuilder> addToListAnalyticsBuilderProvider;

  private final Provider<DisplayAlertAnalyticsWrapper> displayAlertAnalyticsWrapperProvider;

  private final Provider<EnrichedProductFetcher> enrichedProductFetcherProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<TaltelinBanner> taltelinBannerProvider;

  private final Provider<TaltelinUserManagerComponent> userManagerComponentProvider;

  // This provider is separate from productCouponAnalyticActionManagerProvider below: this one
  // fills a field of the base activity, the other fills the field declared in
  // SearchComponentActivity.
  private final Provider<ProductCouponAnalytics> productCouponAnalyticsProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<UserScopeIds> userScopeIdsProvider;

  private final Provider<ApplicationEnvironmentComponent> applicationEnvironmentComponentProvider;

  // The only provider whose value lands in a field declared by SearchComponentActivity itself;
  // onCouponAnalyticsAction relies on that field being set.
  private final Provider<ProductCouponAnalyticActionManager> productCouponAnalyticActionManagerProvider;

  // Stores the providers without calling get(), so no dependency is obtained until injectMembers
  // runs. The parameter order must stay in step with create and with the field list, because every
  // parameter is a Provider and a swapped pair of the same type would still compile.
  public SearchComponentActivity_MembersInjector(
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
      Provider<ApplicationEnvironmentComponent> applicationEnvironmentComponentProvider,
      Provider<ProductCouponAnalyticActionManager> productCouponAnalyticActionManagerProvider) {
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
    this.productCouponAnalyticActionManagerProvider = productCouponAnalyticActionManagerProvider;
  }

  // A static factory with the same parameter list as the constructor. It adds no checks and
  // returns a new injector on every call; the arguments are forwarded in the same order to the
  // constructor.
  public static MembersInjector<SearchComponentActivity> create(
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
      Provider<ApplicationEnvironmentComponent> applicationEnvironmentComponentProvider,
      Provider<ProductCouponAnalyticActionManager> productCouponAnalyticActionManagerProvider) {
    return new SearchComponentActivity_MembersInjector(androidInjectorProvider, searchRepositoryProvider, productManagerProvider, cartHelperProvider, productConverterInteractorProvider, predictiveSearchClientProvider, inStoreComponentUtilsProvider, userModalityManagerProvider, analyticsWrapperProvider, addToListAnalyticsBuilderProvider, displayAlertAnalyticsWrapperProvider, enrichedProductFetcherProvider, productRepositoryProvider, analyticsManagerProvider, viewModelFactoryProvider, taltelinBannerProvider, userManagerComponentProvider, productCouponAnalyticsProvider, configurationComponentProvider, userScopeIdsProvider, applicationEnvironmentComponentProvider, productCouponAnalyticActionManagerProvider);
  }

  @Override
  public void injectMembers(SearchComponentActivity instance) {
    // Fields are set from the top of the class hierarchy down, so every inherited field already
    // holds its value when the class's own field is assigned last. Each provider's get() is called
    // once per injection; whether it returns a new or a shared object depends on how that provider
    // is bound.
    AbstractFragmentActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // Every BaseSearchComponentActivity field goes through that class's own static inject methods,
    // so these lines depend on those method names and parameter types staying as they are.
    BaseSearchComponentActivity_MembersInjector.injectSearchRepository(instance, searchRepositoryProvider.get());
    BaseSearchComponentActivity_MembersInjector.injectProductManager(instance, productManagerProvider.get());
    BaseSearchComponentActivity_MembersInjector.injectCartHelper(instance, cartHelperProvider.get());
    BaseSearchComponentActivity_MembersInjector.injectProductConverterInteractor(instance, productConverterInteractorProvider.get());
    BaseSearchComponentActivity_MembersInjector.injectPredictiveSearchClient(instance, predictiveSearchClientProvider.get());
    BaseSearchComponentActivity_MembersInjector.injectInStoreComponentUtils(instance, inStoreComponentUtilsProvider.get());
    BaseSearchComponentActivity_MembersInjector.injectUserModalityManager(instance, userModalityManagerProvider.get());
    BaseSearchComponentActivity_MembersInjector.injectAnalyticsWrapper(instance, analyticsWrapperProvider.get());
    BaseSearchComponentActivity_MembersInjector.injectAddToListAnalyticsBuilder(instance, addToListAnalyticsBuilderProvider.get());
    BaseSearchComponentActivity_MembersInjector.injectDisplayAlertAnalyticsWrapper(instance, displayAlertAnalyticsWrapperProvider.get());
    BaseSearchComponentActivity_MembersInjector.injectEnrichedProductFetcher(instance, enrichedProductFetcherProvider.get());
    BaseSearchComponentActivity_MembersInjector.injectProductRepository(instance, productRepositoryProvider.get());
    BaseSearchComponentActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    BaseSearchComponentActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseSearchComponentActivity_MembersInjector.injectTaltelinBanner(instance, taltelinBannerProvider.get());
    BaseSearchComponentActivity_MembersInjector.injectUserManagerComponent(instance, userManagerComponentProvider.get());
    BaseSearchComponentActivity_MembersInjector.injectProductCouponAnalytics(instance, productCouponAnalyticsProvider.get());
    BaseSearchComponentActivity_MembersInjector.injectConfigurationComponent(instance, configurationComponentProvider.get());
    BaseSearchComponentActivity_MembersInjector.injectUserScopeIds(instance, userScopeIdsProvider.get());
    BaseSearchComponentActivity_MembersInjector.injectApplicationEnvironmentComponent(instance, applicationEnvironmentComponentProvider.get());
    // The last step assigns the coupon action manager declared by SearchComponentActivity, using
    // this class's own static method.
    injectProductCouponAnalyticActionManager(instance, productCouponAnalyticActionManagerProvider.get());
  }

  // The annotation records the fully qualified name of the field that this method writes. The
  // method is static and public, so other code can set the field without building a whole
  // injector.
  @InjectedFieldSignature("com.taltelin.mobile.home.search.SearchComponentActivity.productCouponAnalyticActionManager")
  public static void injectProductCouponAnalyticActionManager(SearchComponentActivity instance,
      ProductCouponAnalyticActionManager productCouponAnalyticActionManager) {
    // A direct field write. The instance must already exist, and whatever the provider returned,
    // including null, is stored without a check.
    instance.productCouponAnalyticActionManager = productCouponAnalyticActionManager;
  }
}
