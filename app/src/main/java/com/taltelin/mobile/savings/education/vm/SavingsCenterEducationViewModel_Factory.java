/*
 * Builds SavingsCenterEducationViewModel instances for Dagger by holding one javax.inject Provider
 * per constructor dependency. Each get call asks all five providers for a value and hands the
 * results to the static newInstance, which is the only place here that calls the view model
 * constructor. The static create only stores the five providers, so a component can build the
 * factory once and call get every time it needs a new view model.
 */
package com.taltelin.mobile.savings.education.vm;

import com.taltelin.bedrock.telemetry.Telemeter;
import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository;
import com.taltelin.mobile.toggle.Toggles;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SavingsCenterEducationViewModel_Factory implements Factory<SavingsCenterEducationViewModel> {
  private final Provider<TaltelinBanner> taltelinBannerProvider;

  private final Provider<Toggles> togglesProvider;

  private final Provider<TaltelinUserManagerComponent> taltelinUserManagerComponentProvider;

  private final Provider<Telemeter> telemeterProvider;

  private final Provider<CustomerProfileRepository> customerProfileRepoProvider;

  public SavingsCenterEducationViewModel_Factory(Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<Toggles> togglesProvider,
      Provider<TaltelinUserManagerComponent> taltelinUserManagerComponentProvider,
      Provider<Telemeter> telemeterProvider,
      Provider<CustomerProfileRepository> customerProfileRepoProvider) {
    this.taltelinBannerProvider = taltelinBannerProvider;
    this.togglesProvider = togglesProvider;
    this.taltelinUserManagerComponentProvider = taltelinUserManagerComponentProvider;
    this.telemeterProvider = telemeterProvider;
    this.customerProfileRepoProvider = customerProfileRepoProvider;
  }

  @Override
  public SavingsCenterEducationViewModel get() {
    // The providers are asked in constructor-argument order on each call, and no value is cached
    // here, so whether two view models share a dependency depends only on how that Provider is
    // scoped.
    return newInstance(taltelinBannerProvider.get(), togglesProvider.get(), taltelinUserManagerComponentProvider.get(), telemeterProvider.get(), customerProfileRepoProvider.get());
  }

  public static SavingsCenterEducationViewModel_Factory create(
      Provider<TaltelinBanner> taltelinBannerProvider, Provider<Toggles> togglesProvider,
      Provider<TaltelinUserManagerComponent> taltelinUserManagerComponentProvider,
      Provider<Telemeter> telemeterProvider,
      Provider<CustomerProfileRepository> customerProfileRepoProvider) {
    return new SavingsCenterEducationViewModel_Factory(taltelinBannerProvider, togglesProvider, taltelinUserManagerComponentProvider, telemeterProvider, customerProfileRepoProvider);
  }

  /**
   * Callers that already hold resolved dependencies can use this without any providers; the
   * parameter order must match the view model constructor, so any change there must be mirrored
   * here.
   */
  public static SavingsCenterEducationViewModel newInstance(TaltelinBanner taltelinBanner,
      Toggles toggles, TaltelinUserManagerComponent taltelinUserManagerComponent, Telemeter telemeter,
      CustomerProfileRepository customerProfileRepo) {
    return new SavingsCenterEducationViewModel(taltelinBanner, toggles, taltelinUserManagerComponent, telemeter, customerProfileRepo);
  }
}
