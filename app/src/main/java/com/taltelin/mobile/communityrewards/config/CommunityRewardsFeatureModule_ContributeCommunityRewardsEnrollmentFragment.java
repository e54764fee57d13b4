/*
 * Registers an Android injector for CommunityRewardsEnrollmentFragment. It declares a
 * fragment-scoped subcomponent built from the view-model and service modules, and adds the
 * subcomponent's factory to the injector map under the fragment's class. The dispatching injector
 * uses that key to create a subcomponent for each fragment it injects.
 */
package com.taltelin.mobile.communityrewards.config;

import com.taltelin.mobile.communityrewards.ui.CommunityRewardsEnrollmentFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This module is used to create the CommunityRewardsEnrollment Fragment{@link CommunityRewardsEnrollmentFragment}
 */
@dagger.Module(subcomponents = CommunityRewardsFeatureModule_ContributeCommunityRewardsEnrollmentFragment.CommunityRewardsEnrollmentFragmentSubcomponent.class)
public abstract class CommunityRewardsFeatureModule_ContributeCommunityRewardsEnrollmentFragment {


    private CommunityRewardsFeatureModule_ContributeCommunityRewardsEnrollmentFragment() { }

    /**
     * Bindings in the listed modules that carry the fragment scope live once per subcomponent.
     * Each injected fragment therefore gets its own copies rather than sharing them with the
     * activity.
     */
    @FragmentScope
    @Subcomponent(modules = {
            CommunityRewardsViewModelModule.class,
            CommunityRewardsServiceModule.class,
    })
    public interface CommunityRewardsEnrollmentFragmentSubcomponent extends
            AndroidInjector<CommunityRewardsEnrollmentFragment> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<CommunityRewardsEnrollmentFragment> {
        }
    }

    /**
     * The class key must be the exact fragment class. A subclass or another fragment type would
     * not match this entry.
     */
    @Binds
    @IntoMap
    @ClassKey(CommunityRewardsEnrollmentFragment.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(CommunityRewardsEnrollmentFragmentSubcomponent.Factory factory);
}
