/*
 * Fills the injectable fields of a CategoriesActivity: the inherited Android injector through the
 * AbstractFragmentActivity injector, and the inStoreComponentUtils field set here. create wraps
 * the two providers, and injectMembers pulls one value from each and assigns them, superclass
 * field first.
 */
package com.taltelin.mobile.search.category.ui;

import com.taltelin.mobile.fragments.common.AbstractFragmentActivity_MembersInjector;
import com.taltelin.mobile.instore.utils.InStoreComponentUtils;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class CategoriesActivity_MembersInjector implements MembersInjector<CategoriesActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<InStoreComponentUtils> inStoreComponentUtilsProvider;

  public CategoriesActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<InStoreComponentUtils> inStoreComponentUtilsProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.inStoreComponentUtilsProvider = inStoreComponentUtilsProvider;
  }

  public static MembersInjector<CategoriesActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<InStoreComponentUtils> inStoreComponentUtilsProvider) {
    return new CategoriesActivity_MembersInjector(androidInjectorProvider, inStoreComponentUtilsProvider);
  }

  @Override
  public void injectMembers(CategoriesActivity instance) {
    // Uses the base class helper for the inherited androidInjector field instead of assigning it
    // directly here.
    AbstractFragmentActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectInStoreComponentUtils(instance, inStoreComponentUtilsProvider.get());
  }

  /**
   * The annotation records the fully qualified field this method writes; assigning it from here
   * requires that field not to be private.
   */
  @InjectedFieldSignature("com.taltelin.mobile.search.category.ui.CategoriesActivity.inStoreComponentUtils")
  public static void injectInStoreComponentUtils(CategoriesActivity instance,
      InStoreComponentUtils inStoreComponentUtils) {
    // Plain assignment with no null check, so whatever the provider returned is stored as is.
    instance.inStoreComponentUtils = inStoreComponentUtils;
  }
}
