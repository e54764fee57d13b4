/*
 * Registers an Android injector for LegacyCommunityRewardsFragment. The fragment-scoped
 * subcomponent draws on the same view-model and service modules as the other rewards screens. Its
 * factory goes into the injector map keyed by the fragment class, so the dispatching injector can
 * build the subcomponent and inject the fragment.
 */
package com.taltelin.mobile.communityrewards.config;

import com.taltelin.mobile.communityrewards.ui.LegacyCommunityRewardsFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This module is used to create the LegacyCommunityRewards Fragment{@link LegacyCommunityRewardsFragment}
 */
@dagger.Module(subcomponents = CommunityRewardsFeatureModule_ContributeLegacyCommunityRewardsFragment.LegacyCommunityRewardsFragmentSubcomponent.class)
public abstract class CommunityRewardsFeatureModule_ContributeLegacyCommunityRewardsFragment {


    /**
     * The private constructor keeps this declaration-only module from being instantiated.
     */
    private CommunityRewardsFeatureModule_ContributeLegacyCommunityRewardsFragment() { }

    /**
     * Fragment scope gives each injected fragment its own instances of scoped bindings from the
     * two modules.
     */
    @FragmentScope
    @Subcomponent(modules = {
            CommunityRewardsViewModelModule.class,
            CommunityRewardsServiceModule.class,
    })
    public interface LegacyCommunityRewardsFragmentSubcomponent extends
            AndroidInjector<LegacyCommunityRewardsFragment> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<LegacyCommunityRewardsFragment> {
        }
    }

    /**
     * This map entry is what lets the dispatching injector find the factory for this fragment
     * class.
     */
    @Binds
    @IntoMap
    @ClassKey(LegacyCommunityRewardsFragment.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(LegacyCommunityRewardsFragmentSubcomponent.Factory factory);
}
