/*
 * Registers a subcomponent that injects CashOutShoppersCardFragment. The factory is bound into a
 * class-keyed map, so a DispatchingAndroidInjector can select it from the runtime class of the
 * fragment that requests injection.
 */
package com.taltelin.mobile.coupon.cashback.savings.di;

import com.taltelin.mobile.coupon.cashback.savings.view.CashOutShoppersCardFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This module provides the CashOutShoppersCardFragment for dependency injection
 */
@Module(
    subcomponents = {
        CashBackCashOutFeatureModule_ContributesCashOutShoppersCardFragment
            .CashOutShoppersCardFragmentSubcomponent.class,
    }
)
public abstract class CashBackCashOutFeatureModule_ContributesCashOutShoppersCardFragment {

    // Private constructor prevents instantiation; the module only carries an abstract binding and
    // a subcomponent declaration for Dagger.
    private CashBackCashOutFeatureModule_ContributesCashOutShoppersCardFragment() {
    }

    /**
     * Subcomponent that injects CashOutShoppersCardFragment
     */
    @Subcomponent
    @FragmentScope
    public interface CashOutShoppersCardFragmentSubcomponent
            extends AndroidInjector<CashOutShoppersCardFragment> {
        /**
         * Produces a new subcomponent per fragment instance, so anything bound with FragmentScope
         * is shared only within that fragment's injection.
         */
        @Subcomponent.Factory
        public interface Factory extends
                AndroidInjector.Factory<CashOutShoppersCardFragment> {
        }
    }

    // Keyed by the exact fragment class, since the dispatching lookup uses the instance's own
    // class and does not walk supertypes.
    @Binds
    @IntoMap
    @ClassKey(CashOutShoppersCardFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CashOutShoppersCardFragmentSubcomponent.Factory factory);
}
