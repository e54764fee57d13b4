/*
 * Fills the injectable fields of a RegularsActivity from twelve providers through Dagger's
 * MembersInjector contract. The constructor, reached through create, stores the providers.
 * injectMembers resolves each one once and writes the results in a fixed order: first the android
 * injector held by the base activity, then three fields owned by the base navigation activity,
 * then the activity's own eight fields. The eight own fields are set by the static inject methods
 * here, each writing one field, while the inherited ones go through the base classes' injectors.
 */
package com.taltelin.mobile.regulars.activities;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.analyticsmanager.shoppingList.AddAllItemsToListAnalytics;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager;
import com.taltelin.mobile.regulars.utils.RegularsSyncHelper;
import com.taltelin.mobile.service.DetachableResultsReceiver;
import com.taltelin.mobile.ui.BaseActivity_MembersInjector;
import com.taltelin.mobile.ui.navigation.BaseNavigationActivity_MembersInjector;
import com.taltelin.mobile.ui.navigation.NavigationMenuAction;
import com.taltelin.mobile.util.BootstrapNotifier;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class RegularsActivity_MembersInjector implements MembersInjector<RegularsActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<BootstrapNotifier> bootstrapNotifierProvider;

  private final Provider<NavigationMenuAction> navigationMenuActionProvider;

  /**
   * Supplies the base navigation activity's view model factory. viewModelFactoryProvider below has
   * the same type and supplies the activity's own field, so only position tells the two apart.
   */
  private final Provider<ViewModelProvider.Factory> baseViewModelFactoryProvider;

  private final Provider<RegularsSyncHelper> regularsSyncHelperProvider;

  private final Provider<DetachableResultsReceiver> detachableResultsReceiverProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<ProductManager> productManagerProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<AddAllItemsToListAnalytics> addAllItemsToListAnalyticsProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  /**
   * Parameter order is the only thing tying each provider to its field.
   * baseViewModelFactoryProvider and viewModelFactoryProvider share the type
   * Provider<ViewModelProvider.Factory>, so swapping them compiles and silently exchanges the two
   * factories.
   */
  public RegularsActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BootstrapNotifier> bootstrapNotifierProvider,
      Provider<NavigationMenuAction> navigationMenuActionProvider,
      Provider<ViewModelProvider.Factory> baseViewModelFactoryProvider,
      Provider<RegularsSyncHelper> regularsSyncHelperProvider,
      Provider<DetachableResultsReceiver> detachableResultsReceiverProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<ProductManager> productManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<AddAllItemsToListAnalytics> addAllItemsToListAnalyticsProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.bootstrapNotifierProvider = bootstrapNotifierProvider;
    this.navigationMenuActionProvider = navigationMenuActionProvider;
    this.baseViewModelFactoryProvider = baseViewModelFactoryProvider;
    this.regularsSyncHelperProvider = regularsSyncHelperProvider;
    this.detachableResultsReceiverProvider = detachableResultsReceiverProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.productManagerProvider = productManagerProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.addAllItemsToListAnalyticsProvider = addAllItemsToListAnalyticsProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  /**
   * Takes the providers in the same order as the constructor and forwards them unchanged, so the
   * same ordering rule applies to callers of create.
   */
  public static MembersInjector<RegularsActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BootstrapNotifier> bootstrapNotifierProvider,
      Provider<NavigationMenuAction> navigationMenuActionProvider,
      Provider<ViewModelProvider.Factory> baseViewModelFactoryProvider,
      Provider<RegularsSyncHelper> regularsSyncHelperProvider,
      Provider<DetachableResultsReceiver> detachableResultsReceiverProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<ProductManager> productManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<AddAllItemsToListAnalytics> addAllItemsToListAnalyticsProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new RegularsActivity_MembersInjector(androidInjectorProvider, bootstrapNotifierProvider, navigationMenuActionProvider, baseViewModelFactoryProvider, regularsSyncHelperProvider, detachableResultsReceiverProvider, viewModelFactoryProvider, userModalityManagerProvider, productManagerProvider, configurationComponentProvider, addAllItemsToListAnalyticsProvider, analyticsManagerProvider);
  }

  @Override
  public void injectMembers(RegularsActivity instance) {
    // Fields declared in the base classes are written through those classes' own injectors rather
    // than assigned directly here.
    BaseActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseNavigationActivity_MembersInjector.injectBootstrapNotifier(instance, bootstrapNotifierProvider.get());
    BaseNavigationActivity_MembersInjector.injectNavigationMenuAction(instance, navigationMenuActionProvider.get());
    // This writes the navigation base's view model factory, not the activity's own; the activity's
    // field of the same name is written further down by this class's injectViewModelFactory.
    BaseNavigationActivity_MembersInjector.injectViewModelFactory(instance, baseViewModelFactoryProvider.get());
    injectRegularsSyncHelper(instance, regularsSyncHelperProvider.get());
    injectDetachableResultsReceiver(instance, detachableResultsReceiverProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectUserModalityManager(instance, userModalityManagerProvider.get());
    injectProductManager(instance, productManagerProvider.get());
    injectConfigurationComponent(instance, configurationComponentProvider.get());
    injectAddAllItemsToListAnalytics(instance, addAllItemsToListAnalyticsProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  /**
   * The annotation string names the activity field this method writes and must match it; because
   * the method assigns the field directly from the same package, that field cannot be private.
   */
  @InjectedFieldSignature("com.taltelin.mobile.regulars.activities.RegularsActivity.regularsSyncHelper")
  public static void injectRegularsSyncHelper(RegularsActivity instance,
      RegularsSyncHelper regularsSyncHelper) {
    instance.regularsSyncHelper = regularsSyncHelper;
  }

  @InjectedFieldSignature("com.taltelin.mobile.regulars.activities.RegularsActivity.detachableResultsReceiver")
  public static void injectDetachableResultsReceiver(RegularsActivity instance,
      DetachableResultsReceiver detachableResultsReceiver) {
    instance.detachableResultsReceiver = detachableResultsReceiver;
  }

  /**
   * Shares its name with the base navigation injector's method, but writes RegularsActivity's own
   * viewModelFactory field, which may hold a different factory from the inherited one.
   */
  @InjectedFieldSignature("com.taltelin.mobile.regulars.activities.RegularsActivity.viewModelFactory")
  public static void injectViewModelFactory(RegularsActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.taltelin.mobile.regulars.activities.RegularsActivity.userModalityManager")
  public static void injectUserModalityManager(RegularsActivity instance,
      UserModalityManager userModalityManager) {
    instance.userModalityManager = userModalityManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.regulars.activities.RegularsActivity.productManager")
  public static void injectProductManager(RegularsActivity instance,
      ProductManager productManager) {
    // Stores whatever it receives, including null; no check is made here.
    instance.productManager = productManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.regulars.activities.RegularsActivity.configurationComponent")
  public static void injectConfigurationComponent(RegularsActivity instance,
      ConfigurationComponent configurationComponent) {
    instance.configurationComponent = configurationComponent;
  }

  @InjectedFieldSignature("com.taltelin.mobile.regulars.activities.RegularsActivity.addAllItemsToListAnalytics")
  public static void injectAddAllItemsToListAnalytics(RegularsActivity instance,
      AddAllItemsToListAnalytics addAllItemsToListAnalytics) {
    instance.addAllItemsToListAnalytics = addAllItemsToListAnalytics;
  }

  /**
   * Last field written by injectMembers. Adding a field means a new provider field, a constructor
   * and create parameter, a call in injectMembers and a method like this one.
   */
  @InjectedFieldSignature("com.taltelin.mobile.regulars.activities.RegularsActivity.analyticsManager")
  public static void injectAnalyticsManager(RegularsActivity instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
