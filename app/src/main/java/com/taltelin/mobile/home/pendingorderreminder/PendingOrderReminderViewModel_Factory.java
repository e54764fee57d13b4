/*
 * Builds PendingOrderReminderViewModel instances from eight dependencies covering the user,
 * configuration, banner, reminder repository, stores, preferences, purchases and check-in
 * preferences. The constructor and create store one Provider for each dependency. get resolves all
 * eight on every call and hands them to newInstance, which forwards them positionally to the view
 * model constructor.
 */
package com.taltelin.mobile.home.pendingorderreminder;

import com.taltelin.mobile.checkin.utils.CheckInPreferences;
import com.taltelin.mobile.configuration.ConfigurationClient;
import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.context.TaltelinPreferencesManager;
import com.taltelin.mobile.home.pendingorderreminder.service.PendingOrderReminderRepository;
import com.taltelin.mobile.mypurchases.common.network.MyPurchasesInteractor;
import com.taltelin.mobile.storelocator.StoreRepo;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PendingOrderReminderViewModel_Factory implements Factory<PendingOrderReminderViewModel> {
  private final Provider<TaltelinUserManagerComponent> userManagerComponentProvider;

  private final Provider<ConfigurationClient> configProvider;

  private final Provider<TaltelinBanner> bannerProvider;

  private final Provider<PendingOrderReminderRepository> repositoryProvider;

  private final Provider<StoreRepo> storeRepoProvider;

  private final Provider<TaltelinPreferencesManager> preferencesManagerProvider;

  private final Provider<MyPurchasesInteractor> purchasesInteractorProvider;

  private final Provider<CheckInPreferences> checkInPrefsProvider;

  /**
   * Every provider is stored as given with no null check, so a missing one only shows up as an
   * exception when get runs.
   */
  public PendingOrderReminderViewModel_Factory(
      Provider<TaltelinUserManagerComponent> userManagerComponentProvider,
      Provider<ConfigurationClient> configProvider, Provider<TaltelinBanner> bannerProvider,
      Provider<PendingOrderReminderRepository> repositoryProvider,
      Provider<StoreRepo> storeRepoProvider,
      Provider<TaltelinPreferencesManager> preferencesManagerProvider,
      Provider<MyPurchasesInteractor> purchasesInteractorProvider,
      Provider<CheckInPreferences> checkInPrefsProvider) {
    this.userManagerComponentProvider = userManagerComponentProvider;
    this.configProvider = configProvider;
    this.bannerProvider = bannerProvider;
    this.repositoryProvider = repositoryProvider;
    this.storeRepoProvider = storeRepoProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.purchasesInteractorProvider = purchasesInteractorProvider;
    this.checkInPrefsProvider = checkInPrefsProvider;
  }

  @Override
  public PendingOrderReminderViewModel get() {
    // Providers are resolved left to right in constructor order, each once per call, so every get
    // builds a fresh view model. If any provider throws, no view model is created and the
    // providers after it are not called.
    return newInstance(userManagerComponentProvider.get(), configProvider.get(), bannerProvider.get(), repositoryProvider.get(), storeRepoProvider.get(), preferencesManagerProvider.get(), purchasesInteractorProvider.get(), checkInPrefsProvider.get());
  }

  public static PendingOrderReminderViewModel_Factory create(
      Provider<TaltelinUserManagerComponent> userManagerComponentProvider,
      Provider<ConfigurationClient> configProvider, Provider<TaltelinBanner> bannerProvider,
      Provider<PendingOrderReminderRepository> repositoryProvider,
      Provider<StoreRepo> storeRepoProvider,
      Provider<TaltelinPreferencesManager> preferencesManagerProvider,
      Provider<MyPurchasesInteractor> purchasesInteractorProvider,
      Provider<CheckInPreferences> checkInPrefsProvider) {
    // This static entry point is equivalent to the constructor, and its parameter order must stay
    // aligned with it because all eight arguments are passed positionally.
    return new PendingOrderReminderViewModel_Factory(userManagerComponentProvider, configProvider, bannerProvider, repositoryProvider, storeRepoProvider, preferencesManagerProvider, purchasesInteractorProvider, checkInPrefsProvider);
  }

  public static PendingOrderReminderViewModel newInstance(
      TaltelinUserManagerComponent userManagerComponent, ConfigurationClient config,
      TaltelinBanner banner, PendingOrderReminderRepository repository, StoreRepo storeRepo,
      TaltelinPreferencesManager preferencesManager, MyPurchasesInteractor purchasesInteractor,
      CheckInPreferences checkInPrefs) {
    // Arguments go to the view model constructor positionally in the order declared here, which is
    // also the order in which get resolves them.
    return new PendingOrderReminderViewModel(userManagerComponent, config, banner, repository, storeRepo, preferencesManager, purchasesInteractor, checkInPrefs);
  }
}
