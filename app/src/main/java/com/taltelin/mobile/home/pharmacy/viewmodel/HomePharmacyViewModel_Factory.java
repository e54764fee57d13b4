/*
 * Builds HomePharmacyViewModel objects by pulling an AnalyticsManager, a PatientProfileRepository,
 * a PharmacyUserRepo and a TaltelinContext from providers and passing them to the view model's
 * constructor. get() resolves all four providers on every call and delegates to newInstance, so
 * each call constructs a new view model. newInstance can also be called directly with ready-made
 * dependencies. create is a static shortcut for the constructor.
 */
package com.taltelin.mobile.home.pharmacy.viewmodel;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserRepo;
import com.taltelin.mobile.pharmacy.service.ws.PatientProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomePharmacyViewModel_Factory implements Factory<HomePharmacyViewModel> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<PatientProfileRepository> patientProfileRepositoryProvider;

  private final Provider<PharmacyUserRepo> pharmacyUserRepoProvider;

  private final Provider<TaltelinContext> taltelinContextProvider;

  public HomePharmacyViewModel_Factory(Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<PatientProfileRepository> patientProfileRepositoryProvider,
      Provider<PharmacyUserRepo> pharmacyUserRepoProvider,
      Provider<TaltelinContext> taltelinContextProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.patientProfileRepositoryProvider = patientProfileRepositoryProvider;
    this.pharmacyUserRepoProvider = pharmacyUserRepoProvider;
    this.taltelinContextProvider = taltelinContextProvider;
  }

  @Override
  public HomePharmacyViewModel get() {
    // Arguments are evaluated left to right in constructor order, so if one provider throws, the
    // providers after it are never asked.
    return newInstance(analyticsManagerProvider.get(), patientProfileRepositoryProvider.get(), pharmacyUserRepoProvider.get(), taltelinContextProvider.get());
  }

  public static HomePharmacyViewModel_Factory create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<PatientProfileRepository> patientProfileRepositoryProvider,
      Provider<PharmacyUserRepo> pharmacyUserRepoProvider,
      Provider<TaltelinContext> taltelinContextProvider) {
    return new HomePharmacyViewModel_Factory(analyticsManagerProvider, patientProfileRepositoryProvider, pharmacyUserRepoProvider, taltelinContextProvider);
  }

  public static HomePharmacyViewModel newInstance(AnalyticsManager analyticsManager,
      PatientProfileRepository patientProfileRepository, PharmacyUserRepo pharmacyUserRepo,
      TaltelinContext taltelinContext) {
    // The argument order must match the HomePharmacyViewModel constructor. Because all four types
    // differ, a mismatch fails to compile rather than silently swapping values.
    return new HomePharmacyViewModel(analyticsManager, patientProfileRepository, pharmacyUserRepo, taltelinContext);
  }
}
