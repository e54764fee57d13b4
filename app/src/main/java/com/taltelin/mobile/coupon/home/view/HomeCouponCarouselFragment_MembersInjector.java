/*
 * Fills the injectable fields of a HomeCouponCarouselFragment that already exists, because a
 * fragment is not built through a constructor that takes these values. injectMembers resolves
 * three providers and writes the results into the instance. First it sets the Android injector
 * field declared on the abstract fragment base, using that base class's own injector. Then it sets
 * the view-model factory and the push-onboarding display helper that this fragment declares. The
 * static inject methods can also be called alone to set just one field.
 */
package com.taltelin.mobile.coupon.home.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;
import com.taltelin.mobile.push.PushNotificationOnboardingDisplayHelper;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class HomeCouponCarouselFragment_MembersInjector implements MembersInjector<HomeCouponCarouselFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<PushNotificationOnboardingDisplayHelper> pushOnboardingDisplayHelperProvider;

  public HomeCouponCarouselFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<PushNotificationOnboardingDisplayHelper> pushOnboardingDisplayHelperProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.pushOnboardingDisplayHelperProvider = pushOnboardingDisplayHelperProvider;
  }

  public static MembersInjector<HomeCouponCarouselFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<PushNotificationOnboardingDisplayHelper> pushOnboardingDisplayHelperProvider) {
    return new HomeCouponCarouselFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, pushOnboardingDisplayHelperProvider);
  }

  @Override
  public void injectMembers(HomeCouponCarouselFragment instance) {
    // The inherited field is set first through AbstractFragment_MembersInjector, so base-class
    // fields are filled before this fragment's own fields.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectPushOnboardingDisplayHelper(instance, pushOnboardingDisplayHelperProvider.get());
  }

  /**
   * Writes the field directly, so viewModelFactory must stay non-private and keep this name. The
   * annotation records the exact field this method targets.
   */
  @InjectedFieldSignature("com.taltelin.mobile.coupon.home.view.HomeCouponCarouselFragment.viewModelFactory")
  public static void injectViewModelFactory(HomeCouponCarouselFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Uses the same direct write, so renaming pushOnboardingDisplayHelper or making it private
   * breaks this assignment.
   */
  @InjectedFieldSignature("com.taltelin.mobile.coupon.home.view.HomeCouponCarouselFragment.pushOnboardingDisplayHelper")
  public static void injectPushOnboardingDisplayHelper(HomeCouponCarouselFragment instance,
      PushNotificationOnboardingDisplayHelper pushOnboardingDisplayHelper) {
    instance.pushOnboardingDisplayHelper = pushOnboardingDisplayHelper;
  }
}
