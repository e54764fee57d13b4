/*
 * Dagger members injector for EspotSearchActivity. It keeps one Provider per injected field, and
 * injectMembers calls get on each provider and writes the result into the activity. Inherited
 * fields are filled first through the BaseActivity and BaseNavigationActivity injectors: the
 * Android injector, bootstrap notifier, navigation menu action and base view-model factory. The
 * four fields declared on EspotSearchActivity come after them. Two providers share the
 * ViewModelProvider.Factory type but feed different fields, so their positions in the constructor
 * and in create must not be swapped.
 */
package com.taltelin.mobile.home.search;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.instore.utils.InStoreComponentUtils;
import com.taltelin.mobile.ui.BaseActivity_MembersInjector;
import com.taltelin.mobile.ui.navigation.BaseNavigationActivity_MembersInjector;
import com.taltelin.mobile.ui.navigation.NavigationMenuAction;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;
import com.taltelin.mobile.util.BootstrapNotifier;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * The injector for {@link EspotSearchActivity}.
 */
public final class EspotSearchActivity_MembersInjector implements MembersInjector<EspotSearchActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<BootstrapNotifier> bootstrapNotifierProvider;

  private final Provider<NavigationMenuAction> navigationMenuActionProvider;

  /**
   * Feeds the view-model factory field inherited from BaseNavigationActivity, not the one declared
   * on EspotSearchActivity.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<TaltelinUserManagerComponent> userManagerComponentProvider;

  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<InStoreComponentUtils> inStoreComponentUtilsProvider;

  /**
   * Feeds EspotSearchActivity's own viewModelFactory field. It has the same type as
   * viewModelFactoryProvider, so only argument order tells them apart.
   */
  private final Provider<ViewModelProvider.Factory> activityViewModelFactoryProvider;

  /**
   * Only stores the providers; no get call happens until injectMembers, so each value is resolved
   * when an activity is injected.
   */
  public EspotSearchActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BootstrapNotifier> bootstrapNotifierProvider,
      Provider<NavigationMenuAction> navigationMenuActionProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<TaltelinUserManagerComponent> userManagerComponentProvider,
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<InStoreComponentUtils> inStoreComponentUtilsProvider,
      Provider<ViewModelProvider.Factory> activityViewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.bootstrapNotifierProvider = bootstrapNotifierProvider;
    this.navigationMenuActionProvider = navigationMenuActionProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.userManagerComponentProvider = userManagerComponentProvider;
    this.taltelinContextProvider = taltelinContextProvider;
    this.inStoreComponentUtilsProvider = inStoreComponentUtilsProvider;
    this.activityViewModelFactoryProvider = activityViewModelFactoryProvider;
  }

  /**
   * Takes the same parameters in the same order as the constructor. Swapping the two Factory
   * providers would still compile but would put each factory in the wrong field.
   */
  public static MembersInjector<EspotSearchActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BootstrapNotifier> bootstrapNotifierProvider,
      Provider<NavigationMenuAction> navigationMenuActionProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<TaltelinUserManagerComponent> userManagerComponentProvider,
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<InStoreComponentUtils> inStoreComponentUtilsProvider,
      Provider<ViewModelProvider.Factory> activityViewModelFactoryProvider) {
    return new EspotSearchActivity_MembersInjector(androidInjectorProvider, bootstrapNotifierProvider, navigationMenuActionProvider, viewModelFactoryProvider, userManagerComponentProvider, taltelinContextProvider, inStoreComponentUtilsProvider, activityViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(EspotSearchActivity instance) {
    // Superclass fields are set before subclass fields, and get is called on each provider at this
    // point, once per injected instance.
    BaseActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseNavigationActivity_MembersInjector.injectBootstrapNotifier(instance, bootstrapNotifierProvider.get());
    BaseNavigationActivity_MembersInjector.injectNavigationMenuAction(instance, navigationMenuActionProvider.get());
    BaseNavigationActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectUserManagerComponent(instance, userManagerComponentProvider.get());
    injectTaltelinContext(instance, taltelinContextProvider.get());
    injectInStoreComponentUtils(instance, inStoreComponentUtilsProvider.get());
    // This is the subclass field named viewModelFactory, distinct from the base-class field set
    // three lines above.
    injectViewModelFactory(instance, activityViewModelFactoryProvider.get());
  }

  /**
   * The annotation names the target field. The field is assigned directly, so it must stay visible
   * to this class in the same package.
   */
  @InjectedFieldSignature("com.taltelin.mobile.home.search.EspotSearchActivity.userManagerComponent")
  public static void injectUserManagerComponent(EspotSearchActivity instance,
      TaltelinUserManagerComponent userManagerComponent) {
    instance.userManagerComponent = userManagerComponent;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.search.EspotSearchActivity.taltelinContext")
  public static void injectTaltelinContext(EspotSearchActivity instance, TaltelinContext taltelinContext) {
    instance.taltelinContext = taltelinContext;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.search.EspotSearchActivity.inStoreComponentUtils")
  public static void injectInStoreComponentUtils(EspotSearchActivity instance,
      InStoreComponentUtils inStoreComponentUtils) {
    instance.inStoreComponentUtils = inStoreComponentUtils;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.search.EspotSearchActivity.viewModelFactory")
  public static void injectViewModelFactory(EspotSearchActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
