/*
 * Fills the presenter field of a NuroDeliveryModalDialogFragment. injectMembers asks the stored
 * Provider for a presenter on each call, and injectPresenter assigns it straight to the
 * package-visible field.
 */
package com.taltelin.mobile.onboarding.nuro;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class NuroDeliveryModalDialogFragment_MembersInjector implements MembersInjector<NuroDeliveryModalDialogFragment> {
  private final Provider<NuroDeliveryModalContract.Presenter> presenterProvider;

  public NuroDeliveryModalDialogFragment_MembersInjector(
      Provider<NuroDeliveryModalContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<NuroDeliveryModalDialogFragment> create(
      Provider<NuroDeliveryModalContract.Presenter> presenterProvider) {
    return new NuroDeliveryModalDialogFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(NuroDeliveryModalDialogFragment instance) {
    // Must run before the fragment's onViewCreated, which attaches the view to this presenter.
    injectPresenter(instance, presenterProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.onboarding.nuro.NuroDeliveryModalDialogFragment.presenter")
  public static void injectPresenter(NuroDeliveryModalDialogFragment instance,
      NuroDeliveryModalContract.Presenter presenter) {
    // Direct assignment with no null check.
    instance.presenter = presenter;
  }
}
