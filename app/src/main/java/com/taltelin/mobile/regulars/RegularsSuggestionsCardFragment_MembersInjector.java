/*
 * Fills the injectable fields of a RegularsSuggestionsCardFragment from nine providers through
 * Dagger's MembersInjector contract. The constructor, reached through create, stores the
 * providers. injectMembers then resolves each provider once and writes its value into the
 * fragment, starting with the android injector field owned by the base fragment and then the eight
 * fields the fragment declares. Each static inject method sets one field, so other code can also
 * set a single field without going through a provider.
 */
package com.taltelin.mobile.regulars;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.regulars.repository.RepurchaseRegularsRepository;
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListItemEditor2Factory;
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository;
import com.taltelin.mobile.ui.BaseFragment_MembersInjector;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;
import com.taltelin.mobile.util.app.StoreUtil;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class RegularsSuggestionsCardFragment_MembersInjector implements MembersInjector<RegularsSuggestionsCardFragment> {
  /**
   * Feeds the base fragment's android injector; every other provider here feeds a field the
   * fragment itself declares.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<RepurchaseRegularsRepository> repurchaseRegularsRepositoryProvider;

  private final Provider<ShoppingListRepository> shoppingListRepositoryProvider;

  private final Provider<ShoppingListItemEditor2Factory> shoppingListItemEditor2FactoryProvider;

  private final Provider<Executor> executorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<StoreUtil> storeUtilProvider;

  private final Provider<TaltelinUserManagerComponent> taltelinUserManagerComponentProvider;

  /**
   * Parameter order must match the order create passes; each provider has a distinct type
   * argument, so swapping two of them fails to compile rather than silently exchanging fields.
   */
  public RegularsSuggestionsCardFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<RepurchaseRegularsRepository> repurchaseRegularsRepositoryProvider,
      Provider<ShoppingListRepository> shoppingListRepositoryProvider,
      Provider<ShoppingListItemEditor2Factory> shoppingListItemEditor2FactoryProvider,
      Provider<Executor> executorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<StoreUtil> storeUtilProvider,
      Provider<TaltelinUserManagerComponent> taltelinUserManagerComponentProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.repurchaseRegularsRepositoryProvider = repurchaseRegularsRepositoryProvider;
    this.shoppingListRepositoryProvider = shoppingListRepositoryProvider;
    this.shoppingListItemEditor2FactoryProvider = shoppingListItemEditor2FactoryProvider;
    this.executorProvider = executorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.storeUtilProvider = storeUtilProvider;
    this.taltelinUserManagerComponentProvider = taltelinUserManagerComponentProvider;
  }

  /**
   * Returns the injector typed as the MembersInjector interface, so callers depend only on
   * injectMembers and not on the static helpers.
   */
  public static MembersInjector<RegularsSuggestionsCardFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<RepurchaseRegularsRepository> repurchaseRegularsRepositoryProvider,
      Provider<ShoppingListRepository> shoppingListRepositoryProvider,
      Provider<ShoppingListItemEditor2Factory> shoppingListItemEditor2FactoryProvider,
      Provider<Executor> executorProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<StoreUtil> storeUtilProvider,
      Provider<TaltelinUserManagerComponent> taltelinUserManagerComponentProvider) {
    return new RegularsSuggestionsCardFragment_MembersInjector(androidInjectorProvider, userModalityManagerProvider, repurchaseRegularsRepositoryProvider, shoppingListRepositoryProvider, shoppingListItemEditor2FactoryProvider, executorProvider, viewModelFactoryProvider, storeUtilProvider, taltelinUserManagerComponentProvider);
  }

  @Override
  public void injectMembers(RegularsSuggestionsCardFragment instance) {
    // The base class's injector sets its own field first; the eight writes after it are plain
    // field assignments with no dependency between them, so their order carries no meaning.
    BaseFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectUserModalityManager(instance, userModalityManagerProvider.get());
    injectRepurchaseRegularsRepository(instance, repurchaseRegularsRepositoryProvider.get());
    injectShoppingListRepository(instance, shoppingListRepositoryProvider.get());
    injectShoppingListItemEditor2Factory(instance, shoppingListItemEditor2FactoryProvider.get());
    injectExecutor(instance, executorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectStoreUtil(instance, storeUtilProvider.get());
    injectTaltelinUserManagerComponent(instance, taltelinUserManagerComponentProvider.get());
  }

  /**
   * The annotation string names the fragment field this method writes and has to stay in step with
   * that field's name; because the field is assigned directly from this package, it cannot be
   * private.
   */
  @InjectedFieldSignature("com.taltelin.mobile.regulars.RegularsSuggestionsCardFragment.userModalityManager")
  public static void injectUserModalityManager(RegularsSuggestionsCardFragment instance,
      UserModalityManager userModalityManager) {
    instance.userModalityManager = userModalityManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.regulars.RegularsSuggestionsCardFragment.repurchaseRegularsRepository")
  public static void injectRepurchaseRegularsRepository(RegularsSuggestionsCardFragment instance,
      RepurchaseRegularsRepository repurchaseRegularsRepository) {
    instance.repurchaseRegularsRepository = repurchaseRegularsRepository;
  }

  @InjectedFieldSignature("com.taltelin.mobile.regulars.RegularsSuggestionsCardFragment.shoppingListRepository")
  public static void injectShoppingListRepository(RegularsSuggestionsCardFragment instance,
      ShoppingListRepository shoppingListRepository) {
    instance.shoppingListRepository = shoppingListRepository;
  }

  @InjectedFieldSignature("com.taltelin.mobile.regulars.RegularsSuggestionsCardFragment.shoppingListItemEditor2Factory")
  public static void injectShoppingListItemEditor2Factory(RegularsSuggestionsCardFragment instance,
      ShoppingListItemEditor2Factory shoppingListItemEditor2Factory) {
    instance.shoppingListItemEditor2Factory = shoppingListItemEditor2Factory;
  }

  @InjectedFieldSignature("com.taltelin.mobile.regulars.RegularsSuggestionsCardFragment.executor")
  public static void injectExecutor(RegularsSuggestionsCardFragment instance, Executor executor) {
    // The fragment receives the executor as a plain reference; nothing here decides which thread
    // its work runs on.
    instance.executor = executor;
  }

  @InjectedFieldSignature("com.taltelin.mobile.regulars.RegularsSuggestionsCardFragment.viewModelFactory")
  public static void injectViewModelFactory(RegularsSuggestionsCardFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Stores whatever it is given, including null; no check is made here.
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.taltelin.mobile.regulars.RegularsSuggestionsCardFragment.storeUtil")
  public static void injectStoreUtil(RegularsSuggestionsCardFragment instance, StoreUtil storeUtil) {
    instance.storeUtil = storeUtil;
  }

  @InjectedFieldSignature("com.taltelin.mobile.regulars.RegularsSuggestionsCardFragment.taltelinUserManagerComponent")
  public static void injectTaltelinUserManagerComponent(RegularsSuggestionsCardFragment instance,
      TaltelinUserManagerComponent taltelinUserManagerComponent) {
    // Last of the fragment's own fields. Adding a field means a new provider field, a constructor
    // and create parameter, a line in injectMembers and a method like this one.
    instance.taltelinUserManagerComponent = taltelinUserManagerComponent;
  }
}
