/*
 * Declares named toggles as singleton objects nested in the Toggle interface, each implementing
 * ConfigurationToggle by delegating to a wrapper built around one feature key. Toggles.get accepts
 * any Toggle, and because every object here is a ConfigurationToggle, it reads isEnabled and
 * getValue through that delegate using the ConfigurationComponent; a Toggle outside that type
 * yields disabled with a null value.
 */
package com.taltelin.mobile.toggle

import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper

interface Toggle {
    object CouponsBrowse : ConfigurationToggle by BootstrapToggle(BootstrapFeatureWrapper.BootstrapFeature.COUPONS_BROWSE)

    /**
     * Backed by a FeatureSet key rather than a bootstrap feature, as is ShoppingListEmpathySearch.
     */
    object CouponsRedeemed : ConfigurationToggle by FeatureToggle(FeatureSet.FeatureToggle.FEATURE_TOGGLE_REDEEMED_COUPONS)

    object CouponsExpiredFilter : ConfigurationToggle by BootstrapToggle(BootstrapFeatureWrapper.BootstrapFeature.COUPONS_FILTER_EXPIRED)

    object CouponsCashBack : ConfigurationToggle by BootstrapToggle(BootstrapFeatureWrapper.BootstrapFeature.COUPONS_CASH_BACK)

    object CouponMonetization : ConfigurationToggle by BootstrapToggle(BootstrapFeatureWrapper.BootstrapFeature.COUPON_MONETIZATION)

    object SavingsCenter : ConfigurationToggle by BootstrapToggle(BootstrapFeatureWrapper.BootstrapFeature.SAVINGS_CENTER)

    object SavingsEducation : ConfigurationToggle by BootstrapToggle(BootstrapFeatureWrapper.BootstrapFeature.SAVINGS_CENTER_EDUCATION)

    object CashBackCashOut : ConfigurationToggle by BootstrapToggle(BootstrapFeatureWrapper.BootstrapFeature.SAVINGS_CASH_OUT)

    object SearchRewrite : ConfigurationToggle by BootstrapToggle(BootstrapFeatureWrapper.BootstrapFeature.SEARCH_REWRITE)

    object SearchSortAndFilterRevamp : ConfigurationToggle by BootstrapToggle(BootstrapFeatureWrapper.BootstrapFeature.SEARCH_SORT_AND_FILTER_REVAMP)

    object ShoppingListEmpathySearch : ConfigurationToggle by FeatureToggle(FeatureSet.FeatureToggle.FEATURE_TOGGLE_EMPATHY_SEARCH_SHOPPING_LIST)
}
