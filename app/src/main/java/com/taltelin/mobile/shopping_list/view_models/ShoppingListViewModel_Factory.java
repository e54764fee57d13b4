/*
 * Builds ShoppingListViewModel instances for Dagger from thirteen injected providers, one per
 * constructor argument of the view model. The constructor or the static create() stores the
 * providers. Each get() then asks every provider for a value, in declaration order, and hands the
 * results to newInstance(), which calls the view model constructor directly. newInstance() can
 * also be called on its own with ready-made dependencies, without any providers. No state is kept
 * between get() calls other than the stored providers themselves.
 */
package com.taltelin.mobile.shopping_list.view_models;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.shopping_list.view_models.interactors.ShoppingListAnalyticsInteractor;
import com.taltelin.mobile.shoppinglist.action.CartAction;
import com.taltelin.mobile.shoppinglist.action.EspotAction;
import com.taltelin.mobile.shoppinglist.action.RegularsAction;
import com.taltelin.mobile.shoppinglist.action.SearchAction;
import com.taltelin.mobile.shoppinglist.service.ShoppingListSyncInteractor;
import com.taltelin.mobile.shoppinglist.service.ShoppingListWebServiceInteractor;
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListItemsCacheInteractor;
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory<ShoppingListViewModel> is Dagger's Provider subtype, so this object can be used wherever
 * a Provider of the view model is expected, and the view model is built only when get() is called.
 */
public final class ShoppingListViewModel_Factory implements Factory<ShoppingListViewModel> {
  /**
   * Providers are held, not their values, so each dependency is resolved only when get() runs, not
   * when the factory is built; whether a later get() sees the same object depends on how that
   * provider is bound.
   */
  private final Provider<UserModalityManager> modalityManagerProvider;

  private final Provider<ShoppingListRepository> shoppingListRepositoryProvider;

  private final Provider<ShoppingListSyncInteractor> shoppingListSyncInteractorProvider;

  private final Provider<ShoppingListItemsCacheInteractor> shoppingListItemsCacheInteractorProvider;

  private final Provider<ShoppingListWebServiceInteractor> shoppingListWebServiceInteractorProvider;

  private final Provider<CartAction> cartActionProvider;

  private final Provider<RegularsAction> regularsActionProvider;

  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<TaltelinBanner> taltelinBannerProvider;

  private final Provider<ShoppingListAnalyticsInteractor> shoppingListAnalyticsInteractorProvider;

  private final Provider<EspotAction> espotActionProvider;

  private final Provider<SearchAction> searchActionProvider;

  /**
   * No argument is checked for null here; a null provider is stored as is and fails with a
   * NullPointerException only when get() dereferences it.
   */
  public ShoppingListViewModel_Factory(
      Provider<UserModalityManager> modalityManagerProvider,
      Provider<ShoppingListRepository> shoppingListRepositoryProvider,
      Provider<ShoppingListSyncInteractor> shoppingListSyncInteractorProvider,
      Provider<ShoppingListItemsCacheInteractor> shoppingListItemsCacheInteractorProvider,
      Provider<ShoppingListWebServiceInteractor> shoppingListWebServiceInteractorProvider,
      Provider<CartAction> cartActionProvider,
      Provider<RegularsAction> regularsActionProvider,
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<ShoppingListAnalyticsInteractor> shoppingListAnalyticsInteractorProvider,
      Provider<EspotAction> espotActionProvider,
      Provider<SearchAction> searchActionProvider) {
    this.modalityManagerProvider = modalityManagerProvider;
    this.shoppingListRepositoryProvider = shoppingListRepositoryProvider;
    this.shoppingListSyncInteractorProvider = shoppingListSyncInteractorProvider;
    this.shoppingListItemsCacheInteractorProvider = shoppingListItemsCacheInteractorProvider;
    this.shoppingListWebServiceInteractorProvider = shoppingListWebServiceInteractorProvider;
    this.cartActionProvider = cartActionProvider;
    this.regularsActionProvider = regularsActionProvider;
    this.taltelinContextProvider = taltelinContextProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.taltelinBannerProvider = taltelinBannerProvider;
    this.shoppingListAnalyticsInteractorProvider = shoppingListAnalyticsInteractorProvider;
    this.espotActionProvider = espotActionProvider;
    this.searchActionProvider = searchActionProvider;
  }

