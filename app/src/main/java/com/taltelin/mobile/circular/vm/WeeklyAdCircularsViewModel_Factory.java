/*
 * Builds WeeklyAdCircularsViewModel objects from eleven providers captured at construction. get()
 * calls every provider once, in the same order as newInstance's parameters, and passes the results
 * to the view model's constructor. Each call therefore yields a new view model built from whatever
 * the providers return at that moment. The constructor and create only store the providers, so
 * nothing is fetched until get() runs. newInstance performs the construction on its own and
 * accepts dependencies obtained some other way.
 */
package com.taltelin.mobile.circular.vm;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.circular.service.filter.WeeklyAdFilterService;
import com.taltelin.mobile.circular.vm.interactors.ShoppingListRepositoryInteractor;
import com.taltelin.mobile.components.carousel.ProductCarouselInteractor;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository;
import com.taltelin.mobile.storelocator.StoreRepo;
import com.taltelin.mobile.weeklyads.repo.WeeklyAdCircularsRepo;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class WeeklyAdCircularsViewModel_Factory implements Factory<WeeklyAdCircularsViewModel> {
  private final Provider<WeeklyAdCircularsRepo> weeklyAdCircularsRepoProvider;

  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<ShoppingListRepositoryInteractor> shoppingListRepositoryInteractorProvider;

  private final Provider<WeeklyAdFilterService> weeklyAdFilterServiceProvider;

  /**
   * The Executor is passed through unchanged. This factory neither chooses which executor is bound
   * nor wraps it.
   */
  private final Provider<Executor> executorProvider;

  private final Provider<StoreRepo> storeRepoProvider;

  /**
   * The view model receives this repository and the shopping-list interactor held above as two
   * separate constructor arguments, each from its own provider.
   */
  private final Provider<ShoppingListRepository> shoppingListRepositoryProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<ProductCarouselInteractor> carouselInteractorProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  /**
   * The parameter order here, in create and in newInstance is one fixed sequence, and get() relies
   * on it to line provider values up with constructor arguments. No provider is checked for null.
   */
  public WeeklyAdCircularsViewModel_Factory(
      Provider<WeeklyAdCircularsRepo> weeklyAdCircularsRepoProvider,
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<ShoppingListRepositoryInteractor> shoppingListRepositoryInteractorProvider,
      Provider<WeeklyAdFilterService> weeklyAdFilterServiceProvider,
      Provider<Executor> executorProvider, Provider<StoreRepo> storeRepoProvider,
      Provider<ShoppingListRepository> shoppingListRepositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<ProductCarouselInteractor> carouselInteractorProvider,
      Provider<ConfigurationComponent> configurationComponentProvider) {
    this.weeklyAdCircularsRepoProvider = weeklyAdCircularsRepoProvider;
    this.taltelinContextProvider = taltelinContextProvider;
    this.shoppingListRepositoryInteractorProvider = shoppingListRepositoryInteractorProvider;
    this.weeklyAdFilterServiceProvider = weeklyAdFilterServiceProvider;
    this.executorProvider = executorProvider;
    this.storeRepoProvider = storeRepoProvider;
    this.shoppingListRepositoryProvider = shoppingListRepositoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.carouselInteractorProvider = carouselInteractorProvider;
    this.configurationComponentProvider = configurationComponentProvider;
  }

  /**
   * For example, one get() makes eleven provider calls, and three get() calls make thirty-three
   * calls and return three separate view models. If a provider throws, get() exits before the
   * constructor runs, and the providers earlier in the list have already been called.
   */
  @Override
  public WeeklyAdCircularsViewModel get() {
    return newInstance(weeklyAdCircularsRepoProvider.get(), taltelinContextProvider.get(), shoppingListRepositoryInteractorProvider.get(), weeklyAdFilterServiceProvider.get(), executorProvider.get(), storeRepoProvider.get(), shoppingListRepositoryProvider.get(), analyticsManagerProvider.get(), userModalityManagerProvider.get(), carouselInteractorProvider.get(), configurationComponentProvider.get());
  }

  /**
   * Static form of the constructor with the same eleven providers in the same order.
   */
  public static WeeklyAdCircularsViewModel_Factory create(
      Provider<WeeklyAdCircularsRepo> weeklyAdCircularsRepoProvider,
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<ShoppingListRepositoryInteractor> shoppingListRepositoryInteractorProvider,
      Provider<WeeklyAdFilterService> weeklyAdFilterServiceProvider,
      Provider<Executor> executorProvider, Provider<StoreRepo> storeRepoProvider,
      Provider<ShoppingListRepository> shoppingListRepositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<ProductCarouselInteractor> carouselInteractorProvider,
      Provider<ConfigurationComponent> configurationComponentProvider) {
    return new WeeklyAdCircularsViewModel_Factory(weeklyAdCircularsRepoProvider, taltelinContextProvider, shoppingListRepositoryInteractorProvider, weeklyAdFilterServiceProvider, executorProvider, storeRepoProvider, shoppingListRepositoryProvider, analyticsManagerProvider, userModalityManagerProvider, carouselInteractorProvider, configurationComponentProvider);
  }

  /**
   * Takes already resolved dependencies rather than providers and passes them to the view model's
   * constructor unchanged and in the same order.
   */
  public static WeeklyAdCircularsViewModel newInstance(WeeklyAdCircularsRepo weeklyAdCircularsRepo,
      TaltelinContext taltelinContext,
      ShoppingListRepositoryInteractor shoppingListRepositoryInteractor,
      WeeklyAdFilterService weeklyAdFilterService, Executor executor, StoreRepo storeRepo,
      ShoppingListRepository shoppingListRepository, AnalyticsManager analyticsManager,
      UserModalityManager userModalityManager, ProductCarouselInteractor carouselInteractor,
      ConfigurationComponent configurationComponent) {
    return new WeeklyAdCircularsViewModel(weeklyAdCircularsRepo, taltelinContext, shoppingListRepositoryInteractor, weeklyAdFilterService, executor, storeRepo, shoppingListRepository, analyticsManager, userModalityManager, carouselInteractor, configurationComponent);
  }
}
