/*
 * Fills the injectable fields of a FavoritesCarouselFragment after the fragment already exists, as
 * Dagger member injection does for Android fragments. injectMembers first sets the Android
 * injector through AbstractFragment_MembersInjector, then sets the view model factory, modality
 * manager and banner through static per-field helpers. Each helper assigns a field directly, so
 * those fields must be visible from this package, and they stay unset until injectMembers runs.
 */
package com.taltelin.mobile.favorites.view.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;
import com.taltelin.mobile.modality.data.UserModalityManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class FavoritesCarouselFragment_MembersInjector implements MembersInjector<FavoritesCarouselFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<UserModalityManager> modalityManagerProvider;

  private final Provider<TaltelinBanner> bannerProvider;

  public FavoritesCarouselFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<UserModalityManager> modalityManagerProvider, Provider<TaltelinBanner> bannerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.modalityManagerProvider = modalityManagerProvider;
    this.bannerProvider = bannerProvider;
  }

  public static MembersInjector<FavoritesCarouselFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<UserModalityManager> modalityManagerProvider, Provider<TaltelinBanner> bannerProvider) {
    return new FavoritesCarouselFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, modalityManagerProvider, bannerProvider);
  }

  @Override
  public void injectMembers(FavoritesCarouselFragment instance) {
    // The androidInjector field is filled by AbstractFragment_MembersInjector rather than here,
    // which keeps that field's assignment in one place. Each provider in this method is queried
    // once per injectMembers call.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectModalityManager(instance, modalityManagerProvider.get());
    injectBanner(instance, bannerProvider.get());
  }

  /**
   * InjectedFieldSignature records which fragment field this static helper writes, and each helper
   * can be called on its own to set one field without touching the others.
   */
  @InjectedFieldSignature("com.taltelin.mobile.favorites.view.ui.FavoritesCarouselFragment.viewModelFactory")
  public static void injectViewModelFactory(FavoritesCarouselFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.taltelin.mobile.favorites.view.ui.FavoritesCarouselFragment.modalityManager")
  public static void injectModalityManager(FavoritesCarouselFragment instance,
      UserModalityManager modalityManager) {
    instance.modalityManager = modalityManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.favorites.view.ui.FavoritesCarouselFragment.banner")
  public static void injectBanner(FavoritesCarouselFragment instance, TaltelinBanner banner) {
    // This overwrites any banner already on the instance without a null check, so a null from the
    // provider is stored as is.
    instance.banner = banner;
  }
}
