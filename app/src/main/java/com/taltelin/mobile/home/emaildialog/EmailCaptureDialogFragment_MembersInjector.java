/*
 * Fills the injected field of an EmailCaptureDialogFragment. injectMembers pulls one
 * ViewModelProvider.Factory from the held Provider and hands it to the static
 * injectViewModelFactory, which writes it straight into the fragment. Nothing here sets
 * viewModelFactory until injectMembers runs, so the fragment must be injected before it reads that
 * field.
 */
package com.taltelin.mobile.home.emaildialog;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class EmailCaptureDialogFragment_MembersInjector implements MembersInjector<EmailCaptureDialogFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public EmailCaptureDialogFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<EmailCaptureDialogFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new EmailCaptureDialogFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(EmailCaptureDialogFragment instance) {
    // The provider is queried on every call, so each injected fragment receives whatever instance
    // the binding supplies at that moment.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.emaildialog.EmailCaptureDialogFragment.viewModelFactory")
  public static void injectViewModelFactory(EmailCaptureDialogFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
