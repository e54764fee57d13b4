/*
 * Assigns the three @Inject fields of YellowTagPurgeIntentService, namely the context, repository
 * and configuration component, from the providers given at construction. injectMembers reads each
 * provider once and passes the value to a static setter that writes the service's package-private
 * field directly. All three must be set before onHandleWork, since the toggle check and both purge
 * paths use them.
 */
package com.taltelin.mobile.yellowtag.service;

import com.taltelin.mobile.commons.ProductRepository;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinContext;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Holds providers, not instances, so the values are resolved only when injectMembers is called.
 */
public final class YellowTagPurgeIntentService_MembersInjector implements MembersInjector<YellowTagPurgeIntentService> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  public YellowTagPurgeIntentService_MembersInjector(Provider<TaltelinContext> taltelinContextProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<ConfigurationComponent> configurationComponentProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.configurationComponentProvider = configurationComponentProvider;
  }

  /**
   * Static equivalent of the constructor, kept so callers need not use it directly.
   */
  public static MembersInjector<YellowTagPurgeIntentService> create(
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<ConfigurationComponent> configurationComponentProvider) {
    return new YellowTagPurgeIntentService_MembersInjector(
        taltelinContextProvider, productRepositoryProvider, configurationComponentProvider);
  }

  @Override
  public void injectMembers(YellowTagPurgeIntentService instance) {
    // Each call to injectMembers calls get() again. The scope of each provider's binding decides
    // whether the service receives a shared instance or a fresh one.
    injectTaltelinContext(instance, taltelinContextProvider.get());
    injectProductRepository(instance, productRepositoryProvider.get());
    injectConfigurationComponent(instance, configurationComponentProvider.get());
  }

  /**
   * The string names the exact field written below. It must stay in step with the field's name in
   * the service.
   */
  @InjectedFieldSignature("com.taltelin.mobile.yellowtag.service.YellowTagPurgeIntentService.taltelinContext")
  public static void injectTaltelinContext(YellowTagPurgeIntentService instance,
      TaltelinContext taltelinContext) {
    instance.taltelinContext = taltelinContext;
  }

  @InjectedFieldSignature("com.taltelin.mobile.yellowtag.service.YellowTagPurgeIntentService.productRepository")
  public static void injectProductRepository(YellowTagPurgeIntentService instance,
      ProductRepository productRepository) {
    instance.productRepository = productRepository;
  }

  @InjectedFieldSignature("com.taltelin.mobile.yellowtag.service.YellowTagPurgeIntentService.configurationComponent")
  public static void injectConfigurationComponent(YellowTagPurgeIntentService instance,
      ConfigurationComponent configurationComponent) {
    instance.configurationComponent = configurationComponent;
  }
}
