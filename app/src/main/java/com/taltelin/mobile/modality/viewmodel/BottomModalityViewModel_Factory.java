/*
 * Creates BottomModalityViewModel objects from eight dependencies, one of which is an Android
 * Context. create and the constructor only store the providers. get() resolves every stored
 * provider on each call and passes the results to newInstance, the only place here where the
 * constructor is invoked. Nothing is cached, so each get() yields a new view model.
 */
package com.taltelin.mobile.modality.viewmodel;

import android.content.Context;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinPreferencesManager;
import com.taltelin.mobile.home.clicklist.ClickListManager;
import com.taltelin.mobile.modality.data.UserModalityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BottomModalityViewModel_Factory implements Factory<BottomModalityViewModel> {
  /**
   * Only the provider is kept, not a Context, so this factory holds no Context between calls to
   * get().
   */
  private final Provider<Context> contextProvider;

  private final Provider<TimeSlotHelper> timeSlotHelperProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<CartHelper> cartHelperProvider;

  private final Provider<ClickListManager> clickListManagerProvider;

  private final Provider<TaltelinPreferencesManager> preferencesManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  /**
   * The parameter order here fixes the order in which get() later resolves the dependencies.
   */
  public BottomModalityViewModel_Factory(Provider<Context> contextProvider,
      Provider<TimeSlotHelper> timeSlotHelperProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<CartHelper> cartHelperProvider, Provider<ClickListManager> clickListManagerProvider,
      Provider<TaltelinPreferencesManager> preferencesManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider) {
    this.contextProvider = contextProvider;
    this.timeSlotHelperProvider = timeSlotHelperProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.cartHelperProvider = cartHelperProvider;
    this.clickListManagerProvider = clickListManagerProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.configurationComponentProvider = configurationComponentProvider;
  }

  @Override
  public BottomModalityViewModel get() {
    // Arguments are resolved left to right in constructor order. If one provider throws, the
    // providers after it are not called and no view model is built.
    return newInstance(contextProvider.get(), timeSlotHelperProvider.get(), userModalityManagerProvider.get(), cartHelperProvider.get(), clickListManagerProvider.get(), preferencesManagerProvider.get(), analyticsManagerProvider.get(), configurationComponentProvider.get());
  }

  /**
   * Static helper that wraps the eight providers in a new factory without resolving any of them.
   */
  public static BottomModalityViewModel_Factory create(Provider<Context> contextProvider,
      Provider<TimeSlotHelper> timeSlotHelperProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<CartHelper> cartHelperProvider, Provider<ClickListManager> clickListManagerProvider,
      Provider<TaltelinPreferencesManager> preferencesManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider) {
    return new BottomModalityViewModel_Factory(contextProvider, timeSlotHelperProvider, userModalityManagerProvider, cartHelperProvider, clickListManagerProvider, preferencesManagerProvider, analyticsManagerProvider, configurationComponentProvider);
  }

  /**
   * It is static so that a caller already holding the eight dependencies can build a view model
   * without any providers. The argument order must match the constructor's.
   */
  public static BottomModalityViewModel newInstance(Context context,
      TimeSlotHelper timeSlotHelper, UserModalityManager userModalityManager,
      CartHelper cartHelper, ClickListManager clickListManager,
      TaltelinPreferencesManager preferencesManager, AnalyticsManager analyticsManager,
      ConfigurationComponent configurationComponent) {
    // No extra setup happens after construction, so any wiring of the view model happens in its
    // own constructor.
    return new BottomModalityViewModel(context, timeSlotHelper, userModalityManager, cartHelper, clickListManager, preferencesManager, analyticsManager, configurationComponent);
  }
}
