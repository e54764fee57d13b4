package com.taltelin.mobile.coupon.onboarding.view.cashback;

import com.taltelin.mobile.context.TaltelinBanner;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class CashBackAwarenessFragmentTwo_MembersInjector implements MembersInjector<CashBackAwarenessFragmentTwo> {
  private final Provider<TaltelinBanner> taltelinBannerProvider;

  public CashBackAwarenessFragmentTwo_MembersInjector(
      Provider<TaltelinBanner> taltelinBannerProvider) {
    this.taltelinBannerProvider = taltelinBannerProvider;
  }

  public static MembersInjector<CashBackAwarenessFragmentTwo> create(
      Provider<TaltelinBanner> taltelinBannerProvider) {
    return new CashBackAwarenessFragmentTwo_MembersInjector(taltelinBannerProvider);
  }

  @Override
  public void injectMembers(CashBackAwarenessFragmentTwo instance) {
    // Only taltelinBanner is set here. No superclass members injector is called, unlike the
    // onboarding fragment's injector.
    injectTaltelinBanner(instance, taltelinBannerProvider.get());
  }

  /**
   * Renaming or hiding the taltelinBanner field requires this string and the direct assignment to
   * change with it.
   */
  @InjectedFieldSignature("com.taltelin.mobile.coupon.onboarding.view.cashback.CashBackAwarenessFragmentTwo.taltelinBanner")
  public static void injectTaltelinBanner(CashBackAwarenessFragmentTwo instance,
      TaltelinBanner taltelinBanner) {
    instance.taltelinBanner = taltelinBanner;
  }
}
