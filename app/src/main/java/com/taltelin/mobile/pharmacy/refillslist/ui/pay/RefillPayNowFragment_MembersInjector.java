/*
 * Populates three fields of a RefillPayNowFragment: the Android injector held by its
 * AbstractFragment base, the pay-now presenter and the pharmacy user repository. injectMembers
 * asks each provider once and hands the value to a static setter. Those setters can also be called
 * on their own to set a single field.
 */
package com.taltelin.mobile.pharmacy.refillslist.ui.pay;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserRepo;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class RefillPayNowFragment_MembersInjector implements MembersInjector<RefillPayNowFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<RefillPayNowContract.Presenter> presenterProvider;

  private final Provider<PharmacyUserRepo> pharmacyUserRepoProvider;

  public RefillPayNowFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<RefillPayNowContract.Presenter> presenterProvider,
      Provider<PharmacyUserRepo> pharmacyUserRepoProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.presenterProvider = presenterProvider;
    this.pharmacyUserRepoProvider = pharmacyUserRepoProvider;
  }

  public static MembersInjector<RefillPayNowFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<RefillPayNowContract.Presenter> presenterProvider,
      Provider<PharmacyUserRepo> pharmacyUserRepoProvider) {
    return new RefillPayNowFragment_MembersInjector(androidInjectorProvider, presenterProvider, pharmacyUserRepoProvider);
  }

  @Override
  public void injectMembers(RefillPayNowFragment instance) {
    // The order is base-class injector, then presenter, then repository. No setter reads another
    // field, so no later value depends on an earlier one.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectPharmacyUserRepo(instance, pharmacyUserRepoProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.pharmacy.refillslist.ui.pay.RefillPayNowFragment.presenter")
  public static void injectPresenter(RefillPayNowFragment instance,
      RefillPayNowContract.Presenter presenter) {
    // Assigns the contract-typed presenter, so the fragment reaches it only through
    // RefillPayNowContract.Presenter.
    instance.presenter = presenter;
  }

  @InjectedFieldSignature("com.taltelin.mobile.pharmacy.refillslist.ui.pay.RefillPayNowFragment.pharmacyUserRepo")
  public static void injectPharmacyUserRepo(RefillPayNowFragment instance,
      PharmacyUserRepo pharmacyUserRepo) {
    // The repository is stored on the fragment itself, so the fragment can reach pharmacy user
    // data without going through the presenter.
    instance.pharmacyUserRepo = pharmacyUserRepo;
  }
}
