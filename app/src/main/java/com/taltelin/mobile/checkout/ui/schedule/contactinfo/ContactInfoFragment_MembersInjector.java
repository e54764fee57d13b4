/*
 * Injects the fields of a ContactInfoFragment for Dagger. injectMembers reads one value from each
 * provider and writes the inherited android injector through AbstractFragment_MembersInjector,
 * then the fragment's own viewModelFactory field. The providers are kept, not called, at
 * construction, so each injection resolves them anew.
 */
package com.taltelin.mobile.checkout.ui.schedule.contactinfo;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class ContactInfoFragment_MembersInjector implements MembersInjector<ContactInfoFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public ContactInfoFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ContactInfoFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ContactInfoFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ContactInfoFragment instance) {
    // The inherited field is set first, then the subclass field. Each provider's get() runs once
    // per injectMembers call.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.checkout.ui.schedule.contactinfo.ContactInfoFragment.viewModelFactory")
  public static void injectViewModelFactory(ContactInfoFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // This is a plain field assignment from another class, so viewModelFactory cannot be private.
    // The annotation records that field's fully qualified name.
    instance.viewModelFactory = viewModelFactory;
  }
}
