/*
 * Fills the injectable fields of a VendorInboxActivity from two providers. Each injectMembers call
 * reads both providers afresh. It sets the inherited android injector field through the superclass
 * helper first, then this class's own vmFactory field.
 */
package com.taltelin.mobile.vendorinbox.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragmentActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class VendorInboxActivity_MembersInjector implements MembersInjector<VendorInboxActivity> {
  /**
   * Supplies the DispatchingAndroidInjector that the AbstractFragmentActivity part of the activity
   * stores.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> vmFactoryProvider;

  public VendorInboxActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> vmFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.vmFactoryProvider = vmFactoryProvider;
  }

  public static MembersInjector<VendorInboxActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> vmFactoryProvider) {
    return new VendorInboxActivity_MembersInjector(androidInjectorProvider, vmFactoryProvider);
  }

  @Override
  public void injectMembers(VendorInboxActivity instance) {
    // The inherited field is set by AbstractFragmentActivity_MembersInjector's static helper, so
    // this class never touches the superclass field itself.
    AbstractFragmentActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectVmFactory(instance, vmFactoryProvider.get());
  }

  /**
   * Static so a caller can set vmFactory without building an injector. The value, null included,
   * is assigned as given. The field must stay visible to this package for the direct assignment to
   * compile.
   */
  @InjectedFieldSignature("com.taltelin.mobile.vendorinbox.ui.VendorInboxActivity.vmFactory")
  public static void injectVmFactory(VendorInboxActivity instance,
      ViewModelProvider.Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }
}
