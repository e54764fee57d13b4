/*
 * Supplies ModifyReleaseInteractor objects to Dagger: get asks the held ModifyAPI provider for an
 * API on every call and passes it to newInstance, so each get builds a new interactor.
 */
package com.taltelin.mobile.modifyorder.network;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ModifyReleaseInteractor_Factory implements Factory<ModifyReleaseInteractor> {
  private final Provider<ModifyAPI> apiProvider;

  public ModifyReleaseInteractor_Factory(Provider<ModifyAPI> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ModifyReleaseInteractor get() {
    return newInstance(apiProvider.get());
  }

  public static ModifyReleaseInteractor_Factory create(Provider<ModifyAPI> apiProvider) {
    return new ModifyReleaseInteractor_Factory(apiProvider);
  }

  public static ModifyReleaseInteractor newInstance(ModifyAPI api) {
    return new ModifyReleaseInteractor(api);
  }
}
