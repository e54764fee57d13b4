/*
 * Supplies ModifyConfirmInteractor objects to Dagger: get asks the held ModifyAPI provider for an
 * API on every call and passes it to newInstance, so each get builds a new interactor.
 */
package com.taltelin.mobile.modifyorder.network;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ModifyConfirmInteractor_Factory implements Factory<ModifyConfirmInteractor> {
  private final Provider<ModifyAPI> apiProvider;

  public ModifyConfirmInteractor_Factory(Provider<ModifyAPI> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ModifyConfirmInteractor get() {
    return newInstance(apiProvider.get());
  }

  public static ModifyConfirmInteractor_Factory create(Provider<ModifyAPI> apiProvider) {
    return new ModifyConfirmInteractor_Factory(apiProvider);
  }

  public static ModifyConfirmInteractor newInstance(ModifyAPI api) {
    return new ModifyConfirmInteractor(api);
  }
}
