/*
 * Fills the injected fields of a YellowTagItemsActivity from four providers. injectMembers takes a
 * value from each provider at the moment of injection and assigns them in turn: the Android
 * injector through the base activity's injector, then the in-store utilities, the view model
 * factory and the modality manager. The static inject methods write the package-private fields
 * directly, which works because this class shares the activity's package. They can also be called
 * on their own.
 */
package com.taltelin.mobile.yellowtag.ui.controller;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragmentActivity_MembersInjector;
import com.taltelin.mobile.instore.utils.InStoreComponentUtils;
import com.taltelin.mobile.modality.data.UserModalityManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class YellowTagItemsActivity_MembersInjector implements MembersInjector<YellowTagItemsActivity> {
  /**
   * Providers are held rather than values, so each injectMembers call obtains values at that time.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<InStoreComponentUtils> inStoreComponentUtilsProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  public YellowTagItemsActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<InStoreComponentUtils> inStoreComponentUtilsProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<UserModalityManager> userModalityManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.inStoreComponentUtilsProvider = inStoreComponentUtilsProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static MembersInjector<YellowTagItemsActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<InStoreComponentUtils> inStoreComponentUtilsProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<UserModalityManager> userModalityManagerProvider) {
    return new YellowTagItemsActivity_MembersInjector(androidInjectorProvider, inStoreComponentUtilsProvider, viewModelFactoryProvider, userModalityManagerProvider);
  }

  @Override
  public void injectMembers(YellowTagItemsActivity instance) {
    // The Android injector field belongs to the base activity, so its assignment is delegated to
    // that class's injector.
    AbstractFragmentActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectInStoreComponentUtils(instance, inStoreComponentUtilsProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectUserModalityManager(instance, userModalityManagerProvider.get());
  }

  /**
   * The annotation names the field this method writes; the body is a plain field assignment with
   * no null check.
   */
  @InjectedFieldSignature("com.taltelin.mobile.yellowtag.ui.controller.YellowTagItemsActivity.inStoreComponentUtils")
  public static void injectInStoreComponentUtils(YellowTagItemsActivity instance,
      InStoreComponentUtils inStoreComponentUtils) {
    instance.inStoreComponentUtils = inStoreComponentUtils;
  }

  @InjectedFieldSignature("com.taltelin.mobile.yellowtag.ui.controller.YellowTagItemsActivity.viewModelFactory")
  public static void injectViewModelFactory(YellowTagItemsActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.taltelin.mobile.yellowtag.ui.controller.YellowTagItemsActivity.userModalityManager")
  public static void injectUserModalityManager(YellowTagItemsActivity instance,
      UserModalityManager userModalityManager) {
    instance.userModalityManager = userModalityManager;
  }
}
