/*
 * Fills the repurchaseRegularsRepository field of an existing
 * RepurchaseRegularsApplicationComponent from a stored provider. injectMembers resolves the
 * provider on each call and delegates to the static injectRepurchaseRegularsRepository, which the
 * component factory also calls directly with its own value.
 */
package com.taltelin.mobile.regulars.dagger;

import com.taltelin.mobile.regulars.repository.RepurchaseRegularsRepository;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class RepurchaseRegularsApplicationComponent_MembersInjector implements MembersInjector<RepurchaseRegularsApplicationComponent> {
  private final Provider<RepurchaseRegularsRepository> repurchaseRegularsRepositoryProvider;

  public RepurchaseRegularsApplicationComponent_MembersInjector(
      Provider<RepurchaseRegularsRepository> repurchaseRegularsRepositoryProvider) {
    this.repurchaseRegularsRepositoryProvider = repurchaseRegularsRepositoryProvider;
  }

  public static MembersInjector<RepurchaseRegularsApplicationComponent> create(
      Provider<RepurchaseRegularsRepository> repurchaseRegularsRepositoryProvider) {
    return new RepurchaseRegularsApplicationComponent_MembersInjector(repurchaseRegularsRepositoryProvider);
  }

  @Override
  public void injectMembers(RepurchaseRegularsApplicationComponent instance) {
    injectRepurchaseRegularsRepository(instance, repurchaseRegularsRepositoryProvider.get());
  }

  /**
   * Writes the field by plain assignment with no null check, and a repeated call overwrites the
   * previous value. The field must be visible from this package for the assignment to compile.
   */
  @InjectedFieldSignature("com.taltelin.mobile.regulars.dagger.RepurchaseRegularsApplicationComponent.repurchaseRegularsRepository")
  public static void injectRepurchaseRegularsRepository(
      RepurchaseRegularsApplicationComponent instance,
      RepurchaseRegularsRepository repurchaseRegularsRepository) {
    instance.repurchaseRegularsRepository = repurchaseRegularsRepository;
  }
}
