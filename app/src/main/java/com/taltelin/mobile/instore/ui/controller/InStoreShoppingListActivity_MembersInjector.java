/*
 * Fills the injectable fields of an InStoreShoppingListActivity that already exists, taking each
 * value from one of six providers. injectMembers first sets the Android injector field through the
 * AbstractFragmentActivity injector. It then assigns the activity's own five fields through the
 * static inject methods below, one method per field. Those methods are public and static, so each
 * field can also be set on its own.
 */
package com.taltelin.mobile.instore.ui.controller;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity_MembersInjector;
import com.taltelin.mobile.instore.ui.view.InStoreListHeaderFragment;
import com.taltelin.mobile.instore.ui.view.InStoreSortListFragment;
import com.taltelin.mobile.instore.utils.InStoreComponentUtils;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class InStoreShoppingListActivity_MembersInjector implements MembersInjector<InStoreShoppingListActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<InStoreComponentUtils> inStoreComponentUtilsProvider;

  /**
   * Supplies the list header fragment, and the activity receives whatever object this provider
   * returns at injection time. Whether that object is new or reused depends on the provider's
   * binding.
   */
  private final Provider<InStoreListHeaderFragment> listHeaderProvider;

  private final Provider<InStoreSortListFragment> sortListFragmentProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  /**
   * Only stores the providers, so no fragment or component is fetched until injectMembers runs.
   */
  public InStoreShoppingListActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<InStoreComponentUtils> inStoreComponentUtilsProvider,
      Provider<InStoreListHeaderFragment> listHeaderProvider,
      Provider<InStoreSortListFragment> sortListFragmentProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ConfigurationComponent> configurationComponentProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.inStoreComponentUtilsProvider = inStoreComponentUtilsProvider;
    this.listHeaderProvider = listHeaderProvider;
    this.sortListFragmentProvider = sortListFragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.configurationComponentProvider = configurationComponentProvider;
  }

  public static MembersInjector<InStoreShoppingListActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<InStoreComponentUtils> inStoreComponentUtilsProvider,
      Provider<InStoreListHeaderFragment> listHeaderProvider,
      Provider<InStoreSortListFragment> sortListFragmentProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ConfigurationComponent> configurationComponentProvider) {
    return new InStoreShoppingListActivity_MembersInjector(androidInjectorProvider, inStoreComponentUtilsProvider, listHeaderProvider, sortListFragmentProvider, viewModelFactoryProvider, configurationComponentProvider);
  }

  /**
   * Each call resolves all six providers and writes the values with no null check, so a second
   * call overwrites every field.
   */
  @Override
  public void injectMembers(InStoreShoppingListActivity instance) {
    // The Android injector field is set first, through the AbstractFragmentActivity injector,
    // since this class has no method of its own for it.
    AbstractFragmentActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectInStoreComponentUtils(instance, inStoreComponentUtilsProvider.get());
    // Both fragments come from providers and are only assigned to fields here. Nothing in this
    // injector adds them to a fragment manager or a layout.
    injectListHeader(instance, listHeaderProvider.get());
    injectSortListFragment(instance, sortListFragmentProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectConfigurationComponent(instance, configurationComponentProvider.get());
  }

  /**
   * Each inject method writes the one field named in its annotation. These assignments compile
   * only while the fields are neither private nor final.
   */
  @InjectedFieldSignature("com.taltelin.mobile.instore.ui.controller.InStoreShoppingListActivity.inStoreComponentUtils")
  public static void injectInStoreComponentUtils(InStoreShoppingListActivity instance,
      InStoreComponentUtils inStoreComponentUtils) {
    instance.inStoreComponentUtils = inStoreComponentUtils;
  }

  @InjectedFieldSignature("com.taltelin.mobile.instore.ui.controller.InStoreShoppingListActivity.listHeader")
  public static void injectListHeader(InStoreShoppingListActivity instance,
      InStoreListHeaderFragment listHeader) {
    instance.listHeader = listHeader;
  }

  @InjectedFieldSignature("com.taltelin.mobile.instore.ui.controller.InStoreShoppingListActivity.sortListFragment")
  public static void injectSortListFragment(InStoreShoppingListActivity instance,
      InStoreSortListFragment sortListFragment) {
    instance.sortListFragment = sortListFragment;
  }

  @InjectedFieldSignature("com.taltelin.mobile.instore.ui.controller.InStoreShoppingListActivity.viewModelFactory")
  public static void injectViewModelFactory(InStoreShoppingListActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    // The ViewModel factory is only stored here, and no ViewModel is created during injection.
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.taltelin.mobile.instore.ui.controller.InStoreShoppingListActivity.configurationComponent")
  public static void injectConfigurationComponent(InStoreShoppingListActivity instance,
      ConfigurationComponent configurationComponent) {
    instance.configurationComponent = configurationComponent;
  }
}
