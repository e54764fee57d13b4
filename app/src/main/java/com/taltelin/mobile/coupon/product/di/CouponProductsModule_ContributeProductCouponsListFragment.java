/*
 * Registers ProductCouponsListFragment for injection by class through dagger-android. The
 * enclosing module lists the fragment-scoped subcomponent, and its factory is bound into the
 * class-keyed map that the dispatching injector consults when the fragment asks to be injected.
 */
package com.taltelin.mobile.coupon.product.di;

import com.taltelin.mobile.coupon.product.view.ProductCouponsListFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Binds the android injector factory for an instance of {@link
 * ProductCouponsListFragment}
 */
@dagger.Module(subcomponents = CouponProductsModule_ContributeProductCouponsListFragment.ProductCouponsListFragmentSubcomponent.class)
public abstract class CouponProductsModule_ContributeProductCouponsListFragment {
    @Binds
    @IntoMap
    @ClassKey(ProductCouponsListFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            ProductCouponsListFragmentSubcomponent.Factory factory);

    /**
     * The subcomponent only injects ProductCouponsListFragment, and its FragmentScope bindings are
     * cached per created subcomponent.
     */
    @Subcomponent
    @FragmentScope
    public interface ProductCouponsListFragmentSubcomponent
            extends AndroidInjector<ProductCouponsListFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ProductCouponsListFragment> {
        }
    }

    private CouponProductsModule_ContributeProductCouponsListFragment() {}
}
