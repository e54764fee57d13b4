/*
 * Registers an injector for ItemWarningAndReviewBottomSheetFragment. Its class keys an entry in
 * the AndroidInjector factory map whose value is the factory of a fragment-scoped subcomponent.
 */
package com.taltelin.mobile.checkout.di;

import com.taltelin.mobile.checkout.ui.itemwarningsandreview.ItemWarningAndReviewBottomSheetFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = CheckoutFragmentsModule_ContributeItemWarningAndReviewBottomSheetFragment.ItemWarningAndReviewBottomSheetFragmentSubcomponent.class
)
public abstract class CheckoutFragmentsModule_ContributeItemWarningAndReviewBottomSheetFragment {
  private CheckoutFragmentsModule_ContributeItemWarningAndReviewBottomSheetFragment() {}

  @Binds
  @IntoMap
  @ClassKey(ItemWarningAndReviewBottomSheetFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ItemWarningAndReviewBottomSheetFragmentSubcomponent.Factory builder);

  /**
   * The subcomponent declares no modules, so it can only hand out its parent's bindings. Any
   * FragmentScope object it creates is tied to one injected fragment.
   */
  @FragmentScope
  @Subcomponent
  public interface ItemWarningAndReviewBottomSheetFragmentSubcomponent extends
      AndroidInjector<ItemWarningAndReviewBottomSheetFragment> {

    @Subcomponent.Factory
    interface Factory extends
        AndroidInjector.Factory<ItemWarningAndReviewBottomSheetFragment> {}
  }
}
