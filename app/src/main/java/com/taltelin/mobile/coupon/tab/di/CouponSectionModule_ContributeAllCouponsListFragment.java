/*
 * Wires AllCouponsListFragment into dagger-android. The module declares a subcomponent for that
 * fragment and binds the subcomponent's factory into the map of injector factories, keyed by the
 * fragment's class. A DispatchingAndroidInjector handed an AllCouponsListFragment looks up this
 * key, builds a new subcomponent and injects the fragment.
 */
package com.taltelin.mobile.coupon.tab.di;

import com.taltelin.mobile.coupon.tab.view.AllCouponsListFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Annotated fragment providers.
 */
@Module(subcomponents = CouponSectionModule_ContributeAllCouponsListFragment.AllCouponsListFragmentSubcomponent.class)
public abstract class CouponSectionModule_ContributeAllCouponsListFragment {
    /**
     * Dagger only reads the annotations on this class, so it is never instantiated.
     */
    private CouponSectionModule_ContributeAllCouponsListFragment() {}

    @Binds
    @IntoMap
    @ClassKey(AllCouponsListFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AllCouponsListFragmentSubcomponent.Factory builder);

    @FragmentScope
    @Subcomponent
    public interface AllCouponsListFragmentSubcomponent extends AndroidInjector<AllCouponsListFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<AllCouponsListFragment> {}
    }
}
