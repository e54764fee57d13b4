/*
 * Fills the injectable fields of an existing SplitWindowCaptureActivity from six providers.
 * injectMembers sets the Android injector through the parent activity's injector first, then
 * writes the five fields the activity declares itself. Each of those fields has its own static
 * method, which can also be used alone. Providers are resolved once per injectMembers call, and
 * the values are assigned straight to the fields, so those fields cannot be private.
 */
package com.taltelin.mobile.scan;

import com.taltelin.mobile.commons.ProductRepository;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity_MembersInjector;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class SplitWindowCaptureActivity_MembersInjector implements MembersInjector<SplitWindowCaptureActivity> {
  /**
   * This provider is used only for the field on the parent activity class; its value is handed to
   * AbstractFragmentActivity_MembersInjector.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<TaltelinUserManagerComponent> taltelinUserManagerComponentProvider;

  private final Provider<TaltelinContext> taltelinContextProvider;

  public SplitWindowCaptureActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<TaltelinUserManagerComponent> taltelinUserManagerComponentProvider,
      Provider<TaltelinContext> taltelinContextProvider) {
    // The providers are kept unresolved and unchecked, so a null provider surfaces as a
    // NullPointerException at injection time rather than here.
    this.androidInjectorProvider = androidInjectorProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.taltelinUserManagerComponentProvider = taltelinUserManagerComponentProvider;
    this.taltelinContextProvider = taltelinContextProvider;
  }

  public static MembersInjector<SplitWindowCaptureActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<TaltelinUserManagerComponent> taltelinUserManagerComponentProvider,
      Provider<TaltelinContext> taltelinContextProvider) {
    // Returns the interface type, so callers see only MembersInjector<SplitWindowCaptureActivity>
    // and not the concrete class.
    return new SplitWindowCaptureActivity_MembersInjector(androidInjectorProvider, userModalityManagerProvider, configurationComponentProvider, productRepositoryProvider, taltelinUserManagerComponentProvider, taltelinContextProvider);
  }

  /**
   * Repeating the call on the same activity resolves every provider again and replaces all six
   * fields, including the inherited one.
   */
  @Override
  public void injectMembers(SplitWindowCaptureActivity instance) {
    // The parent-class field goes first, so the superclass dependency is set before the activity's
    // own fields. The five assignments that follow are independent of each other.
    AbstractFragmentActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectUserModalityManager(instance, userModalityManagerProvider.get());
    injectConfigurationComponent(instance, configurationComponentProvider.get());
    injectProductRepository(instance, productRepositoryProvider.get());
    injectTaltelinUserManagerComponent(instance, taltelinUserManagerComponentProvider.get());
    injectTaltelinContext(instance, taltelinContextProvider.get());
  }

  /**
   * Each setter writes one field directly, so that field must be reachable from this package.
   */
  @InjectedFieldSignature("com.taltelin.mobile.scan.SplitWindowCaptureActivity.userModalityManager")
  public static void injectUserModalityManager(SplitWindowCaptureActivity instance,
      UserModalityManager userModalityManager) {
    instance.userModalityManager = userModalityManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.scan.SplitWindowCaptureActivity.configurationComponent")
  public static void injectConfigurationComponent(SplitWindowCaptureActivity instance,
      ConfigurationComponent configurationComponent) {
    instance.configurationComponent = configurationComponent;
  }

  @InjectedFieldSignature("com.taltelin.mobile.scan.SplitWindowCaptureActivity.productRepository")
  public static void injectProductRepository(SplitWindowCaptureActivity instance,
      ProductRepository productRepository) {
    instance.productRepository = productRepository;
  }

  /**
   * The annotation's string must match the field assigned below character for character, since it
   * names that field by its fully qualified name.
   */
  @InjectedFieldSignature("com.taltelin.mobile.scan.SplitWindowCaptureActivity.taltelinUserManagerComponent")
  public static void injectTaltelinUserManagerComponent(SplitWindowCaptureActivity instance,
      TaltelinUserManagerComponent taltelinUserManagerComponent) {
    instance.taltelinUserManagerComponent = taltelinUserManagerComponent;
  }

  @InjectedFieldSignature("com.taltelin.mobile.scan.SplitWindowCaptureActivity.taltelinContext")
  public static void injectTaltelinContext(SplitWindowCaptureActivity instance,
      TaltelinContext taltelinContext) {
    // Any value passed in, null included, replaces the field's current contents without a check.
    instance.taltelinContext = taltelinContext;
  }
}
