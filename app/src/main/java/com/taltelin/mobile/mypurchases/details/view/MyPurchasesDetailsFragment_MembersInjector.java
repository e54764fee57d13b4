/*
 * Injects the four fields of a MyPurchasesDetailsFragment. The constructor stores one provider per
 * dependency. injectMembers then reads each provider once and passes the dispatching Android
 * injector to the shared AbstractFragment helper. After that it sets the user modality manager,
 * the ViewModel factory and the configuration component, in that order, through the static
 * setters. Each static setter writes one field directly and can also be called on its own.
 */
package com.taltelin.mobile.mypurchases.details.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;
import com.taltelin.mobile.modality.data.UserModalityManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class MyPurchasesDetailsFragment_MembersInjector implements MembersInjector<MyPurchasesDetailsFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Source of the UserModalityManager, which this fragment receives in addition to the kinds of
   * dependencies the orders fragment gets.
   */
  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  public MyPurchasesDetailsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ConfigurationComponent> configurationComponentProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.configurationComponentProvider = configurationComponentProvider;
  }

  /**
   * Same as the constructor, and the providers are held but not invoked, so building this injector
   * creates no dependencies.
   */
  public static MembersInjector<MyPurchasesDetailsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ConfigurationComponent> configurationComponentProvider) {
    return new MyPurchasesDetailsFragment_MembersInjector(androidInjectorProvider, userModalityManagerProvider, viewModelFactoryProvider, configurationComponentProvider);
  }

  @Override
  public void injectMembers(MyPurchasesDetailsFragment instance) {
    // The inherited Android injector field is set before the fragment's own fields.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectUserModalityManager(instance, userModalityManagerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectConfigurationComponent(instance, configurationComponentProvider.get());
  }

  /**
   * Direct assignment means the field must remain accessible from this package, and the
   * annotation's string names the exact field written.
   */
  @InjectedFieldSignature("com.taltelin.mobile.mypurchases.details.view.MyPurchasesDetailsFragment.userModalityManager")
  public static void injectUserModalityManager(MyPurchasesDetailsFragment instance,
      UserModalityManager userModalityManager) {
    instance.userModalityManager = userModalityManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.mypurchases.details.view.MyPurchasesDetailsFragment.viewModelFactory")
  public static void injectViewModelFactory(MyPurchasesDetailsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Set last. The field here is named configurationComponent, not config as in the orders
   * fragment, and the annotation string follows that name.
   */
  @InjectedFieldSignature("com.taltelin.mobile.mypurchases.details.view.MyPurchasesDetailsFragment.configurationComponent")
  public static void injectConfigurationComponent(MyPurchasesDetailsFragment instance,
      ConfigurationComponent configurationComponent) {
    instance.configurationComponent = configurationComponent;
  }
}
