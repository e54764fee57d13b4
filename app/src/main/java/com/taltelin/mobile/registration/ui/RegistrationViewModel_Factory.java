/*
 * Creates RegistrationViewModel instances from fifteen providers covering the app context, the
 * Android Context, banner, preferences, user manager, configuration, registration, customer
 * profile, loyalty, user, accounts, OAuth, modality, analytics and Firebase dependencies. The
 * constructor and create only store these providers. get() resolves every provider once and passes
 * the values, in constructor order, to newInstance, which calls the view model constructor. Each
 * get() therefore builds a new view model from whatever instances the providers return at that
 * moment; any sharing of those instances is decided by the providers.
 */
package com.taltelin.mobile.registration.ui;

import android.content.Context;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.context.TaltelinPreferencesManager;
import com.taltelin.mobile.customerprofile.service.CustomerProfileService;
import com.taltelin.mobile.firebase.FirebaseProvider;
import com.taltelin.mobile.loyalty.service.LoyaltyRepository;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.myaccount.service.AccountsService;
import com.taltelin.mobile.oauth.service.OAuthService;
import com.taltelin.mobile.registration.service.RegistrationService;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;
import com.taltelin.mobile.user.service.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegistrationViewModel_Factory implements Factory<RegistrationViewModel> {
  /**
   * Holding providers instead of values means creating this factory resolves nothing. Dependencies
   * are looked up only inside get().
   */
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<Context> contextProvider;

  private final Provider<TaltelinBanner> taltelinBannerProvider;

  private final Provider<TaltelinPreferencesManager> taltelinPreferencesManagerProvider;

  /**
   * Supplies the user manager component that becomes the view model's fifth constructor argument.
   */
  private final Provider<TaltelinUserManagerComponent> taltelinUserManagerComponentProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  /**
   * Supplies the RegistrationService, whose own construction follows the four-provider pattern of
   * RegistrationService_Factory when that factory is behind this provider.
   */
  private final Provider<RegistrationService> registrationServiceProvider;

  private final Provider<CustomerProfileService> customerProfileServiceProvider;

  private final Provider<LoyaltyRepository> loyaltyRepositoryProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<AccountsService> accountsServiceProvider;

  private final Provider<OAuthService> oAuthServiceProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  /**
   * This field holds a Provider of FirebaseProvider. Unlike the other fields, its name is the type
   * name itself rather than the type name plus a Provider suffix, and it matches the constructor
   * parameter.
   */
  private final Provider<FirebaseProvider> firebaseProvider;

  /**
   * All fifteen parameter types are distinct, so passing the arguments in the wrong order fails to
   * compile instead of silently swapping two values. The same holds for create and newInstance.
   */
  public RegistrationViewModel_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<Context> contextProvider, Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<TaltelinPreferencesManager> taltelinPreferencesManagerProvider,
      Provider<TaltelinUserManagerComponent> taltelinUserManagerComponentProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<RegistrationService> registrationServiceProvider,
      Provider<CustomerProfileService> customerProfileServiceProvider,
      Provider<LoyaltyRepository> loyaltyRepositoryProvider,
      Provider<UserService> userServiceProvider, Provider<AccountsService> accountsServiceProvider,
      Provider<OAuthService> oAuthServiceProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<FirebaseProvider> firebaseProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.contextProvider = contextProvider;
    this.taltelinBannerProvider = taltelinBannerProvider;
    this.taltelinPreferencesManagerProvider = taltelinPreferencesManagerProvider;
    this.taltelinUserManagerComponentProvider = taltelinUserManagerComponentProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.registrationServiceProvider = registrationServiceProvider;
    this.customerProfileServiceProvider = customerProfileServiceProvider;
    this.loyaltyRepositoryProvider = loyaltyRepositoryProvider;
    this.userServiceProvider = userServiceProvider;
    this.accountsServiceProvider = accountsServiceProvider;
    this.oAuthServiceProvider = oAuthServiceProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.firebaseProvider = firebaseProvider;
  }

  @Override
  public RegistrationViewModel get() {
    // Provider calls run left to right, so dependencies are resolved in constructor order. If one
    // provider throws, get() fails before the RegistrationViewModel constructor runs, and the
    // providers to its right are never called.
    return newInstance(taltelinContextProvider.get(), contextProvider.get(), taltelinBannerProvider.get(), taltelinPreferencesManagerProvider.get(), taltelinUserManagerComponentProvider.get(), configurationComponentProvider.get(), registrationServiceProvider.get(), customerProfileServiceProvider.get(), loyaltyRepositoryProvider.get(), userServiceProvider.get(), accountsServiceProvider.get(), oAuthServiceProvider.get(), userModalityManagerProvider.get(), analyticsManagerProvider.get(), firebaseProvider.get());
  }

  /**
   * Returns a new factory holding the same fifteen providers. Like the constructor, it resolves
   * nothing, so it costs no dependency lookups.
   */
  public static RegistrationViewModel_Factory create(
      Provider<TaltelinContext> taltelinContextProvider, Provider<Context> contextProvider,
      Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<TaltelinPreferencesManager> taltelinPreferencesManagerProvider,
      Provider<TaltelinUserManagerComponent> taltelinUserManagerComponentProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<RegistrationService> registrationServiceProvider,
      Provider<CustomerProfileService> customerProfileServiceProvider,
      Provider<LoyaltyRepository> loyaltyRepositoryProvider,
      Provider<UserService> userServiceProvider, Provider<AccountsService> accountsServiceProvider,
      Provider<OAuthService> oAuthServiceProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<FirebaseProvider> firebaseProvider) {
    return new RegistrationViewModel_Factory(taltelinContextProvider, contextProvider, taltelinBannerProvider, taltelinPreferencesManagerProvider, taltelinUserManagerComponentProvider, configurationComponentProvider, registrationServiceProvider, customerProfileServiceProvider, loyaltyRepositoryProvider, userServiceProvider, accountsServiceProvider, oAuthServiceProvider, userModalityManagerProvider, analyticsManagerProvider, firebaseProvider);
  }

  /**
   * Builds the view model straight from values the caller already holds and skips every provider.
   * The arguments are passed unchanged and in the same order to the constructor, so get() and a
   * direct call with the same values produce equivalent view models.
   */
  public static RegistrationViewModel newInstance(TaltelinContext taltelinContext, Context context,
      TaltelinBanner taltelinBanner, TaltelinPreferencesManager taltelinPreferencesManager,
      TaltelinUserManagerComponent taltelinUserManagerComponent,
      ConfigurationComponent configurationComponent, RegistrationService registrationService,
      CustomerProfileService customerProfileService, LoyaltyRepository loyaltyRepository,
      UserService userService, AccountsService accountsService, OAuthService oAuthService,
      UserModalityManager userModalityManager, AnalyticsManager analyticsManager,
      FirebaseProvider firebaseProvider) {
    return new RegistrationViewModel(taltelinContext, context, taltelinBanner, taltelinPreferencesManager, taltelinUserManagerComponent, configurationComponent, registrationService, customerProfileService, loyaltyRepository, userService, accountsService, oAuthService, userModalityManager, analyticsManager, firebaseProvider);
  }
}
