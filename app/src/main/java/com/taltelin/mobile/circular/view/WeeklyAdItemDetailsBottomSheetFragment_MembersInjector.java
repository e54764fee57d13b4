/*
 * Fills five fields of a WeeklyAdItemDetailsBottomSheetFragment from Providers kept since
 * construction. Unlike the activity and fragment injectors beside it, this one takes no Android
 * injector and calls no parent-class injector. injectMembers therefore only writes the bottom
 * sheet's own fields, with one provider lookup each. The static inject methods set those same
 * fields one at a time.
 */
package com.taltelin.mobile.circular.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.circular.service.WeeklyAdShipUtil;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Injects dependencies into {@link WeeklyAdItemDetailsBottomSheetFragment}
 *
 */
public final class WeeklyAdItemDetailsBottomSheetFragment_MembersInjector implements MembersInjector<WeeklyAdItemDetailsBottomSheetFragment> {
  /**
   * Named viewModelProvider but typed as a Provider of ViewModelProvider.Factory; the bottom sheet
   * field it fills has the same name and also holds a factory.
   */
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  /**
   * The modality manager goes into a field called modalityManager here, not userModalityManager as
   * in the circulars and item details fragments.
   */
  private final Provider<UserModalityManager> modalityManagerProvider;

  private final Provider<TaltelinUserManagerComponent> taltelinUserManagerComponentProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<WeeklyAdShipUtil> weeklyAdShipUtilProvider;

  public WeeklyAdItemDetailsBottomSheetFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<UserModalityManager> modalityManagerProvider,
      Provider<TaltelinUserManagerComponent> taltelinUserManagerComponentProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<WeeklyAdShipUtil> weeklyAdShipUtilProvider) {
    this.viewModelProvider = viewModelProvider;
    this.modalityManagerProvider = modalityManagerProvider;
    this.taltelinUserManagerComponentProvider = taltelinUserManagerComponentProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.weeklyAdShipUtilProvider = weeklyAdShipUtilProvider;
  }

  public static MembersInjector<WeeklyAdItemDetailsBottomSheetFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<UserModalityManager> modalityManagerProvider,
      Provider<TaltelinUserManagerComponent> taltelinUserManagerComponentProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<WeeklyAdShipUtil> weeklyAdShipUtilProvider) {
    // Forwards to the constructor with the parameters in the same order.
    return new WeeklyAdItemDetailsBottomSheetFragment_MembersInjector(viewModelProvider, modalityManagerProvider, taltelinUserManagerComponentProvider, analyticsManagerProvider, weeklyAdShipUtilProvider);
  }

  @Override
  public void injectMembers(WeeklyAdItemDetailsBottomSheetFragment instance) {
    // No assignment depends on another, so the order only decides the order of provider lookups.
    // Every call repeats all five lookups and overwrites the fields, and no value is checked for
    // null before it is stored.
    instance.viewModelProvider = viewModelProvider.get();
    instance.modalityManager = modalityManagerProvider.get();
    // The field has the same type and name, taltelinUserManagerComponent, as on the circulars
    // fragment.
    instance.taltelinUserManagerComponent = taltelinUserManagerComponentProvider.get();
    instance.analyticsManager = analyticsManagerProvider.get();
    // The bottom sheet, the circulars fragment and the item details fragment each get their
    // WeeklyAdShipUtil through their own provider.
    instance.weeklyAdShipUtil = weeklyAdShipUtilProvider.get();
  }

  /**
   * The annotation string gives the field assigned in the body and has to follow any rename of it.
   */
  @InjectedFieldSignature("com.taltelin.mobile.circular.view.WeeklyAdItemDetailsBottomSheetFragment.viewModelProvider")
  public static void injectViewModelProvider(WeeklyAdItemDetailsBottomSheetFragment instance, ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }

  @InjectedFieldSignature("com.taltelin.mobile.circular.view.WeeklyAdItemDetailsBottomSheetFragment.modalityManager")
  public static void injectModalityManager(WeeklyAdItemDetailsBottomSheetFragment instance, UserModalityManager modalityManager) {
    instance.modalityManager = modalityManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.circular.view.WeeklyAdItemDetailsBottomSheetFragment.taltelinUserManagerComponent")
  public static void injectTaltelinUserManagerComponent(WeeklyAdItemDetailsBottomSheetFragment instance, TaltelinUserManagerComponent taltelinUserManagerComponent) {
    instance.taltelinUserManagerComponent = taltelinUserManagerComponent;
  }

  @InjectedFieldSignature("com.taltelin.mobile.circular.view.WeeklyAdItemDetailsBottomSheetFragment.analyticsManager")
  public static void injectAnalyticsManager(WeeklyAdItemDetailsBottomSheetFragment instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.circular.view.WeeklyAdItemDetailsBottomSheetFragment.weeklyAdShipUtil")
  public static void injectWeeklyAdShipUtil(WeeklyAdItemDetailsBottomSheetFragment instance, WeeklyAdShipUtil weeklyAdShipUtil) {
    instance.weeklyAdShipUtil = weeklyAdShipUtil;
  }
}
