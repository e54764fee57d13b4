/*
 * Injects a SignOutHomeScreenFragment. injectMembers sets the DispatchingAndroidInjector that the
 * fragment inherits from its base class by delegating to AbstractFragment_MembersInjector, then
 * assigns the UserModalityManager through injectUserModalityManager. The two Providers are
 * captured once in the constructor and queried on every injectMembers call.
 */
package com.taltelin.mobile.home.fragments;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;
import com.taltelin.mobile.modality.data.UserModalityManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class SignOutHomeScreenFragment_MembersInjector implements MembersInjector<SignOutHomeScreenFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  public SignOutHomeScreenFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserModalityManager> userModalityManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
  }

  public static MembersInjector<SignOutHomeScreenFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserModalityManager> userModalityManagerProvider) {
    return new SignOutHomeScreenFragment_MembersInjector(androidInjectorProvider, userModalityManagerProvider);
  }

  @Override
  public void injectMembers(SignOutHomeScreenFragment instance) {
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // Runs after the base-class injection, so once this line returns both injected fields of the
    // fragment have been assigned.
    injectUserModalityManager(instance, userModalityManagerProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.fragments.SignOutHomeScreenFragment.userModalityManager")
  public static void injectUserModalityManager(SignOutHomeScreenFragment instance,
      UserModalityManager userModalityManager) {
    // This is a plain field assignment from another class in the same package, so the
    // userModalityManager field must not be private or this line stops compiling.
    instance.userModalityManager = userModalityManager;
  }
}
