/*
 * Fills the injectable fields of a CouponDetailFragment: the Android injector through the
 * AbstractFragment injector, then the view-model factory set here.
 */
package com.taltelin.mobile.coupon.details.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class CouponDetailFragment_MembersInjector implements MembersInjector<CouponDetailFragment>
{
	private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;
	private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

	public CouponDetailFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
												Provider<ViewModelProvider.Factory> viewModelFactoryProvider)
	{
		this.androidInjectorProvider = androidInjectorProvider;
		this.viewModelFactoryProvider = viewModelFactoryProvider;
	}

	public static MembersInjector<CouponDetailFragment> create(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider)
	{
		return new CouponDetailFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
	}

	/**
	 * Each call asks both providers again and writes whatever they yield at that moment; the
	 * inherited field is filled before the fragment's own one.
	 */
	@Override
	public void injectMembers(CouponDetailFragment instance)
	{
		AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
		injectViewModelFactory(instance, viewModelFactoryProvider.get());
	}

	/**
	 * Writes the field straight on the instance with no null check, so the field must stay visible
	 * to this package; the annotation records which field this static method fills.
	 */
	@InjectedFieldSignature("com.taltelin.mobile.coupon.details.view.CouponDetailFragment.viewModelFactory")
	public static void injectViewModelFactory(CouponDetailFragment instance, ViewModelProvider.Factory viewModelFactory)
	{
		instance.viewModelFactory = viewModelFactory;
	}
}
