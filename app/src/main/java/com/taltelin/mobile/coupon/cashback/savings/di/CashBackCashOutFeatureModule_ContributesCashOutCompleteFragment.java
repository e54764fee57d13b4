/*
 * Registers a subcomponent that injects CashOutCompleteFragment. Binding its factory into a map
 * keyed by the fragment class lets a DispatchingAndroidInjector pick the right factory from the
 * runtime class of the fragment it receives.
 */
package com.taltelin.mobile.coupon.cashback.savings.di;

import com.taltelin.mobile.coupon.cashback.savings.view.CashOutCompleteFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This module provides the CashOutCompleteFragment for dependency injection
 */
@Module(
    subcomponents = {
        CashBackCashOutFeatureModule_ContributesCashOutCompleteFragment
            .CashOutCompleteFragmentSubcomponent.class,
    }
)
public abstract class CashBackCashOutFeatureModule_ContributesCashOutCompleteFragment {

    // Private constructor keeps the module from being instantiated; Dagger uses only its abstract
    // binding and subcomponent declaration.
    private CashBackCashOutFeatureModule_ContributesCashOutCompleteFragment() {
    }

    /**
     * Subcomponent that injects CashOutCompleteFragment
     */
    @Subcomponent
    @FragmentScope
    public interface CashOutCompleteFragmentSubcomponent
            extends AndroidInjector<CashOutCompleteFragment> {
        /**
         * One subcomponent is made per fragment instance, so FragmentScope bindings are shared
         * only inside that fragment's graph.
         */
        @Subcomponent.Factory
        public interface Factory extends
                AndroidInjector.Factory<CashOutCompleteFragment> {
        }
    }

    // The map key has to be the exact fragment class, because lookup uses the instance's own
    // class, not a parent type.
    @Binds
    @IntoMap
    @ClassKey(CashOutCompleteFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CashOutCompleteFragmentSubcomponent.Factory factory);
}
