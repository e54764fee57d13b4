/*
 * Wires MyCouponsListFragment into dagger-android. Its subcomponent factory is bound into the
 * class-keyed injector map. For each MyCouponsListFragment it is given, the dispatching injector
 * builds a new subcomponent through this factory and uses it to inject that fragment.
 */
package com.taltelin.mobile.coupon.tab.di;

import com.taltelin.mobile.coupon.tab.view.MyCouponsListFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = CouponSectionModule_ContributeMyCouponsListFragment.MyCouponsListFragmentSubcomponent.class)
public abstract class CouponSectionModule_ContributeMyCouponsListFragment {
    private CouponSectionModule_ContributeMyCouponsListFragment() {}

    /**
     * The class key must be the fragment's own class, because the lookup uses the runtime class.
     */
    @Binds
    @IntoMap
    @ClassKey(MyCouponsListFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MyCouponsListFragmentSubcomponent.Factory builder);

    @FragmentScope
    @Subcomponent
    public interface MyCouponsListFragmentSubcomponent extends AndroidInjector<MyCouponsListFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<MyCouponsListFragment> {}
    }
}
