/*
 * Fills the injectable fields of PredictiveTextOptionsFragment from four providers. injectMembers
 * first sets the base class's android injector through AbstractFragment's injector, then the
 * presenter, the in-store utilities and the configuration component, taking one value from each
 * provider on every call. The static inject methods assign the package-visible fields directly, so
 * the fields must stay non-private for them to compile, and each method can also be called on its
 * own.
 */
package com.taltelin.mobile.searchhistory.view;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;
import com.taltelin.mobile.instore.utils.InStoreComponentUtils;
import com.taltelin.mobile.searchhistory.SearchHistoryContract;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class PredictiveTextOptionsFragment_MembersInjector implements MembersInjector<PredictiveTextOptionsFragment> {
  /**
   * Supplies the android injector field declared in the base fragment, not in
   * PredictiveTextOptionsFragment itself.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<SearchHistoryContract.Presenter> presenterProvider;

  private final Provider<InStoreComponentUtils> inStoreComponentUtilsProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  public PredictiveTextOptionsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SearchHistoryContract.Presenter> presenterProvider,
      Provider<InStoreComponentUtils> inStoreComponentUtilsProvider,
      Provider<ConfigurationComponent> configurationComponentProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.presenterProvider = presenterProvider;
    this.inStoreComponentUtilsProvider = inStoreComponentUtilsProvider;
    this.configurationComponentProvider = configurationComponentProvider;
  }

  public static MembersInjector<PredictiveTextOptionsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SearchHistoryContract.Presenter> presenterProvider,
      Provider<InStoreComponentUtils> inStoreComponentUtilsProvider,
      Provider<ConfigurationComponent> configurationComponentProvider) {
    return new PredictiveTextOptionsFragment_MembersInjector(androidInjectorProvider, presenterProvider, inStoreComponentUtilsProvider, configurationComponentProvider);
  }

  /**
   * The base class field is set first, then this class's own fields.
   */
  @Override
  public void injectMembers(PredictiveTextOptionsFragment instance) {
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectInStoreComponentUtils(instance, inStoreComponentUtilsProvider.get());
    injectConfigurationComponent(instance, configurationComponentProvider.get());
  }

  /**
   * The annotation records the fully qualified field being set; renaming the field must keep this
   * string and the assignment in step.
   */
  @InjectedFieldSignature("com.taltelin.mobile.searchhistory.view.PredictiveTextOptionsFragment.presenter")
  public static void injectPresenter(PredictiveTextOptionsFragment instance,
      SearchHistoryContract.Presenter presenter) {
    // Plain assignment with no null check, so a null from the provider is stored as is.
    instance.presenter = presenter;
  }

  @InjectedFieldSignature("com.taltelin.mobile.searchhistory.view.PredictiveTextOptionsFragment.inStoreComponentUtils")
  public static void injectInStoreComponentUtils(PredictiveTextOptionsFragment instance,
      InStoreComponentUtils inStoreComponentUtils) {
    instance.inStoreComponentUtils = inStoreComponentUtils;
  }

  @InjectedFieldSignature("com.taltelin.mobile.searchhistory.view.PredictiveTextOptionsFragment.configurationComponent")
  public static void injectConfigurationComponent(PredictiveTextOptionsFragment instance,
      ConfigurationComponent configurationComponent) {
    instance.configurationComponent = configurationComponent;
  }
}
