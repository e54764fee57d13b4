/*
 * Supplies a MyAccountPushSettingFragment with its Android injector and ViewModelProvider.Factory
 * through Dagger's MembersInjector. injectMembers queries both stored providers at call time. It
 * hands the first to AbstractFragment_MembersInjector for the inherited field and the second to
 * injectViewModelFactory.
 */
package com.taltelin.mobile.myaccount.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class MyAccountPushSettingFragment_MembersInjector implements MembersInjector<MyAccountPushSettingFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * References are stored unchecked, so a null provider shows up only as a failure inside
   * injectMembers.
   */
  public MyAccountPushSettingFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<MyAccountPushSettingFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new MyAccountPushSettingFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MyAccountPushSettingFragment instance) {
    // The base-class field is set before the subclass field.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Targets the field named in the annotation by plain assignment, so that field must remain
   * accessible from this package.
   */
  @InjectedFieldSignature("com.taltelin.mobile.myaccount.ui.MyAccountPushSettingFragment.viewModelFactory")
  public static void injectViewModelFactory(MyAccountPushSettingFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
