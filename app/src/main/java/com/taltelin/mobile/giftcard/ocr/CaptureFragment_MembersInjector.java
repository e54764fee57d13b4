/*
 * Fills the injected fields of a CaptureFragment from two Dagger providers. Building this
 * injector, directly or through create, only stores the providers, and nothing is requested from
 * them until injectMembers runs. That method takes one value from each provider per call. It
 * assigns the base-class android injector before the presenter field.
 */
package com.taltelin.mobile.giftcard.ocr;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@SuppressWarnings({
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CaptureFragment_MembersInjector implements MembersInjector<CaptureFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<CaptureContract.Presenter> presenterProvider;

  public CaptureFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<CaptureContract.Presenter> presenterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CaptureFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<CaptureContract.Presenter> presenterProvider) {
    return new CaptureFragment_MembersInjector(androidInjectorProvider, presenterProvider);
  }

  @Override
  public void injectMembers(CaptureFragment instance) {
    // The android injector field belongs to the base fragment class, so its assignment is handed
    // to AbstractFragment_MembersInjector instead of being done here.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.giftcard.ocr.CaptureFragment.presenter")
  public static void injectPresenter(CaptureFragment instance,
      CaptureContract.Presenter presenter) {
    // Plain assignment with no null check, and it replaces any presenter already set. The field
    // must stay visible from this class for this to compile.
    instance.presenter = presenter;
  }
}
