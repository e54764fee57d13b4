/*
 * Registers an injector for PaymentSelectionSheetFragment: the fragment's subcomponent factory is
 * bound into the class-keyed injector map, and its fragment-scoped subcomponent adds no modules of
 * its own, relying on the parent graph for every dependency.
 */
package com.taltelin.mobile.krogerpay.di;

import com.taltelin.mobile.krogerpay.ui.payment.PaymentSelectionSheetFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Contribute the PaymentSelectionSheetFragment.
 */
@dagger.Module(
  subcomponents =
      TaltelinPayModule_ContributeKPaymentSelectionSheetFragment.PaymentSelectionSheetFragmentSubcomponent.class
)
public abstract class TaltelinPayModule_ContributeKPaymentSelectionSheetFragment {
  private TaltelinPayModule_ContributeKPaymentSelectionSheetFragment() {}

  /**
   * Binding the factory interface rather than an instance lets Dagger generate the subcomponent;
   * dagger.android creates a new subcomponent each time the fragment is injected.
   */
  @Binds
  @IntoMap
  @ClassKey(PaymentSelectionSheetFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      final PaymentSelectionSheetFragmentSubcomponent.Factory builder);

  /** Inherits the contract from the dagger AndroidInjector. */
  @FragmentScope
  @Subcomponent
  public interface PaymentSelectionSheetFragmentSubcomponent
      extends AndroidInjector<PaymentSelectionSheetFragment> {
    /** A creation factory for sub-components of the invoking class. */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PaymentSelectionSheetFragment> {}
  }
}
