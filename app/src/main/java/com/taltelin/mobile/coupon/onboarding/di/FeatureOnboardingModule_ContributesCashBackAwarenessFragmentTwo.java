/*
 * Hooks CashBackAwarenessFragmentTwo into dagger-android's injection by class. The fragment-scoped
 * subcomponent declared below is listed as a module subcomponent, and its factory is entered in
 * the injector-factory map under the fragment's class.
 */
package com.taltelin.mobile.coupon.onboarding.di;

import com.taltelin.mobile.coupon.onboarding.view.cashback.CashBackAwarenessFragmentTwo;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Binds the android injector factory for an instance  of {@link
 * CashBackAwarenessFragmentTwo}
 */
@dagger.Module(subcomponents = FeatureOnboardingModule_ContributesCashBackAwarenessFragmentTwo.CashBackAwarenessFragmentTwoSubcomponent.class)
public abstract class FeatureOnboardingModule_ContributesCashBackAwarenessFragmentTwo {
    /**
     * Two bindings under the same class key in one component would be a duplicate map entry, so
     * this fragment must be contributed only once.
     */
    @Binds
    @IntoMap
    @ClassKey(CashBackAwarenessFragmentTwo.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            CashBackAwarenessFragmentTwoSubcomponent.Factory factory);

    @Subcomponent
    @FragmentScope
    public interface CashBackAwarenessFragmentTwoSubcomponent
            extends AndroidInjector<CashBackAwarenessFragmentTwo> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<CashBackAwarenessFragmentTwo> {}
    }

    private FeatureOnboardingModule_ContributesCashBackAwarenessFragmentTwo() {}
}
