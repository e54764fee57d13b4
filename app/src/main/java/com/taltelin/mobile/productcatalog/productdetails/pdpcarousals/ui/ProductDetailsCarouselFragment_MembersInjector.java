/*
 * Fills the injectable fields of ProductDetailsCarouselFragment with values from three providers.
 * injectMembers first sets the inherited android injector through the AbstractFragment injector.
 * It then sets the view model factory and the user modality manager through this class's static
 * inject methods, which write the fields directly. None of these fields are set here until
 * injectMembers runs, so the fragment must be injected before it reads them. Each injectMembers
 * call asks the providers again, so the fragment receives whatever values they return at that
 * moment.
 */
package com.taltelin.mobile.productcatalog.productdetails.pdpcarousals.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;
import com.taltelin.mobile.modality.data.UserModalityManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Injects dependencies for {@link ProductDetailsCarouselFragment}.
 * */
public final class ProductDetailsCarouselFragment_MembersInjector implements MembersInjector<ProductDetailsCarouselFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  public ProductDetailsCarouselFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<UserModalityManager> userModalityManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelProvider = viewModelProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
  }

  public static MembersInjector<ProductDetailsCarouselFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<UserModalityManager> userModalityManagerProvider) {
    return new ProductDetailsCarouselFragment_MembersInjector(androidInjectorProvider, viewModelProvider, userModalityManagerProvider);
  }

  @Override
  public void injectMembers(ProductDetailsCarouselFragment instance) {
    // The inherited field is set through the base fragment's own injector, and this class's two
    // fields follow, so one call covers the whole class hierarchy.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelProvider(instance, viewModelProvider.get());
    injectUserModalityManager(instance, userModalityManagerProvider.get());
  }

  /**
   * The annotation names the fully qualified field this method writes. Because the field is
   * assigned directly from this class, it must be visible within the package and cannot be
   * private.
   */
  @InjectedFieldSignature("com.taltelin.mobile.productcatalog.productdetails.pdpcarousals.ui.ProductDetailsCarouselFragment.viewModelProvider")
  public static void injectViewModelProvider(ProductDetailsCarouselFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }

  @InjectedFieldSignature("com.taltelin.mobile.productcatalog.productdetails.pdpcarousals.ui.ProductDetailsCarouselFragment.userModalityManager")
  public static void injectUserModalityManager(ProductDetailsCarouselFragment instance,
      UserModalityManager userModalityManager) {
    instance.userModalityManager = userModalityManager;
  }
}
