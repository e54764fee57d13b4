/*
 * Creates InStoreListManagementPopup objects through constructor injection. get() reads a Context
 * and an InStoreShoppingListViewModel from their providers and passes both to the popup's
 * constructor; no fields are set afterwards. create() wraps the providers, and newInstance() lets
 * a caller that already holds the two values build a popup directly.
 */
package com.taltelin.mobile.instore.ui.view;

import android.content.Context;

import com.taltelin.mobile.instore.model.InStoreShoppingListViewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InStoreListManagementPopup_Factory implements Factory<InStoreListManagementPopup> {
  private final Provider<Context> contextProvider;

  private final Provider<InStoreShoppingListViewModel> listViewModelProvider;

  public InStoreListManagementPopup_Factory(Provider<Context> contextProvider,
      Provider<InStoreShoppingListViewModel> listViewModelProvider) {
    this.contextProvider = contextProvider;
    this.listViewModelProvider = listViewModelProvider;
  }

  /**
   * Both providers are read on every call, so each popup gets whatever Context and view model they
   * supply at that moment.
   */
  @Override
  public InStoreListManagementPopup get() {
    return newInstance(contextProvider.get(), listViewModelProvider.get());
  }

  public static InStoreListManagementPopup_Factory create(Provider<Context> contextProvider,
      Provider<InStoreShoppingListViewModel> listViewModelProvider) {
    return new InStoreListManagementPopup_Factory(contextProvider, listViewModelProvider);
  }

  public static InStoreListManagementPopup newInstance(Context context,
      InStoreShoppingListViewModel listViewModel) {
    return new InStoreListManagementPopup(context, listViewModel);
  }
}
