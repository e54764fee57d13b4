/*
 * Fills the injected fields of a ViewRegularsFragment that already exists, taking one value from
 * each of eight providers stored at construction. injectMembers sets the android injector through
 * AbstractFragment_MembersInjector and then calls this class's static setters for the other seven
 * fields, one provider get() per field. Each injectMembers call asks every provider again, so
 * whether the fragment receives a shared or a new object depends on how that provider is bound.
 * The static setters only assign, so any one of them can also be called on its own to set a single
 * field.
 */
package com.taltelin.mobile.regulars.fragments.viewcollection;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.bedrock.telemetry.Telemeter;
import com.taltelin.mobile.analytics.DisplayAlertAnalyticsWrapper;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinPreferencesManager;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.regulars.analytics.ViewRegularsAnalyticsWrapper;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class ViewRegularsFragment_MembersInjector implements MembersInjector<ViewRegularsFragment> {
  /**
   * Its value goes to AbstractFragment_MembersInjector; it is the only one of the eight providers
   * with no setter in this class.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<ViewRegularsAnalyticsWrapper> viewRegularsAnalyticsWrapperProvider;

  private final Provider<Telemeter> telemeterProvider;

  private final Provider<DisplayAlertAnalyticsWrapper> displayAlertAnalyticsWrapperProvider;

  /**
   * The provider is named after the fragment's field, not after its TaltelinPreferencesManager
   * type.
   */
  private final Provider<TaltelinPreferencesManager> taltelinPreferenceManagerProvider;

  /**
   * Only stores the providers and calls none of them, so no dependency is built until
   * injectMembers runs.
   */
  public ViewRegularsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<ViewRegularsAnalyticsWrapper> viewRegularsAnalyticsWrapperProvider,
      Provider<Telemeter> telemeterProvider,
      Provider<DisplayAlertAnalyticsWrapper> displayAlertAnalyticsWrapperProvider,
      Provider<TaltelinPreferencesManager> taltelinPreferenceManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.viewRegularsAnalyticsWrapperProvider = viewRegularsAnalyticsWrapperProvider;
    this.telemeterProvider = telemeterProvider;
    this.displayAlertAnalyticsWrapperProvider = displayAlertAnalyticsWrapperProvider;
    this.taltelinPreferenceManagerProvider = taltelinPreferenceManagerProvider;
  }

  /**
   * Same as calling the constructor, but the result is typed as the MembersInjector interface.
   * Every parameter is a Provider of a different type, so passing them in the wrong order does not
   * compile.
   */
  public static MembersInjector<ViewRegularsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<ViewRegularsAnalyticsWrapper> viewRegularsAnalyticsWrapperProvider,
      Provider<Telemeter> telemeterProvider,
      Provider<DisplayAlertAnalyticsWrapper> displayAlertAnalyticsWrapperProvider,
      Provider<TaltelinPreferencesManager> taltelinPreferenceManagerProvider) {
    return new ViewRegularsFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, configurationComponentProvider, userModalityManagerProvider, viewRegularsAnalyticsWrapperProvider, telemeterProvider, displayAlertAnalyticsWrapperProvider, taltelinPreferenceManagerProvider);
  }

  @Override
  public void injectMembers(ViewRegularsFragment instance) {
    // The android injector is set before the fragment's own fields. Each setter writes a separate
    // field, so changing the order only changes the order of the get() calls, which matters only
    // if a provider has side effects.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // If a get() throws, the fields already assigned stay set and the later ones are left
    // untouched, so the fragment can end up partly injected.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectConfigurationComponent(instance, configurationComponentProvider.get());
    injectUserModalityManager(instance, userModalityManagerProvider.get());
    injectViewRegularsAnalyticsWrapper(instance, viewRegularsAnalyticsWrapperProvider.get());
    injectTelemeter(instance, telemeterProvider.get());
    injectDisplayAlertAnalyticsWrapper(instance, displayAlertAnalyticsWrapperProvider.get());
    injectTaltelinPreferenceManager(instance, taltelinPreferenceManagerProvider.get());
  }

  /**
   * Writes the field directly, so the fragment's viewModelFactory field cannot be private and must
   * be visible from this package. The annotation string names the exact field this setter targets.
   */
  @InjectedFieldSignature("com.taltelin.mobile.regulars.fragments.viewcollection.ViewRegularsFragment.viewModelFactory")
  public static void injectViewModelFactory(ViewRegularsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.taltelin.mobile.regulars.fragments.viewcollection.ViewRegularsFragment.configurationComponent")
  public static void injectConfigurationComponent(ViewRegularsFragment instance,
      ConfigurationComponent configurationComponent) {
    // Plain assignment with no null check: a null from the provider is stored as null.
    instance.configurationComponent = configurationComponent;
  }

  @InjectedFieldSignature("com.taltelin.mobile.regulars.fragments.viewcollection.ViewRegularsFragment.userModalityManager")
  public static void injectUserModalityManager(ViewRegularsFragment instance,
      UserModalityManager userModalityManager) {
    instance.userModalityManager = userModalityManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.regulars.fragments.viewcollection.ViewRegularsFragment.viewRegularsAnalyticsWrapper")
  public static void injectViewRegularsAnalyticsWrapper(ViewRegularsFragment instance,
      ViewRegularsAnalyticsWrapper viewRegularsAnalyticsWrapper) {
    instance.viewRegularsAnalyticsWrapper = viewRegularsAnalyticsWrapper;
  }

  /**
   * Like the other setters, this one overwrites any value already in the field, so calling
   * injectMembers twice replaces all seven fields and the android injector.
   */
  @InjectedFieldSignature("com.taltelin.mobile.regulars.fragments.viewcollection.ViewRegularsFragment.telemeter")
  public static void injectTelemeter(ViewRegularsFragment instance, Telemeter telemeter) {
    instance.telemeter = telemeter;
  }

  @InjectedFieldSignature("com.taltelin.mobile.regulars.fragments.viewcollection.ViewRegularsFragment.displayAlertAnalyticsWrapper")
  public static void injectDisplayAlertAnalyticsWrapper(ViewRegularsFragment instance,
      DisplayAlertAnalyticsWrapper displayAlertAnalyticsWrapper) {
    instance.displayAlertAnalyticsWrapper = displayAlertAnalyticsWrapper;
  }

  /**
   * The field is taltelinPreferenceManager, while its type is TaltelinPreferencesManager. The
   * signature string must use the field name exactly as declared.
   */
  @InjectedFieldSignature("com.taltelin.mobile.regulars.fragments.viewcollection.ViewRegularsFragment.taltelinPreferenceManager")
  public static void injectTaltelinPreferenceManager(ViewRegularsFragment instance,
      TaltelinPreferencesManager taltelinPreferenceManager) {
    // Like the other setters, it assigns the argument as given and does not check it.
    instance.taltelinPreferenceManager = taltelinPreferenceManager;
  }
}
