/*
 * Fills seventeen dependency fields of a MyApplication instance, following Dagger's
 * MembersInjector contract. The constructor, or the static create factory, keeps one javax.inject
 * Provider for each field. injectMembers asks each provider for its object and hands it to the
 * matching static inject method, which writes it straight into the field. Each static method can
 * also be called on its own to set one field. Every field keeps its default null until
 * injectMembers, or its own static method, has run, so MyApplication must not read these fields
 * before that call.
 */
package com.taltelin.mobile;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.androidjob.DaggerJobCreator;
import com.taltelin.mobile.configuration.ConfigurationClient;
import com.taltelin.mobile.context.TaltelinComponentManager;
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository;
import com.taltelin.mobile.customerprofile.util.CustomerProfileDatabaseHelper;
import com.taltelin.mobile.firebase.FirebaseProvider;
import com.taltelin.mobile.http.CommonHeaderInterceptor;
import com.taltelin.mobile.krogerabacus.AbacusClient;
import com.taltelin.mobile.loading.CCPAUtil;
import com.taltelin.mobile.store.StoreManagerComponent;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;
import com.taltelin.mobile.user.service.ws.UserUnAuthorized;
import com.taltelin.mobile.util.BootstrapNotifier;
import com.taltelin.mobile.util.fraudcheck.InAuthFraudService;
import com.taltelin.mobile.util.syncmanager.SyncTimerManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Only silences compiler warnings about unchecked and raw generic types; it has no effect at run
 * time.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MyApplication_MembersInjector implements MembersInjector<MyApplication> {
  // Each provider field lines up with one MyApplication field. Adding a dependency means touching
  // the field list, both parameter lists, injectMembers and a new static inject method together.
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<UserUnAuthorized> authorizationObserverProvider;

  private final Provider<TaltelinComponentManager> taltelinComponentManagerProvider;

  private final Provider<ConfigurationClient> configurationClientProvider;

  private final Provider<BootstrapNotifier> bootstrapNotifierProvider;

  private final Provider<DaggerJobCreator> daggerJobCreatorProvider;

  private final Provider<CustomerProfileDatabaseHelper> customerProfileDatabaseHelperProvider;

  private final Provider<CommonHeaderInterceptor> commonHeaderInterceptorProvider;

  // Named like the MyApplication field it fills, but it holds a Provider wrapping a
  // FirebaseProvider; only the result of its get() is stored on the instance.
  private final Provider<FirebaseProvider> firebaseProvider;

  private final Provider<InAuthFraudService> inAuthFraudServiceProvider;

  private final Provider<CustomerProfileRepository> customerProfileRepositoryProvider;

  private final Provider<CCPAUtil> ccpaUtilProvider;

  private final Provider<SyncTimerManager> syncTimerManagerProvider;

  // Supplies an AbacusClient for the field named abacus; the provider name and the field name
  // differ only by the suffix.
  private final Provider<AbacusClient> abacusProvider;

  // Supplies a TaltelinUserManagerComponent for the field userManager; storeManagerProvider below
  // follows the same pattern for StoreManagerComponent.
  private final Provider<TaltelinUserManagerComponent> userManagerProvider;

  private final Provider<StoreManagerComponent> storeManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public MyApplication_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserUnAuthorized> authorizationObserverProvider,
      Provider<TaltelinComponentManager> taltelinComponentManagerProvider,
      Provider<ConfigurationClient> configurationClientProvider,
      Provider<BootstrapNotifier> bootstrapNotifierProvider,
      Provider<DaggerJobCreator> daggerJobCreatorProvider,
      Provider<CustomerProfileDatabaseHelper> customerProfileDatabaseHelperProvider,
      Provider<CommonHeaderInterceptor> commonHeaderInterceptorProvider,
      Provider<FirebaseProvider> firebaseProvider,
      Provider<InAuthFraudService> inAuthFraudServiceProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<CCPAUtil> ccpaUtilProvider,
      Provider<SyncTimerManager> syncTimerManagerProvider,
      Provider<AbacusClient> abacusProvider,
      Provider<TaltelinUserManagerComponent> userManagerProvider,
      Provider<StoreManagerComponent> storeManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    // Providers are stored as given, with no null check. A null provider fails only later, with a
    // NullPointerException when injectMembers calls get() on it.
    this.androidInjectorProvider = androidInjectorProvider;
    this.authorizationObserverProvider = authorizationObserverProvider;
    this.taltelinComponentManagerProvider = taltelinComponentManagerProvider;
    this.configurationClientProvider = configurationClientProvider;
    this.bootstrapNotifierProvider = bootstrapNotifierProvider;
    this.daggerJobCreatorProvider = daggerJobCreatorProvider;
    this.customerProfileDatabaseHelperProvider = customerProfileDatabaseHelperProvider;
    this.commonHeaderInterceptorProvider = commonHeaderInterceptorProvider;
    this.firebaseProvider = firebaseProvider;
    this.inAuthFraudServiceProvider = inAuthFraudServiceProvider;
    this.customerProfileRepositoryProvider = customerProfileRepositoryProvider;
    this.ccpaUtilProvider = ccpaUtilProvider;
    this.syncTimerManagerProvider = syncTimerManagerProvider;
    this.abacusProvider = abacusProvider;
    this.userManagerProvider = userManagerProvider;
    this.storeManagerProvider = storeManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  // Passes its seventeen arguments unchanged, in the same order, to the constructor. Every
  // parameter has a different type, so a call with two arguments swapped fails to compile instead
  // of wiring the wrong object.
  public static MembersInjector<MyApplication> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserUnAuthorized> authorizationObserverProvider,
      Provider<TaltelinComponentManager> taltelinComponentManagerProvider,
      Provider<ConfigurationClient> configurationClientProvider,
      Provider<BootstrapNotifier> bootstrapNotifierProvider,
      Provider<DaggerJobCreator> daggerJobCreatorProvider,
      Provider<CustomerProfileDatabaseHelper> customerProfileDatabaseHelperProvider,
      Provider<CommonHeaderInterceptor> commonHeaderInterceptorProvider,
      Provider<FirebaseProvider> firebaseProvider,
      Provider<InAuthFraudService> inAuthFraudServiceProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<CCPAUtil> ccpaUtilProvider,
      Provider<SyncTimerManager> syncTimerManagerProvider,
      Provider<AbacusClient> abacusProvider,
      Provider<TaltelinUserManagerComponent> userManagerProvider,
      Provider<StoreManagerComponent> storeManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new MyApplication_MembersInjector(androidInjectorProvider, authorizationObserverProvider, taltelinComponentManagerProvider, configurationClientProvider, bootstrapNotifierProvider, daggerJobCreatorProvider, customerProfileDatabaseHelperProvider, commonHeaderInterceptorProvider, firebaseProvider, inAuthFraudServiceProvider, customerProfileRepositoryProvider, ccpaUtilProvider, syncTimerManagerProvider, abacusProvider, userManagerProvider, storeManagerProvider, analyticsManagerProvider);
  }

  // instance must not be null. The first get() still runs, and the NullPointerException comes from
  // the first static method when it writes the field.
  @Override
  public void injectMembers(MyApplication instance) {
    // Fields are filled in this fixed order, each get() just before its write. If a provider
    // throws partway, for example at the fourth line, the first three fields are already set and
    // the rest stay null, so the instance is left partly injected.
    injectAndroidInjector(instance, androidInjectorProvider.get());
    injectAuthorizationObserver(instance, authorizationObserverProvider.get());
    injectTaltelinComponentManager(instance, taltelinComponentManagerProvider.get());
    injectConfigurationClient(instance, configurationClientProvider.get());
    injectBootstrapNotifier(instance, bootstrapNotifierProvider.get());
    injectDaggerJobCreator(instance, daggerJobCreatorProvider.get());
    injectCustomerProfileDatabaseHelper(instance, customerProfileDatabaseHelperProvider.get());
    injectCommonHeaderInterceptor(instance, commonHeaderInterceptorProvider.get());
    // The field itself is the Provider, so get() here yields the FirebaseProvider that is written
    // into MyApplication.
    injectFirebaseProvider(instance, firebaseProvider.get());
    injectInAuthFraudService(instance, inAuthFraudServiceProvider.get());
    injectCustomerProfileRepository(instance, customerProfileRepositoryProvider.get());
    injectCcpaUtil(instance, ccpaUtilProvider.get());
    injectSyncTimerManager(instance, syncTimerManagerProvider.get());
    injectAbacus(instance, abacusProvider.get());
    injectUserManager(instance, userManagerProvider.get());
    injectStoreManager(instance, storeManagerProvider.get());
    // The analyticsManager field is written last, only after all sixteen other fields are set.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  // The annotation names the MyApplication field this method writes, given as package, class and
  // field name.
  @InjectedFieldSignature("com.taltelin.mobile.MyApplication.androidInjector")
  public static void injectAndroidInjector(MyApplication instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    // A direct field write, so the field must be visible from this package and cannot be private
    // in MyApplication. A null argument is stored as is.
    instance.androidInjector = androidInjector;
  }

  @InjectedFieldSignature("com.taltelin.mobile.MyApplication.authorizationObserver")
  public static void injectAuthorizationObserver(MyApplication instance,
      UserUnAuthorized authorizationObserver) {
    // Like every static method here, it overwrites whatever the field held before, so calling it
    // after injectMembers replaces the injected object.
    instance.authorizationObserver = authorizationObserver;
  }

  @InjectedFieldSignature("com.taltelin.mobile.MyApplication.taltelinComponentManager")
  public static void injectTaltelinComponentManager(MyApplication instance,
      TaltelinComponentManager taltelinComponentManager) {
    instance.taltelinComponentManager = taltelinComponentManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.MyApplication.configurationClient")
  public static void injectConfigurationClient(MyApplication instance,
      ConfigurationClient configurationClient) {
    instance.configurationClient = configurationClient;
  }

  @InjectedFieldSignature("com.taltelin.mobile.MyApplication.bootstrapNotifier")
  public static void injectBootstrapNotifier(MyApplication instance,
      BootstrapNotifier bootstrapNotifier) {
    instance.bootstrapNotifier = bootstrapNotifier;
  }

  @InjectedFieldSignature("com.taltelin.mobile.MyApplication.daggerJobCreator")
  public static void injectDaggerJobCreator(MyApplication instance,
      DaggerJobCreator daggerJobCreator) {
    instance.daggerJobCreator = daggerJobCreator;
  }

  @InjectedFieldSignature("com.taltelin.mobile.MyApplication.customerProfileDatabaseHelper")
  public static void injectCustomerProfileDatabaseHelper(MyApplication instance,
      CustomerProfileDatabaseHelper customerProfileDatabaseHelper) {
    instance.customerProfileDatabaseHelper = customerProfileDatabaseHelper;
  }

  @InjectedFieldSignature("com.taltelin.mobile.MyApplication.commonHeaderInterceptor")
  public static void injectCommonHeaderInterceptor(MyApplication instance,
      CommonHeaderInterceptor commonHeaderInterceptor) {
    instance.commonHeaderInterceptor = commonHeaderInterceptor;
  }

  @InjectedFieldSignature("com.taltelin.mobile.MyApplication.firebaseProvider")
  public static void injectFirebaseProvider(MyApplication instance,
      FirebaseProvider firebaseProvider) {
    // Stores the FirebaseProvider object itself, not the javax.inject Provider that produced it.
    instance.firebaseProvider = firebaseProvider;
  }

  @InjectedFieldSignature("com.taltelin.mobile.MyApplication.inAuthFraudService")
  public static void injectInAuthFraudService(MyApplication instance,
      InAuthFraudService inAuthFraudService) {
    instance.inAuthFraudService = inAuthFraudService;
  }

  @InjectedFieldSignature("com.taltelin.mobile.MyApplication.customerProfileRepository")
  public static void injectCustomerProfileRepository(MyApplication instance,
      CustomerProfileRepository customerProfileRepository) {
    instance.customerProfileRepository = customerProfileRepository;
  }

  @InjectedFieldSignature("com.taltelin.mobile.MyApplication.ccpaUtil")
  public static void injectCcpaUtil(MyApplication instance, CCPAUtil ccpaUtil) {
    // The argument is stored as given, whatever provider or caller supplied it.
    instance.ccpaUtil = ccpaUtil;
  }

  @InjectedFieldSignature("com.taltelin.mobile.MyApplication.syncTimerManager")
  public static void injectSyncTimerManager(MyApplication instance,
      SyncTimerManager syncTimerManager) {
    instance.syncTimerManager = syncTimerManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.MyApplication.abacus")
  public static void injectAbacus(MyApplication instance, AbacusClient abacus) {
    // Writes the field named abacus, which differs from the provider field name abacusProvider.
    instance.abacus = abacus;
  }

  @InjectedFieldSignature("com.taltelin.mobile.MyApplication.userManager")
  public static void injectUserManager(MyApplication instance, TaltelinUserManagerComponent userManager) {
    // Writes the field named userManager, typed as TaltelinUserManagerComponent.
    instance.userManager = userManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.MyApplication.storeManager")
  public static void injectStoreManager(MyApplication instance, StoreManagerComponent storeManager) {
    // Writes the field named storeManager, typed as StoreManagerComponent.
    instance.storeManager = storeManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.MyApplication.analyticsManager")
  public static void injectAnalyticsManager(MyApplication instance, AnalyticsManager analyticsManager) {
    // injectMembers calls this last, so it runs only when all sixteen earlier provider calls
    // returned without throwing.
    instance.analyticsManager = analyticsManager;
  }
}
