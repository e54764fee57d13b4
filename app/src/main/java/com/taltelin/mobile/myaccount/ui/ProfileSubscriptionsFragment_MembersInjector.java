/*
 * Injects three fields into a ProfileSubscriptionsFragment: the Android injector, a coupon
 * repository and a view-model factory. injectMembers takes one value from each stored provider and
 * applies them in a fixed order. The Android injector comes first, through
 * AbstractFragment_MembersInjector, followed by the fragment's own two fields through the static
 * inject methods below.
 */
package com.taltelin.mobile.myaccount.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.couponsreformation.repository.CouponRepository;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class ProfileSubscriptionsFragment_MembersInjector implements MembersInjector<ProfileSubscriptionsFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<CouponRepository> couponRepositoryProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public ProfileSubscriptionsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<CouponRepository> couponRepositoryProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.couponRepositoryProvider = couponRepositoryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ProfileSubscriptionsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<CouponRepository> couponRepositoryProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ProfileSubscriptionsFragment_MembersInjector(androidInjectorProvider, couponRepositoryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ProfileSubscriptionsFragment instance) {
    // Delegating keeps this class from touching that field directly. It runs first so the
    // base-class state exists before the fragment's own fields are filled. If any provider throws,
    // the fields after it stay unset.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectCouponRepository(instance, couponRepositoryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Each static inject method writes exactly one field and can be called alone with a ready value.
   * The annotation names the fully qualified field it targets.
   */
  @InjectedFieldSignature("com.taltelin.mobile.myaccount.ui.ProfileSubscriptionsFragment.couponRepository")
  public static void injectCouponRepository(ProfileSubscriptionsFragment instance,
      CouponRepository couponRepository) {
    instance.couponRepository = couponRepository;
  }

  /**
   * Plain assignment with no check, so a null factory is stored as null. A second call replaces
   * the earlier value.
   */
  @InjectedFieldSignature("com.taltelin.mobile.myaccount.ui.ProfileSubscriptionsFragment.viewModelFactory")
  public static void injectViewModelFactory(ProfileSubscriptionsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
