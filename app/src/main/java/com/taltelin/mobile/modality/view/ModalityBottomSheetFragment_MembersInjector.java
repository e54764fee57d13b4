/*
 * Sets the six injected fields of a ModalityBottomSheetFragment that already exists. One provider
 * is held per dependency. injectMembers asks each provider once and passes the value to a static
 * setter, which writes straight into the fragment's field. The setters are public and static, so a
 * single field can be set without building this injector. The fields must be visible from this
 * package, because the setters assign them directly.
 */
package com.taltelin.mobile.modality.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.bedrock.telemetry.Telemeter;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.home.clicklist.ClickListManager;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.util.BootstrapNotifier;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class ModalityBottomSheetFragment_MembersInjector implements MembersInjector<ModalityBottomSheetFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<ClickListManager> clickListManagerProvider;

  private final Provider<BootstrapNotifier> bootstrapNotifierProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<Telemeter> telemeterProvider;

  /**
   * The providers are stored, not resolved, so no dependency is created until injectMembers runs.
   */
  public ModalityBottomSheetFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<ClickListManager> clickListManagerProvider,
      Provider<BootstrapNotifier> bootstrapNotifierProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<Telemeter> telemeterProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.clickListManagerProvider = clickListManagerProvider;
    this.bootstrapNotifierProvider = bootstrapNotifierProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.telemeterProvider = telemeterProvider;
  }

  /**
   * Forwards the six providers unchanged to the constructor, so each call returns a new injector.
   */
  public static MembersInjector<ModalityBottomSheetFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<ClickListManager> clickListManagerProvider,
      Provider<BootstrapNotifier> bootstrapNotifierProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<Telemeter> telemeterProvider) {
    return new ModalityBottomSheetFragment_MembersInjector(viewModelFactoryProvider, configurationComponentProvider, clickListManagerProvider, bootstrapNotifierProvider, userModalityManagerProvider, telemeterProvider);
  }

  /**
   * Each provider's get() is called once per injection, in field order. If a provider throws, the
   * fields written before it keep their new values and the fields after it stay unset.
   */
  @Override
  public void injectMembers(ModalityBottomSheetFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectConfigurationComponent(instance, configurationComponentProvider.get());
    injectClickListManager(instance, clickListManagerProvider.get());
    injectBootstrapNotifier(instance, bootstrapNotifierProvider.get());
    injectUserModalityManager(instance, userModalityManagerProvider.get());
    // The telemeter is written last, so fragment code that reads several of these fields should
    // run only after injectMembers returns.
    injectTelemeter(instance, telemeterProvider.get());
  }

  /**
   * The annotation names the exact field this setter writes, and each of the other five setters
   * below follows the same pattern.
   */
  @InjectedFieldSignature("com.taltelin.mobile.modality.view.ModalityBottomSheetFragment.viewModelFactory")
  public static void injectViewModelFactory(ModalityBottomSheetFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // This is a plain assignment with no null check, so a null factory is stored as it is.
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.taltelin.mobile.modality.view.ModalityBottomSheetFragment.configurationComponent")
  public static void injectConfigurationComponent(ModalityBottomSheetFragment instance,
      ConfigurationComponent configurationComponent) {
    instance.configurationComponent = configurationComponent;
  }

  @InjectedFieldSignature("com.taltelin.mobile.modality.view.ModalityBottomSheetFragment.clickListManager")
  public static void injectClickListManager(ModalityBottomSheetFragment instance,
      ClickListManager clickListManager) {
    instance.clickListManager = clickListManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.modality.view.ModalityBottomSheetFragment.bootstrapNotifier")
  public static void injectBootstrapNotifier(ModalityBottomSheetFragment instance,
      BootstrapNotifier bootstrapNotifier) {
    instance.bootstrapNotifier = bootstrapNotifier;
  }

  @InjectedFieldSignature("com.taltelin.mobile.modality.view.ModalityBottomSheetFragment.userModalityManager")
  public static void injectUserModalityManager(ModalityBottomSheetFragment instance,
      UserModalityManager userModalityManager) {
    // Any earlier value in the field is overwritten, so injecting the same fragment twice replaces
    // every dependency.
    instance.userModalityManager = userModalityManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.modality.view.ModalityBottomSheetFragment.telemeter")
  public static void injectTelemeter(ModalityBottomSheetFragment instance, Telemeter telemeter) {
    instance.telemeter = telemeter;
  }
}
