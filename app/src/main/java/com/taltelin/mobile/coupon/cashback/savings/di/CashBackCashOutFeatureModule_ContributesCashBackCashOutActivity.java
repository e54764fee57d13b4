/*
 * Registers a subcomponent that injects CashBackCashOutActivity. Its factory is bound into a map
 * keyed by the activity class, so a DispatchingAndroidInjector can find the factory from the
 * runtime class of the activity being injected.
 */
package com.taltelin.mobile.coupon.cashback.savings.di;

import com.taltelin.mobile.coupon.cashback.savings.view.CashBackCashOutActivity;
import com.taltelin.mobile.ui.dagger.ActivityScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This module provides the CashBackCashOutActivity for dependency injection
 */
@Module(
    subcomponents = {
        CashBackCashOutFeatureModule_ContributesCashBackCashOutActivity
            .CashBackCashOutActivitySubcomponent.class,
    }
)
public abstract class CashBackCashOutFeatureModule_ContributesCashBackCashOutActivity {

    // Private so the module is never instantiated; Dagger only reads its abstract binding and
    // subcomponent list.
    private CashBackCashOutFeatureModule_ContributesCashBackCashOutActivity() {
    }

    /**
     * Subcomponent that injects CashBackCashOutActivity
     */
    @Subcomponent
    @ActivityScope
    public interface CashBackCashOutActivitySubcomponent
            extends AndroidInjector<CashBackCashOutActivity> {
        /**
         * Builds one subcomponent for each activity instance, so ActivityScope bindings are shared
         * only within that one activity.
         */
        @Subcomponent.Factory
        public interface Factory extends
                AndroidInjector.Factory<CashBackCashOutActivity> {
        }
    }

    // The ClassKey must be the activity's exact class, because the lookup uses the instance's own
    // class and not a supertype.
    @Binds
    @IntoMap
    @ClassKey(CashBackCashOutActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CashBackCashOutActivitySubcomponent.Factory factory);
}
