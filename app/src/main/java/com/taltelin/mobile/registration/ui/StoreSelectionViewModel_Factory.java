/*
 * Constructs StoreSelectionViewModel from five providers: store repository, selected-store
 * validator, context, modality manager and telemeter. The constructor and create only keep the
 * providers. get() reads each provider once, in that order, and hands the values to newInstance,
 * which calls the constructor. Each call to get() therefore yields a new view model.
 */
package com.taltelin.mobile.registration.ui;

import com.taltelin.bedrock.telemetry.Telemeter;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.registration.util.SelectedStoreValidator;
import com.taltelin.mobile.storelocator.StoreRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoreSelectionViewModel_Factory implements Factory<StoreSelectionViewModel> {
  /**
   * The stored providers are not called until get() runs, so building the factory has no side
   * effects on the store repository or the other dependencies.
   */
  private final Provider<StoreRepo> storeRepoProvider;

  private final Provider<SelectedStoreValidator> selectedStoreValidatorProvider;

  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<Telemeter> telemeterProvider;

  public StoreSelectionViewModel_Factory(Provider<StoreRepo> storeRepoProvider,
      Provider<SelectedStoreValidator> selectedStoreValidatorProvider,
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<Telemeter> telemeterProvider) {
    this.storeRepoProvider = storeRepoProvider;
    this.selectedStoreValidatorProvider = selectedStoreValidatorProvider;
    this.taltelinContextProvider = taltelinContextProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.telemeterProvider = telemeterProvider;
  }

  @Override
  public StoreSelectionViewModel get() {
    // Arguments are resolved left to right. A provider that throws stops creation before later
    // providers are called and before the view model constructor runs.
    return newInstance(storeRepoProvider.get(), selectedStoreValidatorProvider.get(), taltelinContextProvider.get(), userModalityManagerProvider.get(), telemeterProvider.get());
  }

  /**
   * Returns a factory that wraps the given providers and resolves nothing.
   */
  public static StoreSelectionViewModel_Factory create(Provider<StoreRepo> storeRepoProvider,
      Provider<SelectedStoreValidator> selectedStoreValidatorProvider,
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<Telemeter> telemeterProvider) {
    return new StoreSelectionViewModel_Factory(storeRepoProvider, selectedStoreValidatorProvider, taltelinContextProvider, userModalityManagerProvider, telemeterProvider);
  }

  /**
   * Builds the view model from values the caller already holds, bypassing the providers. All five
   * parameter types differ, so passing the arguments in the wrong order fails to compile.
   */
  public static StoreSelectionViewModel newInstance(StoreRepo storeRepo,
      SelectedStoreValidator selectedStoreValidator, TaltelinContext taltelinContext,
      UserModalityManager userModalityManager, Telemeter telemeter) {
    return new StoreSelectionViewModel(storeRepo, selectedStoreValidator, taltelinContext, userModalityManager, telemeter);
  }
}
