/*
 * Injects the fields of a FeatureOnboardingFragment. injectMembers first sets the android injector
 * that the fragment inherits from AbstractFragment, by delegating to that class's members
 * injector, and then sets featureOnboarding. Both values are taken from their providers on each
 * injectMembers call, so the fragment receives whatever instance the FeatureOnboarding binding's
 * scope yields.
 */
package com.taltelin.mobile.coupon.onboarding.view;

import com.taltelin.mobile.coupon.onboarding.FeatureOnboarding;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class FeatureOnboardingFragment_MembersInjector implements MembersInjector<FeatureOnboardingFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<FeatureOnboarding> featureOnboardingProvider;

  public FeatureOnboardingFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<FeatureOnboarding> featureOnboardingProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.featureOnboardingProvider = featureOnboardingProvider;
  }

  public static MembersInjector<FeatureOnboardingFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<FeatureOnboarding> featureOnboardingProvider) {
    return new FeatureOnboardingFragment_MembersInjector(androidInjectorProvider, featureOnboardingProvider);
  }

  @Override
  public void injectMembers(FeatureOnboardingFragment instance) {
    // The superclass field is set before the subclass field, which matches Dagger's order of
    // injecting supertypes first.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectFeatureOnboarding(instance, featureOnboardingProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.coupon.onboarding.view.FeatureOnboardingFragment.featureOnboarding")
  public static void injectFeatureOnboarding(FeatureOnboardingFragment instance,
      FeatureOnboarding featureOnboarding) {
    // Direct assignment needs the field to be visible from this package, so the field cannot be
    // private.
    instance.featureOnboarding = featureOnboarding;
  }
}
