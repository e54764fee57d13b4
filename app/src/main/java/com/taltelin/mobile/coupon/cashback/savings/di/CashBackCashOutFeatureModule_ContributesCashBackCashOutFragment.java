/*
 * Registers a subcomponent that injects CashBackCashOutFragment. Its factory goes into a
 * class-keyed map, where a DispatchingAndroidInjector looks it up by the fragment's runtime class
 * when the fragment asks to be injected.
 */
package com.taltelin.mobile.coupon.cashback.savings.di;

import com.taltelin.mobile.coupon.cashback.savings.view.CashBackCashOutFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This module provides the CashBackCashOutFragment for dependency injection
 */
@Module(
    subcomponents = {
        CashBackCashOutFeatureModule_ContributesCashBackCashOutFragment
            .CashBackCashOutFragmentSubcomponent.class,
    }
)
public abstract class CashBackCashOutFeatureModule_ContributesCashBackCashOutFragment {

    // Private so the module cannot be instantiated; only its abstract binding and subcomponent
    // list matter to Dagger.
    private CashBackCashOutFeatureModule_ContributesCashBackCashOutFragment() {
    }

    /**
     * Subcomponent that injects CashBackCashOutFragment
     */
    @Subcomponent
    @FragmentScope
    public interface CashBackCashOutFragmentSubcomponent
            extends AndroidInjector<CashBackCashOutFragment> {
        /**
         * Creates a fresh subcomponent for each fragment instance, so FragmentScope bindings live
         * only as long as that one injection graph.
         */
        @Subcomponent.Factory
        public interface Factory extends
                AndroidInjector.Factory<CashBackCashOutFragment> {
        }
    }

    // Keyed by the exact fragment class, since lookup matches the instance's own class rather than
    // a superclass.
    @Binds
    @IntoMap
    @ClassKey(CashBackCashOutFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CashBackCashOutFragmentSubcomponent.Factory factory);
}
