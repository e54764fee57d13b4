/*
 * Sets the injected fields of a DiscoverOurProductsFragment from four providers given at
 * construction, including the Android injector field it inherits from AbstractFragment. Each
 * injectMembers call asks every provider for a value and assigns it. Whether the fragment gets a
 * shared object or a new one depends on how each binding is scoped. The static inject methods each
 * write one field directly, so those fragment fields cannot be private. injectMembers calls them
 * in a fixed order, with the inherited field first.
 */
package com.taltelin.mobile.home.carousels;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;
import com.taltelin.mobile.modality.data.UserModalityManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Holds providers rather than values, so nothing is resolved until a fragment is actually
 * injected.
 */
public final class DiscoverOurProductsFragment_MembersInjector implements MembersInjector<DiscoverOurProductsFragment> {
  /**
   * Supplies the field declared on AbstractFragment, which is assigned through that class's own
   * injector rather than here.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  public DiscoverOurProductsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<UserModalityManager> userModalityManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
  }

  /**
   * Returns the injector typed as the MembersInjector interface, and otherwise behaves exactly
   * like the constructor.
   */
  public static MembersInjector<DiscoverOurProductsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<UserModalityManager> userModalityManagerProvider) {
    return new DiscoverOurProductsFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, configurationComponentProvider, userModalityManagerProvider);
  }

  @Override
  public void injectMembers(DiscoverOurProductsFragment instance) {
    // Neither the providers nor their results are checked for null, so a null result is stored as
    // is. If a get call throws, the fields after it stay unset.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectConfigurationComponent(instance, configurationComponentProvider.get());
    injectUserModalityManager(instance, userModalityManagerProvider.get());
  }

  /**
   * Assigns the field directly, so DiscoverOurProductsFragment must keep viewModelFactory
   * non-private; the same holds for the two setters below.
   */
  @InjectedFieldSignature("com.taltelin.mobile.home.carousels.DiscoverOurProductsFragment.viewModelFactory")
  public static void injectViewModelFactory(DiscoverOurProductsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.carousels.DiscoverOurProductsFragment.configurationComponent")
  public static void injectConfigurationComponent(DiscoverOurProductsFragment instance,
      ConfigurationComponent configurationComponent) {
    instance.configurationComponent = configurationComponent;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.carousels.DiscoverOurProductsFragment.userModalityManager")
  public static void injectUserModalityManager(DiscoverOurProductsFragment instance,
      UserModalityManager userModalityManager) {
    instance.userModalityManager = userModalityManager;
  }
}
