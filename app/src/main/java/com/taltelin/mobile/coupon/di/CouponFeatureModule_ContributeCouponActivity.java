/*
 * Binds the factory of an activity-scoped subcomponent into the injector map under
 * CouponActivity's class, so a dispatching Android injector can create that subcomponent and
 * inject a CouponActivity. Objects bound with ActivityScope live as long as that subcomponent.
 */
package com.taltelin.mobile.coupon.di;

import com.taltelin.mobile.coupon.view.CouponActivity;
import com.taltelin.mobile.ui.dagger.ActivityScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
	subcomponents = CouponFeatureModule_ContributeCouponActivity.CouponActivitySubcomponent.class
)
public abstract class CouponFeatureModule_ContributeCouponActivity {
	private CouponFeatureModule_ContributeCouponActivity() {}

	@Binds
	@IntoMap
	@ClassKey(CouponActivity.class)
	abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CouponActivitySubcomponent.Factory builder);

	@ActivityScope
	@Subcomponent
	public interface CouponActivitySubcomponent extends AndroidInjector<CouponActivity> {
		@Subcomponent.Factory
		interface Factory extends AndroidInjector.Factory<CouponActivity> {}
	}
}
