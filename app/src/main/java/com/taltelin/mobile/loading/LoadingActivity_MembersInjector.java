/*
 * Sets the ten injectable fields of a LoadingActivity once the platform has created it. The
 * constructor or create stores one provider per field. injectMembers then resolves each provider
 * once, in a fixed order, and passes the value to a matching static inject method. The first value
 * goes into the Android injector field inherited from DaggerAppCompatActivity, through that
 * class's own injector. The other nine land on fields declared by LoadingActivity, which must
 * therefore be reachable from this package.
 */
package com.taltelin.mobile.loading;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.bootstrap.BootstrapServiceRepository;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.service.FakeHandler;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;
import com.taltelin.mobile.util.BootstrapNotifier;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class LoadingActivity_MembersInjector implements MembersInjector<LoadingActivity> {
  /**
   * Its value ends up in the superclass's injector field, set through
   * DaggerAppCompatActivity_MembersInjector rather than by a method of this class.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<BootstrapNotifier> bootstrapNotifierProvider;

  private final Provider<TaltelinUserManagerComponent> userManagerProvider;

  private final Provider<TaltelinBanner> bannerProvider;

  /**
   * Each field holds a Provider rather than a value, so a single injector can serve many activity
   * instances. Each instance gets whatever the provider returns at injection time.
   */
  private final Provider<CCPAUtil> ccpaUtilProvider;

  private final Provider<FakeHandler> fakeHandlerProvider;

  private final Provider<BootstrapServiceRepository> bootstrapRepositoryProvider;

  public LoadingActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<BootstrapNotifier> bootstrapNotifierProvider,
      Provider<TaltelinUserManagerComponent> userManagerProvider,
      Provider<TaltelinBanner> bannerProvider, Provider<CCPAUtil> ccpaUtilProvider,
      Provider<FakeHandler> fakeHandlerProvider,
      Provider<BootstrapServiceRepository> bootstrapRepositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.taltelinContextProvider = taltelinContextProvider;
    this.bootstrapNotifierProvider = bootstrapNotifierProvider;
    this.userManagerProvider = userManagerProvider;
    this.bannerProvider = bannerProvider;
    this.ccpaUtilProvider = ccpaUtilProvider;
    this.fakeHandlerProvider = fakeHandlerProvider;
    this.bootstrapRepositoryProvider = bootstrapRepositoryProvider;
  }

  /**
   * create builds the same injector as the constructor and returns it behind the MembersInjector
   * interface.
   */
  public static MembersInjector<LoadingActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<BootstrapNotifier> bootstrapNotifierProvider,
      Provider<TaltelinUserManagerComponent> userManagerProvider,
      Provider<TaltelinBanner> bannerProvider, Provider<CCPAUtil> ccpaUtilProvider,
      Provider<FakeHandler> fakeHandlerProvider,
      Provider<BootstrapServiceRepository> bootstrapRepositoryProvider) {
    return new LoadingActivity_MembersInjector(androidInjectorProvider, configurationComponentProvider, viewModelFactoryProvider, taltelinContextProvider, bootstrapNotifierProvider, userManagerProvider, bannerProvider, ccpaUtilProvider, fakeHandlerProvider, bootstrapRepositoryProvider);
  }

  @Override
  public void injectMembers(LoadingActivity instance) {
    // The inherited field is written first, then the activity's own fields follow in constructor
    // order. Each step writes a different field, so reordering the steps only changes the order in
    // which providers are resolved.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // Every get() here runs at injection time. If one throws, injection stops and the fields after
    // it, down to bootstrapRepository, stay at their defaults.
    injectConfigurationComponent(instance, configurationComponentProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectTaltelinContext(instance, taltelinContextProvider.get());
    injectBootstrapNotifier(instance, bootstrapNotifierProvider.get());
    injectUserManager(instance, userManagerProvider.get());
    injectBanner(instance, bannerProvider.get());
    injectCcpaUtil(instance, ccpaUtilProvider.get());
    injectFakeHandler(instance, fakeHandlerProvider.get());
    injectBootstrapRepository(instance, bootstrapRepositoryProvider.get());
  }

  /**
   * The annotation names, by qualified name, the field this method writes. Because it is public
   * and static, it can be called with any LoadingActivity and a ready value, without building the
   * injector.
   */
  @InjectedFieldSignature("com.taltelin.mobile.loading.LoadingActivity.configurationComponent")
  public static void injectConfigurationComponent(LoadingActivity instance,
      ConfigurationComponent configurationComponent) {
    instance.configurationComponent = configurationComponent;
  }

  @InjectedFieldSignature("com.taltelin.mobile.loading.LoadingActivity.viewModelFactory")
  public static void injectViewModelFactory(LoadingActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.taltelin.mobile.loading.LoadingActivity.taltelinContext")
  public static void injectTaltelinContext(LoadingActivity instance, TaltelinContext taltelinContext) {
    instance.taltelinContext = taltelinContext;
  }

  @InjectedFieldSignature("com.taltelin.mobile.loading.LoadingActivity.bootstrapNotifier")
  public static void injectBootstrapNotifier(LoadingActivity instance,
      BootstrapNotifier bootstrapNotifier) {
    instance.bootstrapNotifier = bootstrapNotifier;
  }

  @InjectedFieldSignature("com.taltelin.mobile.loading.LoadingActivity.userManager")
  public static void injectUserManager(LoadingActivity instance,
      TaltelinUserManagerComponent userManager) {
    instance.userManager = userManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.loading.LoadingActivity.banner")
  public static void injectBanner(LoadingActivity instance, TaltelinBanner banner) {
    instance.banner = banner;
  }

  @InjectedFieldSignature("com.taltelin.mobile.loading.LoadingActivity.ccpaUtil")
  public static void injectCcpaUtil(LoadingActivity instance, CCPAUtil ccpaUtil) {
    // No check is made on the value, so a null from the provider is stored as is.
    instance.ccpaUtil = ccpaUtil;
  }

  @InjectedFieldSignature("com.taltelin.mobile.loading.LoadingActivity.fakeHandler")
  public static void injectFakeHandler(LoadingActivity instance, FakeHandler fakeHandler) {
    instance.fakeHandler = fakeHandler;
  }

  @InjectedFieldSignature("com.taltelin.mobile.loading.LoadingActivity.bootstrapRepository")
  public static void injectBootstrapRepository(LoadingActivity instance,
      BootstrapServiceRepository bootstrapRepository) {
    // This is the last write in injectMembers, so once it runs all ten fields have been assigned.
    instance.bootstrapRepository = bootstrapRepository;
  }
}
