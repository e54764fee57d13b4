/*
 * Fills the injectable fields of a SavingsCenterFragment when the framework hands it over for
 * injection. injectMembers pulls one value from each of its four providers and writes them in a
 * fixed order: the inherited Android injector first, then the view model factory, the
 * SavingsCenterShipUtil and the FeatureOnboarding fields. Each static inject method sets a single
 * field directly, so one dependency can also be set without building this class.
 */
package com.taltelin.mobile.savings.landing.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.coupon.onboarding.FeatureOnboarding;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;
import com.taltelin.mobile.savings.landing.service.SavingsCenterShipUtil;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class SavingsCenterFragment_MembersInjector implements MembersInjector<SavingsCenterFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<SavingsCenterShipUtil> savingsCenterShipUtilProvider;

  private final Provider<FeatureOnboarding> featureOnboardingProvider;

  public SavingsCenterFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SavingsCenterShipUtil> savingsCenterShipUtilProvider,
      Provider<FeatureOnboarding> featureOnboardingProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.savingsCenterShipUtilProvider = savingsCenterShipUtilProvider;
    this.featureOnboardingProvider = featureOnboardingProvider;
  }

  /**
   * Only stores the providers; no dependency is resolved until injectMembers runs.
   */
  public static MembersInjector<SavingsCenterFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SavingsCenterShipUtil> savingsCenterShipUtilProvider,
      Provider<FeatureOnboarding> featureOnboardingProvider) {
    return new SavingsCenterFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, savingsCenterShipUtilProvider, featureOnboardingProvider);
  }

  @Override
  public void injectMembers(SavingsCenterFragment instance) {
    // The inherited field is set through the parent type's own injector before this fragment's
    // fields; dropping this call would leave that inherited field unset.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectSavingsCenterShipUtil(instance, savingsCenterShipUtilProvider.get());
    injectFeatureOnboarding(instance, featureOnboardingProvider.get());
  }

  /**
   * The annotation names the exact field this writes; since the assignment reaches it directly,
   * the field must stay non-private and keep this name in SavingsCenterFragment.
   */
  @InjectedFieldSignature("com.taltelin.mobile.savings.landing.view.SavingsCenterFragment.viewModelFactory")
  public static void injectViewModelFactory(SavingsCenterFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.taltelin.mobile.savings.landing.view.SavingsCenterFragment.savingsCenterShipUtil")
  public static void injectSavingsCenterShipUtil(SavingsCenterFragment instance,
      SavingsCenterShipUtil savingsCenterShipUtil) {
    instance.savingsCenterShipUtil = savingsCenterShipUtil;
  }

  @InjectedFieldSignature("com.taltelin.mobile.savings.landing.view.SavingsCenterFragment.featureOnboarding")
  public static void injectFeatureOnboarding(SavingsCenterFragment instance,
      FeatureOnboarding featureOnboarding) {
    instance.featureOnboarding = featureOnboarding;
  }
}
