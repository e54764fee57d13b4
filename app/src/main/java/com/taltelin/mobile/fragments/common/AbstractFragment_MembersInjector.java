/*
 * Fills the androidInjector field of an AbstractFragment. injectMembers pulls one
 * DispatchingAndroidInjector from the provider per call and hands it to the static
 * injectAndroidInjector, which assigns the package-private field directly.
 */
package com.taltelin.mobile.fragments.common;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class AbstractFragment_MembersInjector implements MembersInjector<AbstractFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public AbstractFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
  }

  public static MembersInjector<AbstractFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    return new AbstractFragment_MembersInjector(androidInjectorProvider);
  }

  @Override
  public void injectMembers(AbstractFragment instance) {
    injectAndroidInjector(instance, androidInjectorProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.fragments.common.AbstractFragment.androidInjector")
  public static void injectAndroidInjector(AbstractFragment instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    // If this never runs, for example when onAttach catches the IllegalArgumentException, the
    // fragment's androidInjector() uses the hosting activity's injector through requireActivity()
    // instead.
    instance.androidInjector = androidInjector;
  }
}
