/*
 * Contributes CashBackAwarenessFragmentOne to the map of injector factories keyed by class, so the
 * dispatching injector can find the right factory when that fragment is injected. Binds converts
 * the nested subcomponent factory to the map's wildcard factory type without any extra code.
 */
package com.taltelin.mobile.coupon.onboarding.di;

import com.taltelin.mobile.coupon.onboarding.view.cashback.CashBackAwarenessFragmentOne;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Binds the android injector factory for an instance  of {@link
 * CashBackAwarenessFragmentOne}
 */
@dagger.Module(subcomponents = FeatureOnboardingModule_ContributesCashBackAwarenessFragmentOne.CashBackAwarenessFragmentOneSubcomponent.class)
public abstract class FeatureOnboardingModule_ContributesCashBackAwarenessFragmentOne {
    @Binds
    @IntoMap
    @ClassKey(CashBackAwarenessFragmentOne.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            CashBackAwarenessFragmentOneSubcomponent.Factory factory);

    @Subcomponent
    @FragmentScope
    public interface CashBackAwarenessFragmentOneSubcomponent
            extends AndroidInjector<CashBackAwarenessFragmentOne> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<CashBackAwarenessFragmentOne> {}
    }

    /**
     * The private constructor keeps this abstract holder of binding declarations from being
     * instantiated.
     */
    private FeatureOnboardingModule_ContributesCashBackAwarenessFragmentOne() {}
}
