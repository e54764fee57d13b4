/*
 * Assigns sixteen dependencies to a HomeActivity: the android injector held on its base class, and
 * fifteen fields written directly on HomeActivity. The constructor and create only keep the
 * providers, so no dependency is requested until injectMembers runs. injectMembers calls get once
 * on each provider, base-class field first and then the rest in declaration order, and hands each
 * value to a public static setter. The setters also work on their own, the same way this class
 * reuses the base-class setter from AbstractFragmentActivity_MembersInjector.
 */
package com.taltelin.mobile.home;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.banner.ConfigurableBanner;
import com.taltelin.mobile.configuration.ConfigurationClient;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.context.TaltelinPreferencesManager;
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity_MembersInjector;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.onboarding.StartOnboardingHelper;
import com.taltelin.mobile.onboarding.app_update_available.AppUpdateDisplayUtil;
import com.taltelin.mobile.regulars.InitiateRepurchaseRegulars;
import com.taltelin.mobile.search.category.cache.SearchCategoryCacheManager;
import com.taltelin.mobile.search.category.service.SearchCategoryFetcher;
import com.taltelin.mobile.service.FakeHandler;
import com.taltelin.mobile.store.StoreManagerComponent;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@SuppressWarnings({
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  // Supplies the base-class android injector, which has no setter in this class and goes through
  // AbstractFragmentActivity_MembersInjector instead.
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  // Every field holds a provider, not a value, so building the injector creates no dependency.
  // Whether each injection gets a new object or a shared one depends on how the provider is bound.
  private final Provider<StartOnboardingHelper> startOnboardingHelperProvider;

  private final Provider<SearchCategoryFetcher> searchCategoryFetcherProvider;

  private final Provider<SearchCategoryCacheManager> searchCategoryCacheManagerProvider;

  private final Provider<TaltelinUserManagerComponent> userManagerComponentProvider;

  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<InitiateRepurchaseRegulars> initiateRepurchaseRegularsProvider;

  private final Provider<ConfigurationClient> configurationClientProvider;

  private final Provider<TaltelinPreferencesManager> preferencesManagerProvider;

  private final Provider<StoreManagerComponent> storeManagerProvider;

  private final Provider<ConfigurableBanner> bannerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<AppUpdateDisplayUtil> appUpdateDisplayUtilProvider;

  private final Provider<FakeHandler> fakeHandlerProvider;

  // ViewModelProvider.Factory is the AndroidX factory type, and it is the last of the sixteen
  // values requested and assigned.
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  // Each parameter has a distinct Provider type, so passing two of them in the wrong order fails
  // to compile instead of mixing up dependencies.
  public HomeActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<StartOnboardingHelper> startOnboardingHelperProvider,
      Provider<SearchCategoryFetcher> searchCategoryFetcherProvider,
      Provider<SearchCategoryCacheManager> searchCategoryCacheManagerProvider,
      Provider<TaltelinUserManagerComponent> userManagerComponentProvider,
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<InitiateRepurchaseRegulars> initiateRepurchaseRegularsProvider,
      Provider<ConfigurationClient> configurationClientProvider,
      Provider<TaltelinPreferencesManager> preferencesManagerProvider,
      Provider<StoreManagerComponent> storeManagerProvider,
      Provider<ConfigurableBanner> bannerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppUpdateDisplayUtil> appUpdateDisplayUtilProvider,
      Provider<FakeHandler> fakeHandlerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.startOnboardingHelperProvider = startOnboardingHelperProvider;
    this.searchCategoryFetcherProvider = searchCategoryFetcherProvider;
    this.searchCategoryCacheManagerProvider = searchCategoryCacheManagerProvider;
    this.userManagerComponentProvider = userManagerComponentProvider;
    this.taltelinContextProvider = taltelinContextProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.initiateRepurchaseRegularsProvider = initiateRepurchaseRegularsProvider;
    this.configurationClientProvider = configurationClientProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.storeManagerProvider = storeManagerProvider;
    this.bannerProvider = bannerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.appUpdateDisplayUtilProvider = appUpdateDisplayUtilProvider;
    this.fakeHandlerProvider = fakeHandlerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  // Static counterpart of the constructor that returns the MembersInjector interface type. It
  // forwards all sixteen providers by position, so its parameter list must match the
  // constructor's.
  public static MembersInjector<HomeActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<StartOnboardingHelper> startOnboardingHelperProvider,
      Provider<SearchCategoryFetcher> searchCategoryFetcherProvider,
      Provider<SearchCategoryCacheManager> searchCategoryCacheManagerProvider,
      Provider<TaltelinUserManagerComponent> userManagerComponentProvider,
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<InitiateRepurchaseRegulars> initiateRepurchaseRegularsProvider,
      Provider<ConfigurationClient> configurationClientProvider,
      Provider<TaltelinPreferencesManager> preferencesManagerProvider,
      Provider<StoreManagerComponent> storeManagerProvider,
      Provider<ConfigurableBanner> bannerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppUpdateDisplayUtil> appUpdateDisplayUtilProvider,
      Provider<FakeHandler> fakeHandlerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new HomeActivity_MembersInjector(androidInjectorProvider, startOnboardingHelperProvider, searchCategoryFetcherProvider, searchCategoryCacheManagerProvider, userManagerComponentProvider, taltelinContextProvider, userModalityManagerProvider, initiateRepurchaseRegularsProvider, configurationClientProvider, preferencesManagerProvider, storeManagerProvider, bannerProvider, analyticsManagerProvider, appUpdateDisplayUtilProvider, fakeHandlerProvider, viewModelFactoryProvider);
  }

  // If any get call throws, the exception propagates and every field after it stays unassigned,
  // leaving the activity partly injected. Calling this twice overwrites all sixteen fields with
  // fresh get results.
  @Override
  public void injectMembers(HomeActivity instance) {
    // The base-class field goes first, through the setter shared with the parent type's injector,
    // so that logic is not copied here.
    AbstractFragmentActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectStartOnboardingHelper(instance, startOnboardingHelperProvider.get());
    injectSearchCategoryFetcher(instance, searchCategoryFetcherProvider.get());
    injectSearchCategoryCacheManager(instance, searchCategoryCacheManagerProvider.get());
    injectUserManagerComponent(instance, userManagerComponentProvider.get());
    injectTaltelinContext(instance, taltelinContextProvider.get());
    injectUserModalityManager(instance, userModalityManagerProvider.get());
    injectInitiateRepurchaseRegulars(instance, initiateRepurchaseRegularsProvider.get());
    injectConfigurationClient(instance, configurationClientProvider.get());
    injectPreferencesManager(instance, preferencesManagerProvider.get());
    injectStoreManager(instance, storeManagerProvider.get());
    injectBanner(instance, bannerProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectAppUpdateDisplayUtil(instance, appUpdateDisplayUtilProvider.get());
    injectFakeHandler(instance, fakeHandlerProvider.get());
    // Last assignment: once it returns, all sixteen fields have been written.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  // The annotation's string names the class and field this setter writes. Keep it in step with the
  // field if either is renamed.
  @InjectedFieldSignature("com.taltelin.mobile.home.HomeActivity.startOnboardingHelper")
  public static void injectStartOnboardingHelper(HomeActivity instance,
      StartOnboardingHelper startOnboardingHelper) {
    // Direct field access only compiles while the field is visible from this class, which is in
    // the same package as HomeActivity. Making the field private would break this line.
    instance.startOnboardingHelper = startOnboardingHelper;
  }

  // Public and static, so any code holding a HomeActivity and a fetcher can set this one field
  // without building the whole injector.
  @InjectedFieldSignature("com.taltelin.mobile.home.HomeActivity.searchCategoryFetcher")
  public static void injectSearchCategoryFetcher(HomeActivity instance,
      SearchCategoryFetcher searchCategoryFetcher) {
    instance.searchCategoryFetcher = searchCategoryFetcher;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.HomeActivity.searchCategoryCacheManager")
  public static void injectSearchCategoryCacheManager(HomeActivity instance,
      SearchCategoryCacheManager searchCategoryCacheManager) {
    // No null check, so a null handed in is stored as is, and so is a null from the provider
    // during injectMembers.
    instance.searchCategoryCacheManager = searchCategoryCacheManager;
  }

  // The field is named userManagerComponent, but its type is TaltelinUserManagerComponent. The
  // provider's name follows the field, not the type.
  @InjectedFieldSignature("com.taltelin.mobile.home.HomeActivity.userManagerComponent")
  public static void injectUserManagerComponent(HomeActivity instance,
      TaltelinUserManagerComponent userManagerComponent) {
    instance.userManagerComponent = userManagerComponent;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.HomeActivity.taltelinContext")
  public static void injectTaltelinContext(HomeActivity instance, TaltelinContext taltelinContext) {
    instance.taltelinContext = taltelinContext;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.HomeActivity.userModalityManager")
  public static void injectUserModalityManager(HomeActivity instance,
      UserModalityManager userModalityManager) {
    instance.userModalityManager = userModalityManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.HomeActivity.initiateRepurchaseRegulars")
  public static void injectInitiateRepurchaseRegulars(HomeActivity instance,
      InitiateRepurchaseRegulars initiateRepurchaseRegulars) {
    instance.initiateRepurchaseRegulars = initiateRepurchaseRegulars;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.HomeActivity.configurationClient")
  public static void injectConfigurationClient(HomeActivity instance,
      ConfigurationClient configurationClient) {
    instance.configurationClient = configurationClient;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.HomeActivity.preferencesManager")
  public static void injectPreferencesManager(HomeActivity instance,
      TaltelinPreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }

  // The parameter and provider names follow the field name storeManager, not the
  // StoreManagerComponent type.
  @InjectedFieldSignature("com.taltelin.mobile.home.HomeActivity.storeManager")
  public static void injectStoreManager(HomeActivity instance, StoreManagerComponent storeManager) {
    instance.storeManager = storeManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.HomeActivity.banner")
  public static void injectBanner(HomeActivity instance, ConfigurableBanner banner) {
    instance.banner = banner;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.HomeActivity.analyticsManager")
  public static void injectAnalyticsManager(HomeActivity instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.HomeActivity.appUpdateDisplayUtil")
  public static void injectAppUpdateDisplayUtil(HomeActivity instance,
      AppUpdateDisplayUtil appUpdateDisplayUtil) {
    instance.appUpdateDisplayUtil = appUpdateDisplayUtil;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.HomeActivity.fakeHandler")
  public static void injectFakeHandler(HomeActivity instance, FakeHandler fakeHandler) {
    // Like every setter here, this does a single assignment and has no other effect, so calling it
    // outside injectMembers changes nothing but this field.
    instance.fakeHandler = fakeHandler;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.HomeActivity.viewModelFactory")
  public static void injectViewModelFactory(HomeActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Last setter in both declaration and injection order. A new injected HomeActivity field needs
    // a provider field, a matching parameter in both the constructor and create, a line in
    // injectMembers and a setter of this shape.
    instance.viewModelFactory = viewModelFactory;
  }
}