  @Override
  public ShoppingListViewModel get() {
    // Java evaluates these arguments left to right, so the providers are asked in the order of the
    // view model's parameters; if one throws, the later providers are not called and no view model
    // is built. Every call builds a new view model.
    return newInstance(modalityManagerProvider.get(), shoppingListRepositoryProvider.get(), shoppingListSyncInteractorProvider.get(), shoppingListItemsCacheInteractorProvider.get(), shoppingListWebServiceInteractorProvider.get(), cartActionProvider.get(), regularsActionProvider.get(), taltelinContextProvider.get(), configurationComponentProvider.get(), taltelinBannerProvider.get(), shoppingListAnalyticsInteractorProvider.get(), espotActionProvider.get(), searchActionProvider.get());
  }

  /**
   * Offers a static entry point with exactly the same result as calling the public constructor
   * with the same thirteen providers.
   */
  public static ShoppingListViewModel_Factory create(
      Provider<UserModalityManager> modalityManagerProvider,
      Provider<ShoppingListRepository> shoppingListRepositoryProvider,
      Provider<ShoppingListSyncInteractor> shoppingListSyncInteractorProvider,
      Provider<ShoppingListItemsCacheInteractor> shoppingListItemsCacheInteractorProvider,
      Provider<ShoppingListWebServiceInteractor> shoppingListWebServiceInteractorProvider,
      Provider<CartAction> cartActionProvider,
      Provider<RegularsAction> regularsActionProvider,
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<ShoppingListAnalyticsInteractor> shoppingListAnalyticsInteractorProvider,
      Provider<EspotAction> espotActionProvider,
      Provider<SearchAction> searchActionProvider) {
    return new ShoppingListViewModel_Factory(modalityManagerProvider, shoppingListRepositoryProvider, shoppingListSyncInteractorProvider, shoppingListItemsCacheInteractorProvider, shoppingListWebServiceInteractorProvider, cartActionProvider, regularsActionProvider, taltelinContextProvider, configurationComponentProvider, taltelinBannerProvider, shoppingListAnalyticsInteractorProvider, espotActionProvider, searchActionProvider);
  }

  /**
   * The thirteen arguments go straight to the view model constructor in the same positions. Each
   * parameter has a distinct type, so swapping two would fail to compile rather than silently mix
   * up dependencies; if two parameters ever shared a type, their order would have to be checked by
   * hand.
   */
  public static ShoppingListViewModel newInstance(UserModalityManager modalityManager,
      ShoppingListRepository shoppingListRepository,
      ShoppingListSyncInteractor shoppingListSyncInteractor,
      ShoppingListItemsCacheInteractor shoppingListItemsCacheInteractor,
      ShoppingListWebServiceInteractor shoppingListWebServiceInteractor, CartAction cartAction,
      RegularsAction regularsAction, TaltelinContext taltelinContext,
      ConfigurationComponent configurationComponent, TaltelinBanner taltelinBanner,
      ShoppingListAnalyticsInteractor shoppingListAnalyticsInteractor, EspotAction espotAction,
      SearchAction searchAction) {
    return new ShoppingListViewModel(modalityManager, shoppingListRepository, shoppingListSyncInteractor, shoppingListItemsCacheInteractor, shoppingListWebServiceInteractor, cartAction, regularsAction, taltelinContext, configurationComponent, taltelinBanner, shoppingListAnalyticsInteractor, espotAction, searchAction);
  }
}
