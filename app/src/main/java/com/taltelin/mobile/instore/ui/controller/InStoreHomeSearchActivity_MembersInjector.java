/*
 * Fills the injectable fields of an InStoreHomeSearchActivity that already exists, using
 * twenty-three providers. injectMembers first sets the Android injector field through the
 * AbstractFragmentActivity injector. It then sets twenty fields through the
 * BaseSearchComponentActivity injector and one through the SearchComponentActivity injector. Last,
 * it sets the activity's own analyticsManager through the local injectAnalyticsManager. The
 * constructor and create take the providers in one fixed positional order that injectMembers
 * relies on, and the injector keeps no state other than those providers.
 */
package com.taltelin.mobile.instore.ui.controller;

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
import com.taltelin.mobile.home.search.BaseSearchComponentActivity_MembersInjector;
import com.taltelin.mobile.home.search.ProductConverterInteractor;
import com.taltelin.mobile.home.search.ProductCouponAnalytics;
import com.taltelin.mobile.home.search.SearchComponentActivity_MembersInjector;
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

public final class InStoreHomeSearchActivity_MembersInjector implements MembersInjector<InStoreHomeSearchActivity> {
  /**
   * Supplies the DispatchingAndroidInjector, the first value resolved in injectMembers. It is
   * stored through the AbstractFragmentActivity injector, not assigned here.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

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

  /**
   * Its AnalyticsManager goes to the BaseSearchComponentActivity injector. It has the same type as
   * analyticsManagerProvider2, so the two can be told apart only by position.
   */
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<TaltelinBanner> taltelinBannerProvider;

  private final Provider<TaltelinUserManagerComponent> userManagerComponentProvider;

  private final Provider<ProductCouponAnalytics> productCouponAnalyticsProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<UserScopeIds> userScopeIdsProvider;

  private final Provider<ApplicationEnvironmentComponent> applicationEnvironmentComponentProvider;

  private final Provider<ProductCouponAnalyticActionManager> productCouponAnalyticActionManagerProvider;

  /**
   * Second AnalyticsManager source, used only for the field declared on InStoreHomeSearchActivity
   * itself. Whether it hands out the same instance as analyticsManagerProvider depends on how
   * AnalyticsManager is bound.
   */
  private final Provider<AnalyticsManager> analyticsManagerProvider2;

  /**
   * Stores the providers without calling them, so building the injector fetches nothing and every
   * lookup waits for injectMembers. The two AnalyticsManager providers share a type, so swapping
   * those two arguments still compiles but sends each value to the other field.
   */
  public InStoreHomeSearchActivity_MembersInjector(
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
      Provider<ProductCouponAnalyticActionManager> productCouponAnalyticActionManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider2) {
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
    this.analyticsManagerProvider2 = analyticsManagerProvider2;
  }

  /**
   * Returns the injector typed as MembersInjector and takes its arguments in the same order as the
   * constructor. For example, the fourteenth argument feeds the base search activity's
   * AnalyticsManager and the twenty-third feeds this activity's own AnalyticsManager.
   */
  public static MembersInjector<InStoreHomeSearchActivity> create(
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
      Provider<ProductCouponAnalyticActionManager> productCouponAnalyticActionManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider2) {
    return new InStoreHomeSearchActivity_MembersInjector(androidInjectorProvider, searchRepositoryProvider, productManagerProvider, cartHelperProvider, productConverterInteractorProvider, predictiveSearchClientProvider, inStoreComponentUtilsProvider, userModalityManagerProvider, analyticsWrapperProvider, addToListAnalyticsBuilderProvider, displayAlertAnalyticsWrapperProvider, enrichedProductFetcherProvider, productRepositoryProvider, analyticsManagerProvider, viewModelFactoryProvider, taltelinBannerProvider, userManagerComponentProvider, productCouponAnalyticsProvider, configurationComponentProvider, userScopeIdsProvider, applicationEnvironmentComponentProvider, productCouponAnalyticActionManagerProvider, analyticsManagerProvider2);
  }

  /**
   * Every call resolves all twenty-three providers again and stores each value as returned, with
   * no null check. Calling it twice on the same activity replaces each field with whatever the
   * providers return the second time.
   */
  @Override
  public void injectMembers(InStoreHomeSearchActivity instance) {
    // The Android injector field goes through the AbstractFragmentActivity injector's static
    // method, since this class never assigns that field directly.
    AbstractFragmentActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // The next twenty calls all go through the BaseSearchComponentActivity injector in
    // constructor-parameter order. Each provider is asked once per injection.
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
    // The first AnalyticsManager provider, not analyticsManagerProvider2, is the one handed to the
    // base search activity injector here.
    BaseSearchComponentActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    BaseSearchComponentActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseSearchComponentActivity_MembersInjector.injectTaltelinBanner(instance, taltelinBannerProvider.get());
    BaseSearchComponentActivity_MembersInjector.injectUserManagerComponent(instance, userManagerComponentProvider.get());
    BaseSearchComponentActivity_MembersInjector.injectProductCouponAnalytics(instance, productCouponAnalyticsProvider.get());
    BaseSearchComponentActivity_MembersInjector.injectConfigurationComponent(instance, configurationComponentProvider.get());
    BaseSearchComponentActivity_MembersInjector.injectUserScopeIds(instance, userScopeIdsProvider.get());
    BaseSearchComponentActivity_MembersInjector.injectApplicationEnvironmentComponent(instance, applicationEnvironmentComponentProvider.get());
    // The coupon action manager is the only value routed through the SearchComponentActivity
    // injector.
    SearchComponentActivity_MembersInjector.injectProductCouponAnalyticActionManager(instance, productCouponAnalyticActionManagerProvider.get());
    // The final step sets the field on InStoreHomeSearchActivity itself, using the second
    // AnalyticsManager provider.
    injectAnalyticsManager(instance, analyticsManagerProvider2.get());
  }

  /**
   * Public and static, so this one field can be set without an injector instance. The annotation
   * records the exact field being written.
   */
  @InjectedFieldSignature("com.taltelin.mobile.instore.ui.controller.InStoreHomeSearchActivity.analyticsManager")
  public static void injectAnalyticsManager(InStoreHomeSearchActivity instance,
      AnalyticsManager analyticsManager) {
    // This direct assignment from another class compiles only while analyticsManager is neither
    // private nor final.
    instance.analyticsManager = analyticsManager;
  }
}
