/*
 * Fills four injectable members of a HomeScreenFragment for Dagger. create stores four providers.
 * injectMembers resolves each provider in turn and passes the value to a setter: the Android
 * injector goes through AbstractFragment_MembersInjector, and the other three are written straight
 * into the fragment's fields. The static setters can also be called one at a time, so a caller can
 * set a single field without using the providers.
 */
package com.taltelin.mobile.home.views;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;
import com.taltelin.mobile.modality.data.UserModalityManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class HomeScreenFragment_MembersInjector implements MembersInjector<HomeScreenFragment> {
  /**
   * Resolved only inside injectMembers, so a fragment injected twice triggers a second round of
   * get() calls.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public HomeScreenFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<HomeScreenFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new HomeScreenFragment_MembersInjector(androidInjectorProvider, configurationComponentProvider, userModalityManagerProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(HomeScreenFragment instance) {
    // Order runs from the inherited member to the fragment's own fields: Android injector,
    // configuration component, user modality manager, then view-model factory. A provider that
    // throws partway leaves the later fields unset.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectConfigurationComponent(instance, configurationComponentProvider.get());
    injectUserModalityManager(instance, userModalityManagerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * The annotation records the fully qualified field that this setter writes.
   */
  @InjectedFieldSignature("com.taltelin.mobile.home.views.HomeScreenFragment.configurationComponent")
  public static void injectConfigurationComponent(HomeScreenFragment instance,
      ConfigurationComponent configurationComponent) {
    instance.configurationComponent = configurationComponent;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.views.HomeScreenFragment.userModalityManager")
  public static void injectUserModalityManager(HomeScreenFragment instance,
      UserModalityManager userModalityManager) {
    instance.userModalityManager = userModalityManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.views.HomeScreenFragment.viewModelFactory")
  public static void injectViewModelFactory(HomeScreenFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // These direct field writes only compile because the fragment's fields are visible from this
    // package, so those fields cannot be made private.
    instance.viewModelFactory = viewModelFactory;
  }
}
