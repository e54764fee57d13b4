/*
 * Builds ModifyOrderViewModel instances for Dagger from fourteen providers. The constructor and
 * create() only store the providers. Each get() asks every provider for a value and hands them in
 * a fixed order to newInstance, which calls the view model constructor. No provider is consulted
 * until get() runs, so the dependencies are resolved at request time rather than when the factory
 * is built.
 */
package com.taltelin.mobile.modifyorder.viewmodels;

import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.cart.service.CartIntentServiceHelper;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.home.search.ProductConverterCoInteractor;
import com.taltelin.mobile.itemcache.service.ws.RecommendedProductWebServiceAdapter;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.modifyorder.domain.ModifyOrderCompleteAnalyticsWrapper;
import com.taltelin.mobile.modifyorder.domain.ModifyOrderScenarios;
import com.taltelin.mobile.modifyorder.network.ModifyAPI;
import com.taltelin.mobile.modifyorder.network.ModifyConfirmInteractor;
import com.taltelin.mobile.modifyorder.network.ModifyReleaseInteractor;
import com.taltelin.mobile.modifyorder.network.ModifyStartInteractor;
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager;
import com.taltelin.mobile.yellowtag.service.ws.YellowTagItemsWebServiceAdapter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ModifyOrderViewModel_Factory implements Factory<ModifyOrderViewModel> {
  /**
   * This provider feeds the first constructor argument, named kontext.
   */
  private final Provider<TaltelinContext> kontextProvider;

  /**
   * Together with saleItemsAPIProvider, this supplies the two web-service adapters for recommended
   * and yellow-tag products that the view model receives.
   */
  private final Provider<RecommendedProductWebServiceAdapter> recommendedProductsAPIProvider;

  private final Provider<YellowTagItemsWebServiceAdapter> saleItemsAPIProvider;

  /**
   * The start, confirm and release interactors are three separate providers and are handed over as
   * three separate arguments in that order.
   */
  private final Provider<ModifyStartInteractor> startInteractorProvider;

  private final Provider<ModifyConfirmInteractor> confirmInteractorProvider;

  private final Provider<ModifyReleaseInteractor> releaseInteractorProvider;

  private final Provider<ProductConverterCoInteractor> converterProvider;

  /**
   * The same CartHelper type is also requested by ModifyDateOfBirthCaptureViewModel_Factory.
   * Whether both receive one instance depends on the provider's scope.
   */
  private final Provider<CartHelper> cartHelperProvider;

  private final Provider<ProductManager> productManagerProvider;

  private final Provider<ModifyAPI> modifyApiProvider;

  private final Provider<CartIntentServiceHelper> cartSvcHelperProvider;

  /**
   * This supplies the analytics wrapper for order completion. It is separate from
   * analyticsProvider, which supplies ModifyOrderScenarios.
   */
  private final Provider<ModifyOrderCompleteAnalyticsWrapper> orderCompleteAnalyticsWrapperProvider;

  /**
   * ModifyOrderScenarios is the same type that AddToModifyBaseFragment_MembersInjector writes into
   * the fragment's analytics field.
   */
  private final Provider<ModifyOrderScenarios> analyticsProvider;

  private final Provider<UserModalityManager> modalityManagerProvider;

  /**
   * This only stores references; no provider is called here. Each of the fourteen parameters has a
   * distinct type, which keeps positional mix-ups visible.
   */
  public ModifyOrderViewModel_Factory(Provider<TaltelinContext> kontextProvider,
      Provider<RecommendedProductWebServiceAdapter> recommendedProductsAPIProvider,
      Provider<YellowTagItemsWebServiceAdapter> saleItemsAPIProvider,
      Provider<ModifyStartInteractor> startInteractorProvider,
      Provider<ModifyConfirmInteractor> confirmInteractorProvider,
      Provider<ModifyReleaseInteractor> releaseInteractorProvider,
      Provider<ProductConverterCoInteractor> converterProvider,
      Provider<CartHelper> cartHelperProvider, Provider<ProductManager> productManagerProvider,
      Provider<ModifyAPI> modifyApiProvider,
      Provider<CartIntentServiceHelper> cartSvcHelperProvider,
      Provider<ModifyOrderCompleteAnalyticsWrapper> orderCompleteAnalyticsWrapperProvider,
      Provider<ModifyOrderScenarios> analyticsProvider,
      Provider<UserModalityManager> modalityManagerProvider) {
    this.kontextProvider = kontextProvider;
    this.recommendedProductsAPIProvider = recommendedProductsAPIProvider;
    this.saleItemsAPIProvider = saleItemsAPIProvider;
    this.startInteractorProvider = startInteractorProvider;
    this.confirmInteractorProvider = confirmInteractorProvider;
    this.releaseInteractorProvider = releaseInteractorProvider;
    this.converterProvider = converterProvider;
    this.cartHelperProvider = cartHelperProvider;
    this.productManagerProvider = productManagerProvider;
    this.modifyApiProvider = modifyApiProvider;
    this.cartSvcHelperProvider = cartSvcHelperProvider;
    this.orderCompleteAnalyticsWrapperProvider = orderCompleteAnalyticsWrapperProvider;
    this.analyticsProvider = analyticsProvider;
    this.modalityManagerProvider = modalityManagerProvider;
  }

  /**
   * Each of the fourteen providers is called once, in parameter order. A provider that throws
   * stops creation before the view model is built, and unscoped providers yield fresh dependencies
   * on each call.
   */
  @Override
  public ModifyOrderViewModel get() {
    return newInstance(kontextProvider.get(), recommendedProductsAPIProvider.get(), saleItemsAPIProvider.get(), startInteractorProvider.get(), confirmInteractorProvider.get(), releaseInteractorProvider.get(), converterProvider.get(), cartHelperProvider.get(), productManagerProvider.get(), modifyApiProvider.get(), cartSvcHelperProvider.get(), orderCompleteAnalyticsWrapperProvider.get(), analyticsProvider.get(), modalityManagerProvider.get());
  }

  /**
   * This is the static entry point that builds the factory. It takes the same providers in the
   * same order as the constructor.
   */
  public static ModifyOrderViewModel_Factory create(Provider<TaltelinContext> kontextProvider,
      Provider<RecommendedProductWebServiceAdapter> recommendedProductsAPIProvider,
      Provider<YellowTagItemsWebServiceAdapter> saleItemsAPIProvider,
      Provider<ModifyStartInteractor> startInteractorProvider,
      Provider<ModifyConfirmInteractor> confirmInteractorProvider,
      Provider<ModifyReleaseInteractor> releaseInteractorProvider,
      Provider<ProductConverterCoInteractor> converterProvider,
      Provider<CartHelper> cartHelperProvider, Provider<ProductManager> productManagerProvider,
      Provider<ModifyAPI> modifyApiProvider,
      Provider<CartIntentServiceHelper> cartSvcHelperProvider,
      Provider<ModifyOrderCompleteAnalyticsWrapper> orderCompleteAnalyticsWrapperProvider,
      Provider<ModifyOrderScenarios> analyticsProvider,
      Provider<UserModalityManager> modalityManagerProvider) {
    return new ModifyOrderViewModel_Factory(kontextProvider, recommendedProductsAPIProvider, saleItemsAPIProvider, startInteractorProvider, confirmInteractorProvider, releaseInteractorProvider, converterProvider, cartHelperProvider, productManagerProvider, modifyApiProvider, cartSvcHelperProvider, orderCompleteAnalyticsWrapperProvider, analyticsProvider, modalityManagerProvider);
  }

  /**
   * Lets callers that already hold every dependency build the view model directly without
   * providers. The argument order must stay aligned with ModifyOrderViewModel's constructor.
   */
  public static ModifyOrderViewModel newInstance(TaltelinContext kontext,
      RecommendedProductWebServiceAdapter recommendedProductsAPI,
      YellowTagItemsWebServiceAdapter saleItemsAPI, ModifyStartInteractor startInteractor,
      ModifyConfirmInteractor confirmInteractor, ModifyReleaseInteractor releaseInteractor,
      ProductConverterCoInteractor converter, CartHelper cartHelper,
      ProductManager productManager, ModifyAPI modifyApi, CartIntentServiceHelper cartSvcHelper,
      ModifyOrderCompleteAnalyticsWrapper orderCompleteAnalyticsWrapper,
      ModifyOrderScenarios analytics, UserModalityManager modalityManager) {
    return new ModifyOrderViewModel(kontext, recommendedProductsAPI, saleItemsAPI, startInteractor, confirmInteractor, releaseInteractor, converter, cartHelper, productManager, modifyApi, cartSvcHelper, orderCompleteAnalyticsWrapper, analytics, modalityManager);
  }
}
