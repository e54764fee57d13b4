package com.taltelin.mobile.loading;

import com.taltelin.mobile.bootstrap.BootstrapServiceRepository;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new LoadingActivityViewModel on each get() from the bootstrap repository, the modality
 * manager and the user manager component.
 */
public final class LoadingActivityViewModel_Factory implements Factory<LoadingActivityViewModel> {
  private final Provider<BootstrapServiceRepository> repositoryProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<TaltelinUserManagerComponent> userManagerComponentProvider;

  public LoadingActivityViewModel_Factory(
      Provider<BootstrapServiceRepository> repositoryProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<TaltelinUserManagerComponent> userManagerComponentProvider) {
    this.repositoryProvider = repositoryProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.userManagerComponentProvider = userManagerComponentProvider;
  }

  @Override
  public LoadingActivityViewModel get() {
    // Providers are resolved in constructor-parameter order. A provider that throws stops
    // construction before the later ones are called.
    return newInstance(repositoryProvider.get(), userModalityManagerProvider.get(), userManagerComponentProvider.get());
  }

  public static LoadingActivityViewModel_Factory create(
      Provider<BootstrapServiceRepository> repositoryProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<TaltelinUserManagerComponent> userManagerComponentProvider) {
    return new LoadingActivityViewModel_Factory(repositoryProvider, userModalityManagerProvider, userManagerComponentProvider);
  }

  /**
   * Static entry for building the view model from dependencies that are already resolved.
   */
  public static LoadingActivityViewModel newInstance(BootstrapServiceRepository repository,
      UserModalityManager userModalityManager, TaltelinUserManagerComponent userManagerComponent) {
    return new LoadingActivityViewModel(repository, userModalityManager, userManagerComponent);
  }
}
