/*
 * Creates RepurchaseRegularsApplicationComponent in two steps: constructor injection with one
 * repository, then field injection of repurchaseRegularsRepository through the members injector.
 * The two repository providers are separate. The constructor argument and the injected field may
 * therefore be the same object or different ones, depending on how each provider is scoped.
 */
package com.taltelin.mobile.regulars.dagger;

import com.taltelin.mobile.regulars.repository.RepurchaseRegularsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepurchaseRegularsApplicationComponent_Factory implements Factory<RepurchaseRegularsApplicationComponent> {
  private final Provider<RepurchaseRegularsRepository> repoProvider;

  private final Provider<RepurchaseRegularsRepository> repurchaseRegularsRepositoryProvider;

  public RepurchaseRegularsApplicationComponent_Factory(
      Provider<RepurchaseRegularsRepository> repoProvider,
      Provider<RepurchaseRegularsRepository> repurchaseRegularsRepositoryProvider) {
    this.repoProvider = repoProvider;
    this.repurchaseRegularsRepositoryProvider = repurchaseRegularsRepositoryProvider;
  }

  @Override
  public RepurchaseRegularsApplicationComponent get() {
    RepurchaseRegularsApplicationComponent instance = newInstance(repoProvider.get());
    // Field injection runs after construction, so the constructor cannot see this field's value
    // yet. The field is set before the instance is returned.
    RepurchaseRegularsApplicationComponent_MembersInjector.injectRepurchaseRegularsRepository(instance, repurchaseRegularsRepositoryProvider.get());
    return instance;
  }

  public static RepurchaseRegularsApplicationComponent_Factory create(
      Provider<RepurchaseRegularsRepository> repoProvider,
      Provider<RepurchaseRegularsRepository> repurchaseRegularsRepositoryProvider) {
    return new RepurchaseRegularsApplicationComponent_Factory(repoProvider, repurchaseRegularsRepositoryProvider);
  }

  public static RepurchaseRegularsApplicationComponent newInstance(
      RepurchaseRegularsRepository repo) {
    return new RepurchaseRegularsApplicationComponent(repo);
  }
}
