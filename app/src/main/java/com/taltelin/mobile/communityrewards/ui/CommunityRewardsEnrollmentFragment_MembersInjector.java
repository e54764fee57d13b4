/*
 * Fills the injected fields of CommunityRewardsEnrollmentFragment. injectMembers delegates the
 * inherited Android injector field to the base fragment's static helper, then sets the fragment's
 * viewModelFactory field. The two providers are captured at construction and queried on each
 * injection, so injecting the same fragment twice overwrites both fields with fresh provider
 * results.
 */
package com.taltelin.mobile.communityrewards.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * This class injects the dependencies of the CommunityRewardsEnrollment Fragment {@link CommunityRewardsEnrollmentFragment}
 */
public final class CommunityRewardsEnrollmentFragment_MembersInjector implements MembersInjector<CommunityRewardsEnrollmentFragment> {
  /**
   * Provides the dispatching injector written into the field declared by the base fragment class.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Provides the view-model factory that the fragment uses for its view models.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public CommunityRewardsEnrollmentFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<CommunityRewardsEnrollmentFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new CommunityRewardsEnrollmentFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(CommunityRewardsEnrollmentFragment instance) {
    // The base class field is set first, then the subclass field. This keeps the same order as the
    // class hierarchy.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.communityrewards.ui.CommunityRewardsEnrollmentFragment.viewModelFactory")
  public static void injectViewModelFactory(CommunityRewardsEnrollmentFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // This requires viewModelFactory to be accessible from this package. Making it private would
    // break the assignment.
    instance.viewModelFactory = viewModelFactory;
  }
}
