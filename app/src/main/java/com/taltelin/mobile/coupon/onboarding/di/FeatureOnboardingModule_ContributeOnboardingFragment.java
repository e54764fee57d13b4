/*
 * Makes FeatureOnboardingFragment injectable through dagger-android by adding the factory for a
 * fragment-scoped subcomponent to the class-keyed injector-factory map. Each inject request for
 * that fragment class creates a new subcomponent from this factory.
 */
package com.taltelin.mobile.coupon.onboarding.di;

import com.taltelin.mobile.coupon.onboarding.view.FeatureOnboardingFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Binds the android injector factory for an instance  of {@link
 * FeatureOnboardingFragment}
 */
@dagger.Module(subcomponents = FeatureOnboardingModule_ContributeOnboardingFragment.FeatureOnboardingFragmentSubcomponent.class)
public abstract class FeatureOnboardingModule_ContributeOnboardingFragment {
    @Binds
    @IntoMap
    @ClassKey(FeatureOnboardingFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            FeatureOnboardingFragmentSubcomponent.Factory factory);

    /**
     * FragmentScope means any binding carrying that scope is created once per subcomponent, which
     * is once per injected fragment instance.
     */
    @Subcomponent
    @FragmentScope
    public interface FeatureOnboardingFragmentSubcomponent
            extends AndroidInjector<FeatureOnboardingFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<FeatureOnboardingFragment> {}
    }

    private FeatureOnboardingModule_ContributeOnboardingFragment() {}
}
