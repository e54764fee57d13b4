/*
 * Lets ProductDetailCouponsListFragment be injected through dagger-android by binding the factory
 * of its fragment-scoped subcomponent into the class-keyed map of injector factories. When the
 * fragment requests injection, the dispatching injector matches its class, builds a subcomponent
 * with the factory and injects the fragment.
 */
package com.taltelin.mobile.coupon.product.di;

import com.taltelin.mobile.coupon.product.view.ProductDetailCouponsListFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Binds the android injector factory for an instance of {@link
 * ProductDetailCouponsListFragment}
 */
@dagger.Module(subcomponents = CouponProductsModule_ContributeProductDetailCouponsListFragment.ProductDetailCouponsListFragmentSubcomponent.class)
public abstract class CouponProductsModule_ContributeProductDetailCouponsListFragment {
    @Binds
    @IntoMap
    @ClassKey(ProductDetailCouponsListFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            ProductDetailCouponsListFragmentSubcomponent.Factory factory);

    @Subcomponent
    @FragmentScope
    public interface ProductDetailCouponsListFragmentSubcomponent
            extends AndroidInjector<ProductDetailCouponsListFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ProductDetailCouponsListFragment> {
        }
    }

    /**
     * No instances are ever needed, since Dagger reads only the annotations and the abstract
     * binding method.
     */
    private CouponProductsModule_ContributeProductDetailCouponsListFragment() {}
}
