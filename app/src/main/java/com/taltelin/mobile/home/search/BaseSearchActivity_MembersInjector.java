/*
 * Fills the dependency fields of a BaseSearchActivity through Dagger's MembersInjector contract.
 * The constructor or the static create method stores ten javax.inject Providers without calling
 * any of them. Each call to injectMembers then calls get() on every provider once and writes the
 * results into the activity. The first four values go to fields inherited from base activity
 * types, through the static helpers of BaseActivity_MembersInjector and
 * BaseNavigationActivity_MembersInjector. The last six go to fields of BaseSearchActivity itself,
 * through this class's static inject methods.
 */
package com.taltelin.mobile.home.search;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinPreferencesManager;
import com.taltelin.mobile.instore.utils.InStoreComponentUtils;
import com.taltelin.mobile.toggle.Toggles;
import com.taltelin.mobile.ui.BaseActivity_MembersInjector;
import com.taltelin.mobile.ui.navigation.BaseNavigationActivity_MembersInjector;
import com.taltelin.mobile.ui.navigation.NavigationMenuAction;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;
import com.taltelin.mobile.util.BootstrapNotifier;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class BaseSearchActivity_MembersInjector implements MembersInjector<BaseSearchActivity> {
  /**
   * Supplies the DispatchingAndroidInjector that BaseActivity_MembersInjector sets, which is the
   * first assignment in injectMembers.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<BootstrapNotifier> bootstrapNotifierProvider;

  private final Provider<NavigationMenuAction> navigationMenuActionProvider;

  /**
   * Feeds the factory that BaseNavigationActivity_MembersInjector writes. It is a separate
   * provider from viewModelFactoryProvider2, so the two fields can receive differently bound
   * factories.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Toggles> togglesProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<InStoreComponentUtils> inStoreComponentUtilsProvider;

  private final Provider<TaltelinUserManagerComponent> userManagerComponentProvider;

  private final Provider<TaltelinPreferencesManager> preferencesManagerProvider;

  /**
   * Feeds BaseSearchActivity.viewModelFactory through injectViewModelFactory below, and is the
   * tenth constructor parameter.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider2;

  /**
   * Only stores the providers. Nothing is resolved here, so building the injector does no
   * dependency lookups, and a failing binding surfaces only inside injectMembers.
   */
  public BaseSearchActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BootstrapNotifier> bootstrapNotifierProvider,
      Provider<NavigationMenuAction> navigationMenuActionProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Toggles> togglesProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<InStoreComponentUtils> inStoreComponentUtilsProvider,
      Provider<TaltelinUserManagerComponent> userManagerComponentProvider,
      Provider<TaltelinPreferencesManager> preferencesManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider2) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.bootstrapNotifierProvider = bootstrapNotifierProvider;
    this.navigationMenuActionProvider = navigationMenuActionProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.togglesProvider = togglesProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.inStoreComponentUtilsProvider = inStoreComponentUtilsProvider;
    this.userManagerComponentProvider = userManagerComponentProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.viewModelFactoryProvider2 = viewModelFactoryProvider2;
  }

  /**
   * Passes its arguments through unchanged and in the same order. Two parameters share the type
   * Provider<ViewModelProvider.Factory>, so swapping them still compiles but sends each factory to
   * the other field.
   */
  public static MembersInjector<BaseSearchActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BootstrapNotifier> bootstrapNotifierProvider,
      Provider<NavigationMenuAction> navigationMenuActionProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Toggles> togglesProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<InStoreComponentUtils> inStoreComponentUtilsProvider,
      Provider<TaltelinUserManagerComponent> userManagerComponentProvider,
      Provider<TaltelinPreferencesManager> preferencesManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider2) {
    return new BaseSearchActivity_MembersInjector(androidInjectorProvider, bootstrapNotifierProvider, navigationMenuActionProvider, viewModelFactoryProvider, togglesProvider, configurationComponentProvider, inStoreComponentUtilsProvider, userManagerComponentProvider, preferencesManagerProvider, viewModelFactoryProvider2);
  }

  /**
   * Resolves every dependency again on each call, so two activities share an instance only if the
   * provider itself returns the same one. Inherited fields are written first and this class's
   * fields last. A provider that throws stops the sequence, leaving earlier fields set and later
   * ones unset. A null result is stored as null, because nothing here checks for it.
   */
  @Override
  public void injectMembers(BaseSearchActivity instance) {
    BaseActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseNavigationActivity_MembersInjector.injectBootstrapNotifier(instance, bootstrapNotifierProvider.get());
    BaseNavigationActivity_MembersInjector.injectNavigationMenuAction(instance, navigationMenuActionProvider.get());
    BaseNavigationActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectToggles(instance, togglesProvider.get());
    injectConfigurationComponent(instance, configurationComponentProvider.get());
    injectInStoreComponentUtils(instance, inStoreComponentUtilsProvider.get());
    injectUserManagerComponent(instance, userManagerComponentProvider.get());
    injectPreferencesManager(instance, preferencesManagerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider2.get());
  }

  /**
   * Writes the field directly, so BaseSearchActivity.toggles must be reachable from this package.
   * The annotation names the field that each such method sets. Because the method is static, an
   * injector for a subclass can call it, just as injectMembers calls the base class helpers.
   */
  @InjectedFieldSignature("com.taltelin.mobile.home.search.BaseSearchActivity.toggles")
  public static void injectToggles(BaseSearchActivity instance, Toggles toggles) {
    instance.toggles = toggles;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.search.BaseSearchActivity.configurationComponent")
  public static void injectConfigurationComponent(BaseSearchActivity instance,
      ConfigurationComponent configurationComponent) {
    instance.configurationComponent = configurationComponent;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.search.BaseSearchActivity.inStoreComponentUtils")
  public static void injectInStoreComponentUtils(BaseSearchActivity instance,
      InStoreComponentUtils inStoreComponentUtils) {
    instance.inStoreComponentUtils = inStoreComponentUtils;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.search.BaseSearchActivity.userManagerComponent")
  public static void injectUserManagerComponent(BaseSearchActivity instance,
      TaltelinUserManagerComponent userManagerComponent) {
    instance.userManagerComponent = userManagerComponent;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.search.BaseSearchActivity.preferencesManager")
  public static void injectPreferencesManager(BaseSearchActivity instance,
      TaltelinPreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }

  /**
   * Sets the activity's own viewModelFactory from the second factory provider, not from the one
   * passed to BaseNavigationActivity_MembersInjector.
   */
  @InjectedFieldSignature("com.taltelin.mobile.home.search.BaseSearchActivity.viewModelFactory")
  public static void injectViewModelFactory(BaseSearchActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
