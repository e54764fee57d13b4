/*
 * Builds ModifyDateOfBirthCaptureViewModel instances for Dagger. The factory keeps providers for a
 * CartHelper and a UserModalityManager, and each get() pulls current values from them and passes
 * them to the view model's constructor.
 */
package com.taltelin.mobile.modifyorder.viewmodels;

import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.modality.data.UserModalityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ModifyDateOfBirthCaptureViewModel_Factory implements Factory<ModifyDateOfBirthCaptureViewModel> {
  private final Provider<CartHelper> cartHelperProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  public ModifyDateOfBirthCaptureViewModel_Factory(Provider<CartHelper> cartHelperProvider,
      Provider<UserModalityManager> userModalityManagerProvider) {
    this.cartHelperProvider = cartHelperProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
  }

  /**
   * Each call fetches from both providers and returns a new view model, so two calls give separate
   * instances unless the providers are scoped.
   */
  @Override
  public ModifyDateOfBirthCaptureViewModel get() {
    return newInstance(cartHelperProvider.get(), userModalityManagerProvider.get());
  }

  public static ModifyDateOfBirthCaptureViewModel_Factory create(
      Provider<CartHelper> cartHelperProvider,
      Provider<UserModalityManager> userModalityManagerProvider) {
    return new ModifyDateOfBirthCaptureViewModel_Factory(cartHelperProvider, userModalityManagerProvider);
  }

  /**
   * Static so callers that already hold both dependencies can skip the providers. The argument
   * order matches the view model constructor.
   */
  public static ModifyDateOfBirthCaptureViewModel newInstance(CartHelper cartHelper,
      UserModalityManager userModalityManager) {
    return new ModifyDateOfBirthCaptureViewModel(cartHelper, userModalityManager);
  }
}
