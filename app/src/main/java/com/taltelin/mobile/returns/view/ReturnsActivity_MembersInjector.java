/*
 * Fills the injectable fields of a ReturnsActivity, the same way the fragment's injector does. The
 * Android injector from its provider goes through the BaseActivity helper into the inherited
 * field. The ViewModelProvider.Factory from the second provider goes into the activity's own
 * viewModelFactory. Each injectMembers call reads both providers again, so the values depend on
 * how those providers are scoped.
 */
package com.taltelin.mobile.returns.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.ui.BaseActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class ReturnsActivity_MembersInjector implements MembersInjector<ReturnsActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public ReturnsActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ReturnsActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ReturnsActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ReturnsActivity instance) {
    // The superclass field is set first, then the ReturnsActivity field.
    BaseActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * The field is written from outside ReturnsActivity, so it must stay non-private. The annotation
   * names the field this method fills.
   */
  @InjectedFieldSignature("com.taltelin.mobile.returns.view.ReturnsActivity.viewModelFactory")
  public static void injectViewModelFactory(ReturnsActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
