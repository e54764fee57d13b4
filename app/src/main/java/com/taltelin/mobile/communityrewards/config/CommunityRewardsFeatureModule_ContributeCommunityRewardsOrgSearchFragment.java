/*
 * Registers an Android injector for CommunityRewardsOrgSearchFragment. It pairs a fragment-scoped
 * subcomponent, which uses the view-model and service modules, with a map entry keyed by the
 * fragment class. Injecting the fragment looks up that entry, builds a subcomponent through its
 * factory and fills the fragment's fields.
 */
package com.taltelin.mobile.communityrewards.config;

import com.taltelin.mobile.communityrewards.ui.CommunityRewardsOrgSearchFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = CommunityRewardsFeatureModule_ContributeCommunityRewardsOrgSearchFragment.CommunityRewardsOrgSearchFragmentSubcomponent.class)
public abstract class  CommunityRewardsFeatureModule_ContributeCommunityRewardsOrgSearchFragment {

    /**
     * The private constructor prevents instantiation; the class holds only declarations.
     */
    private CommunityRewardsFeatureModule_ContributeCommunityRewardsOrgSearchFragment() { }

    @FragmentScope
    @Subcomponent(modules = {
            CommunityRewardsViewModelModule.class,
            CommunityRewardsServiceModule.class,
    })
    public interface CommunityRewardsOrgSearchFragmentSubcomponent extends
            AndroidInjector<CommunityRewardsOrgSearchFragment> {

        // The factory creates a subcomponent bound to the one fragment instance being injected.
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<CommunityRewardsOrgSearchFragment> {
        }
    }

    /**
     * This binding exposes the subcomponent factory under the fragment's class key. Removing it
     * leaves the fragment with no injector.
     */
    @Binds
    @IntoMap
    @ClassKey(CommunityRewardsOrgSearchFragment.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory (CommunityRewardsOrgSearchFragmentSubcomponent.Factory factory);
}
