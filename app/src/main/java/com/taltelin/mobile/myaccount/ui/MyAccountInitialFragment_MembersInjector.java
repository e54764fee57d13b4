/*
 * Wires six dependencies into a MyAccountInitialFragment under Dagger's MembersInjector contract.
 * The constructor or the create factory captures six providers, which are not read until
 * injectMembers calls get on each in turn. The Android injector goes to
 * AbstractFragment_MembersInjector for the inherited field. The other five go through the static
 * setters below, one per field of the fragment. Each setter is public and static, so code holding
 * a ready value can fill one field without a provider.
 */
package com.taltelin.mobile.myaccount.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.fingerprint.FingerprintSigninManager;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;
import com.taltelin.mobile.home.clicklist.ClickListManager;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class MyAccountInitialFragment_MembersInjector implements MembersInjector<MyAccountInitialFragment> {
  /**
   * Providers are held rather than values, so nothing is obtained until injectMembers asks for it.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ClickListManager> clickListManagerProvider;

  private final Provider<FingerprintSigninManager> fingerprintSigninManagerProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<TaltelinUserManagerComponent> taltelinUserManagerComponentProvider;

  /**
   * The constructor only stores references and does not check them for null, so a null provider
   * fails later, inside injectMembers.
   */
  public MyAccountInitialFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ClickListManager> clickListManagerProvider,
      Provider<FingerprintSigninManager> fingerprintSigninManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<TaltelinUserManagerComponent> taltelinUserManagerComponentProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.clickListManagerProvider = clickListManagerProvider;
    this.fingerprintSigninManagerProvider = fingerprintSigninManagerProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.taltelinUserManagerComponentProvider = taltelinUserManagerComponentProvider;
  }

  /**
   * The parameters are positional but each has a distinct Provider type, so passing them in the
   * wrong order is a type error rather than a silent swap.
   */
  public static MembersInjector<MyAccountInitialFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ClickListManager> clickListManagerProvider,
      Provider<FingerprintSigninManager> fingerprintSigninManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<TaltelinUserManagerComponent> taltelinUserManagerComponentProvider) {
    return new MyAccountInitialFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, clickListManagerProvider, fingerprintSigninManagerProvider, configurationComponentProvider, taltelinUserManagerComponentProvider);
  }

  @Override
  public void injectMembers(MyAccountInitialFragment instance) {
    // Fields are filled base class first, then in declaration order. A provider that throws leaves
    // every later field unset, including taltelinUserManagerComponent.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectClickListManager(instance, clickListManagerProvider.get());
    injectFingerprintSigninManager(instance, fingerprintSigninManagerProvider.get());
    injectConfigurationComponent(instance, configurationComponentProvider.get());
    injectTaltelinUserManagerComponent(instance, taltelinUserManagerComponentProvider.get());
  }

  /**
   * Each setter below assigns the one fragment field named in its annotation. Those fields must
   * not be private, since this class writes them from outside.
   */
  @InjectedFieldSignature("com.taltelin.mobile.myaccount.ui.MyAccountInitialFragment.viewModelFactory")
  public static void injectViewModelFactory(MyAccountInitialFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Stores the reference as given, so the fragment and any other holder share the same object.
   */
  @InjectedFieldSignature("com.taltelin.mobile.myaccount.ui.MyAccountInitialFragment.clickListManager")
  public static void injectClickListManager(MyAccountInitialFragment instance,
      ClickListManager clickListManager) {
    instance.clickListManager = clickListManager;
  }

  /**
   * The fragment receives a FingerprintSigninManager instance from its provider, while
   * FingerPrintSettingsFragment uses only that class's static methods.
   */
  @InjectedFieldSignature("com.taltelin.mobile.myaccount.ui.MyAccountInitialFragment.fingerprintSigninManager")
  public static void injectFingerprintSigninManager(MyAccountInitialFragment instance,
      FingerprintSigninManager fingerprintSigninManager) {
    instance.fingerprintSigninManager = fingerprintSigninManager;
  }

  /**
   * This configurationComponent is a separate field from MyAccountActivity's configComponent and
   * is filled by its own provider.
   */
  @InjectedFieldSignature("com.taltelin.mobile.myaccount.ui.MyAccountInitialFragment.configurationComponent")
  public static void injectConfigurationComponent(MyAccountInitialFragment instance,
      ConfigurationComponent configurationComponent) {
    instance.configurationComponent = configurationComponent;
  }

  @InjectedFieldSignature("com.taltelin.mobile.myaccount.ui.MyAccountInitialFragment.taltelinUserManagerComponent")
  public static void injectTaltelinUserManagerComponent(MyAccountInitialFragment instance,
      TaltelinUserManagerComponent taltelinUserManagerComponent) {
    instance.taltelinUserManagerComponent = taltelinUserManagerComponent;
  }
}
