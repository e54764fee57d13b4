/*
 * Performs field injection for a VendorInboxFragment. On every injectMembers call it takes one
 * value from each of its two providers. The android injector goes into the field inherited from
 * AbstractFragment, via that class's injector helper, and the view-model factory goes into the
 * fragment's own vmFactory.
 */
package com.taltelin.mobile.vendorinbox.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class VendorInboxFragment_MembersInjector implements MembersInjector<VendorInboxFragment> {
  /**
   * Read only inside injectMembers, so a provider that returns new objects gives each injected
   * fragment its own injector instance.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> vmFactoryProvider;

  public VendorInboxFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> vmFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.vmFactoryProvider = vmFactoryProvider;
  }

  public static MembersInjector<VendorInboxFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> vmFactoryProvider) {
    return new VendorInboxFragment_MembersInjector(androidInjectorProvider, vmFactoryProvider);
  }

  @Override
  public void injectMembers(VendorInboxFragment instance) {
    // Superclass field first, through AbstractFragment_MembersInjector, so the inherited injector
    // is in place before the subclass field is written.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectVmFactory(instance, vmFactoryProvider.get());
  }

  /**
   * Writes vmFactory directly with no null check, so a null factory reaches the fragment
   * unchanged; the annotation names the exact field this method targets.
   */
  @InjectedFieldSignature("com.taltelin.mobile.vendorinbox.ui.VendorInboxFragment.vmFactory")
  public static void injectVmFactory(VendorInboxFragment instance,
      ViewModelProvider.Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }
}
