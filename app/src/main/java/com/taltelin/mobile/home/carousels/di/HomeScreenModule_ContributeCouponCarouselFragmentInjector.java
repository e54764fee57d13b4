/*
 * Lets a DispatchingAndroidInjector inject HomeCouponCarouselFragment through its own
 * subcomponent, whose bindings come from CouponCarouselModule on top of what the parent component
 * offers.
 */
package com.taltelin.mobile.home.carousels.di;

import com.taltelin.mobile.coupon.home.view.HomeCouponCarouselFragment;
import com.taltelin.mobile.digitalcoupons.ui.di.CouponCarouselModule;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = HomeScreenModule_ContributeCouponCarouselFragmentInjector.HomeCouponCarouselFragmentSubcomponent.class)
public abstract class HomeScreenModule_ContributeCouponCarouselFragmentInjector {

    private HomeScreenModule_ContributeCouponCarouselFragmentInjector() {
    }

    /**
     * FragmentScope bindings here live as long as one subcomponent instance, and dagger-android
     * creates a new subcomponent for each injection call.
     */
    @FragmentScope
    @Subcomponent(modules = CouponCarouselModule.class)
    public interface HomeCouponCarouselFragmentSubcomponent extends AndroidInjector<HomeCouponCarouselFragment> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<HomeCouponCarouselFragment> {
        }
    }

    /**
     * Keyed by the exact class, so a subclass of this fragment is not matched by this entry.
     */
    @Binds
    @IntoMap
    @ClassKey(HomeCouponCarouselFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(HomeCouponCarouselFragmentSubcomponent.Factory builder);
}
