/*
 * Supplies a ProductDetailFragmentActivity with its dependencies as a Dagger MembersInjector. The
 * constructor stores one Provider per dependency. Each injectMembers call takes a value from every
 * provider and writes it into the activity. It fills the Android injector held by the shared
 * fragment activity base first, then the three fields this activity declares. Each static inject
 * method sets a single field, so it can also be called on its own.
 */
package com.taltelin.mobile.productcatalog.productdetails.ui;

import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity_MembersInjector;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class ProductDetailFragmentActivity_MembersInjector implements MembersInjector<ProductDetailFragmentActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<TaltelinBanner> bannerProvider;

  private final Provider<TaltelinUserManagerComponent> taltelinUserManagerComponentProvider;

  public ProductDetailFragmentActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserModalityManager> userModalityManagerProvider, Provider<TaltelinBanner> bannerProvider,
      Provider<TaltelinUserManagerComponent> taltelinUserManagerComponentProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.bannerProvider = bannerProvider;
    this.taltelinUserManagerComponentProvider = taltelinUserManagerComponentProvider;
  }

  /**
   * Static factory with the same effect as the constructor; no provider is read until
   * injectMembers runs.
   */
  public static MembersInjector<ProductDetailFragmentActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserModalityManager> userModalityManagerProvider, Provider<TaltelinBanner> bannerProvider,
      Provider<TaltelinUserManagerComponent> taltelinUserManagerComponentProvider) {
    return new ProductDetailFragmentActivity_MembersInjector(androidInjectorProvider, userModalityManagerProvider, bannerProvider, taltelinUserManagerComponentProvider);
  }

  @Override
  public void injectMembers(ProductDetailFragmentActivity instance) {
    // The base-class field is filled through the base class's own injector, so this class needs no
    // direct access to it.
    AbstractFragmentActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // Whether get() returns a new or a shared instance depends on how the provider was bound.
    injectUserModalityManager(instance, userModalityManagerProvider.get());
    injectBanner(instance, bannerProvider.get());
    injectTaltelinUserManagerComponent(instance, taltelinUserManagerComponentProvider.get());
  }

  /**
   * The annotation records which activity field this method fills; the direct assignment requires
   * that field to be visible from this package, so it cannot be private.
   */
  @InjectedFieldSignature("com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragmentActivity.userModalityManager")
  public static void injectUserModalityManager(ProductDetailFragmentActivity instance,
      UserModalityManager userModalityManager) {
    instance.userModalityManager = userModalityManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragmentActivity.banner")
  public static void injectBanner(ProductDetailFragmentActivity instance, TaltelinBanner banner) {
    instance.banner = banner;
  }

  @InjectedFieldSignature("com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragmentActivity.taltelinUserManagerComponent")
  public static void injectTaltelinUserManagerComponent(ProductDetailFragmentActivity instance,
      TaltelinUserManagerComponent taltelinUserManagerComponent) {
    instance.taltelinUserManagerComponent = taltelinUserManagerComponent;
  }
}
