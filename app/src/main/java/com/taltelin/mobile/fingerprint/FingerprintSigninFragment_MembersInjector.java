/*
 * Fills the injectable fields of FingerprintSigninFragment from two stored providers. Each
 * injectMembers call pulls one value from each provider. It first sets the dispatching Android
 * injector through the dialog-fragment base class's injector, then assigns the sign-in presenter
 * directly to the fragment's presenter field.
 */
package com.taltelin.mobile.fingerprint;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatDialogFragment_MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class FingerprintSigninFragment_MembersInjector implements MembersInjector<FingerprintSigninFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<FingerprintSigninContract.Presenter> presenterProvider;

  public FingerprintSigninFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<FingerprintSigninContract.Presenter> presenterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<FingerprintSigninFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<FingerprintSigninContract.Presenter> presenterProvider) {
    return new FingerprintSigninFragment_MembersInjector(androidInjectorProvider, presenterProvider);
  }

  @Override
  public void injectMembers(FingerprintSigninFragment instance) {
    // The base class's field is set before the subclass field, which keeps Dagger's
    // superclass-first order of member injection.
    DaggerAppCompatDialogFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.fingerprint.FingerprintSigninFragment.presenter")
  public static void injectPresenter(FingerprintSigninFragment instance,
      FingerprintSigninContract.Presenter presenter) {
    // The field is written directly, so presenter has to stay non-private and visible within this
    // package.
    instance.presenter = presenter;
  }
}
