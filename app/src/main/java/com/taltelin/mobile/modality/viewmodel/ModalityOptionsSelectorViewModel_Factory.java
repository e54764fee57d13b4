/*
 * Creates ModalityOptionsSelectorViewModel objects from four providers for Dagger. The constructor
 * and create only store the providers. get() resolves all four on every call and passes them, in
 * constructor order, to newInstance, so each call returns a new view model.
 */
package com.taltelin.mobile.modality.viewmodel;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.home.clicklist.ClickListManager;
import com.taltelin.mobile.modality.data.UserModalityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ModalityOptionsSelectorViewModel_Factory implements Factory<ModalityOptionsSelectorViewModel> {
  /**
   * Supplies the app's TaltelinContext rather than an Android Context, unlike the bottom modality
   * factory.
   */
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ClickListManager> clickListManagerProvider;

  public ModalityOptionsSelectorViewModel_Factory(
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ClickListManager> clickListManagerProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.clickListManagerProvider = clickListManagerProvider;
  }

  @Override
  public ModalityOptionsSelectorViewModel get() {
    // Providers are resolved left to right. An exception from one stops the call before later
    // providers run and before any view model exists.
    return newInstance(taltelinContextProvider.get(), userModalityManagerProvider.get(), analyticsManagerProvider.get(), clickListManagerProvider.get());
  }

  /**
   * Only wraps the providers; nothing is resolved until get() is called.
   */
  public static ModalityOptionsSelectorViewModel_Factory create(
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ClickListManager> clickListManagerProvider) {
    return new ModalityOptionsSelectorViewModel_Factory(taltelinContextProvider, userModalityManagerProvider, analyticsManagerProvider, clickListManagerProvider);
  }

  /**
   * It is static so that a caller holding the four objects can build the view model directly,
   * without the providers.
   */
  public static ModalityOptionsSelectorViewModel newInstance(TaltelinContext taltelinContext,
      UserModalityManager userModalityManager, AnalyticsManager analyticsManager,
      ClickListManager clickListManager) {
    return new ModalityOptionsSelectorViewModel(taltelinContext, userModalityManager, analyticsManager, clickListManager);
  }
}
