/*
 * Registers a subcomponent that injects CashOutPaypalFragment. Its factory is stored in a map
 * keyed by the fragment class, which a DispatchingAndroidInjector consults with the runtime class
 * of the fragment being injected.
 */
package com.taltelin.mobile.coupon.cashback.savings.di;

import com.taltelin.mobile.coupon.cashback.savings.view.CashOutPaypalFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This module provides the CashOutPaypalFragment for dependency injection
 */
@Module(
    subcomponents = {
        CashBackCashOutFeatureModule_ContributesCashOutPaypalFragment
            .CashOutPaypalFragmentSubcomponent.class,
    }
)
public abstract class CashBackCashOutFeatureModule_ContributesCashOutPaypalFragment {

    // Private so nobody instantiates the module; Dagger reads only the abstract binding and the
    // subcomponent list.
    private CashBackCashOutFeatureModule_ContributesCashOutPaypalFragment() {
    }

    /**
     * Subcomponent that injects CashOutPaypalFragment
     */
    @Subcomponent
    @FragmentScope
    public interface CashOutPaypalFragmentSubcomponent
            extends AndroidInjector<CashOutPaypalFragment> {
        /**
         * Makes a separate subcomponent for every fragment instance, so FragmentScope bindings are
         * scoped to that one fragment.
         */
        @Subcomponent.Factory
        public interface Factory extends
                AndroidInjector.Factory<CashOutPaypalFragment> {
        }
    }

    // The key is the exact fragment class; a subclass instance would not match it, because lookup
    // uses the instance's own class.
    @Binds
    @IntoMap
    @ClassKey(CashOutPaypalFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CashOutPaypalFragmentSubcomponent.Factory factory);
}
