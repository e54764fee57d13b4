/*
 * Fills the injectable fields of an already constructed CouponActivity from four providers. A
 * caller builds the injector once through create or the constructor, then calls injectMembers for
 * each activity instance. Each call reads every provider at that moment, so whether two activities
 * share an instance depends on how the providers are bound. The android injector is set through
 * the parent activity's injector before the three fields declared on CouponActivity, and each of
 * those three can also be set alone through its static helper.
 */
package com.taltelin.mobile.coupon.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.components.EmojiInterpreter;
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity_MembersInjector;
import com.taltelin.mobile.instore.utils.InStoreComponentUtils;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class CouponActivity_MembersInjector implements MembersInjector<CouponActivity> {
  /**
   * Held as a provider rather than a value, so the dependency is resolved at injection time and
   * not when this injector is built.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<InStoreComponentUtils> inStoreComponentUtilsProvider;

  private final Provider<EmojiInterpreter> emojiInterpreterProvider;

  public CouponActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<InStoreComponentUtils> inStoreComponentUtilsProvider,
      Provider<EmojiInterpreter> emojiInterpreterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.inStoreComponentUtilsProvider = inStoreComponentUtilsProvider;
    this.emojiInterpreterProvider = emojiInterpreterProvider;
  }

  public static MembersInjector<CouponActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<InStoreComponentUtils> inStoreComponentUtilsProvider,
      Provider<EmojiInterpreter> emojiInterpreterProvider) {
    return new CouponActivity_MembersInjector(
        androidInjectorProvider,
        viewModelFactoryProvider,
        inStoreComponentUtilsProvider,
        emojiInterpreterProvider);
  }

  /**
   * Must run after the activity is constructed and before any of its code reads these fields.
   */
  @Override
  public void injectMembers(CouponActivity instance) {
    // The inherited field is handed to the parent's injector, so a change to how the parent is
    // injected is picked up here without editing this class.
    AbstractFragmentActivity_MembersInjector.injectAndroidInjector(
        instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectInStoreComponentUtils(instance, inStoreComponentUtilsProvider.get());
    injectEmojiInterpreter(instance, emojiInterpreterProvider.get());
  }

  /**
   * Writes the field directly, so CouponActivity.viewModelFactory must stay visible to this
   * package; making it private would stop this line from compiling. The annotation records which
   * field the helper sets.
   */
  @InjectedFieldSignature("com.taltelin.mobile.coupon.view.CouponActivity.viewModelFactory")
  public static void injectViewModelFactory(
      CouponActivity instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.taltelin.mobile.coupon.view.CouponActivity.inStoreComponentUtils")
  public static void injectInStoreComponentUtils(
      CouponActivity instance, InStoreComponentUtils inStoreComponentUtils) {
    instance.inStoreComponentUtils = inStoreComponentUtils;
  }

  @InjectedFieldSignature("com.taltelin.mobile.coupon.view.CouponActivity.emojiInterpreter")
  public static void injectEmojiInterpreter(
      CouponActivity instance, EmojiInterpreter emojiInterpreter) {
    instance.emojiInterpreter = emojiInterpreter;
  }
}
