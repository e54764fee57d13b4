/*
 * Fills the injectable fields of an AddToModifyBaseFragment through Dagger's MembersInjector
 * contract. The constructor and create() only keep three providers. injectMembers asks each
 * provider for a value when it is called and writes the values in a fixed order. The Android
 * injector goes through the shared AbstractFragment injector, and the two fragment-specific fields
 * use the static setters below.
 */
package com.taltelin.mobile.modifyorder.view.additems;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;
import com.taltelin.mobile.modifyorder.domain.ModifyOrderScenarios;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class AddToModifyBaseFragment_MembersInjector implements MembersInjector<AddToModifyBaseFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> vmFactoryProvider;

  /**
   * Supplies the ModifyOrderScenarios object that ends up in the fragment field named analytics.
   */
  private final Provider<ModifyOrderScenarios> analyticsProvider;

  public AddToModifyBaseFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> vmFactoryProvider,
      Provider<ModifyOrderScenarios> analyticsProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.vmFactoryProvider = vmFactoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<AddToModifyBaseFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> vmFactoryProvider,
      Provider<ModifyOrderScenarios> analyticsProvider) {
    return new AddToModifyBaseFragment_MembersInjector(androidInjectorProvider, vmFactoryProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(AddToModifyBaseFragment instance) {
    // The base-class field is set first, then vmFactory, then analytics. Each provider's get() is
    // called once per injectMembers call, so each injection asks the provider again.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectVmFactory(instance, vmFactoryProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * This is a static setter, so other injectors can reuse it. It assigns the field directly, so
   * vmFactory must stay visible to this class in the same package.
   */
  @InjectedFieldSignature("com.taltelin.mobile.modifyorder.view.additems.AddToModifyBaseFragment.vmFactory")
  public static void injectVmFactory(AddToModifyBaseFragment instance,
      ViewModelProvider.Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  @InjectedFieldSignature("com.taltelin.mobile.modifyorder.view.additems.AddToModifyBaseFragment.analytics")
  public static void injectAnalytics(AddToModifyBaseFragment instance,
      ModifyOrderScenarios analytics) {
    instance.analytics = analytics;
  }
}
