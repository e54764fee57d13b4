/*
 * Registers a factory for a fragment-scoped subcomponent under CouponDetailFragment's class in the
 * injector map. A dispatching Android injector can then find it by that class and build a
 * subcomponent that injects the fragment.
 */
package com.taltelin.mobile.coupon.details.di;

import com.taltelin.mobile.coupon.details.view.CouponDetailFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
	subcomponents = CouponDetailModule_ContributeCouponDetailFragment.CouponDetailFragmentSubcomponent.class
)
public abstract class CouponDetailModule_ContributeCouponDetailFragment {
	/**
	 * The private constructor keeps the module from being instantiated, so only its abstract
	 * binding is used.
	 */
	private CouponDetailModule_ContributeCouponDetailFragment() {}

	@Binds
	@IntoMap
	@ClassKey(CouponDetailFragment.class)
	abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CouponDetailFragmentSubcomponent.Factory builder);

	@FragmentScope
	@Subcomponent
	public interface CouponDetailFragmentSubcomponent extends AndroidInjector<CouponDetailFragment> {
		@Subcomponent.Factory
		interface Factory extends AndroidInjector.Factory<CouponDetailFragment> {}
	}
}
