package com.taltelin.mobile.domain;

import android.content.Intent;

import androidx.annotation.VisibleForTesting;

import com.taltelin.mobile.ApplicationUser;
import com.taltelin.mobile.arrive.ElvetroArriveEventWrapper;
import com.taltelin.mobile.cache.BootstrapFeatureCache;
import com.taltelin.mobile.checkout.create_order.CurrentOrderRepository;
import com.taltelin.mobile.checkout.utils.CheckoutPreferences;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.customer.profile.util.CustomerProfileUtil;
import com.taltelin.mobile.digitalcoupons.utils.LegacyCouponPreferences;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.onboarding.StartOnboardingHelper;
import com.taltelin.mobile.service.ApplicationActionService;
import com.taltelin.mobile.store.StoreManagerComponent;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;
import com.taltelin.mobile.user.domain.UserScopeIds;
import com.taltelin.mobile.user.pid.UserPidComponent;
import com.taltelin.mobile.util.preferences.PreferencesManager;

/**
 * Utility class that clears stored user values on sign-out.
 */
public class UserPreferences {

    /**
     * These strings are the stored preference keys. Changing a value leaves entries saved under
     * the old key in place after sign-out.
     */
    private static final String PREFERENCE_AUTHENTICATED_AND_HAS_SHOPPER_CARD = "authenticatedAndHasShopperCard"; //$NON-NLS-1$
    private static final String PREFERENCE_LOGIN_LAST_SUCCESSFUL_SIGNIN = "loginLastSuccessfulSignin"; //$NON-NLS-1$
    private static final String PREFERENCE_PASSWORD_CHANGE_ATTEMPTS = "passwordChangeAttempts"; //$NON-NLS-1$
    private static final String PREFERENCE_SHOPPER_CARD = "shopperCard"; //$NON-NLS-1$

    /**
     * Logs the user out of the application. The stored user values are reset and a signout service is started.
     *
     * @param taltelinContext interface to application for data retrieval
     */
    public static void signout(final TaltelinContext taltelinContext) {
        // Local state is cleared synchronously before the service is started. If clearing throws,
        // the signout service is never started.
        resetStoredUserValues(taltelinContext);

        // Start the signout service
        final Intent signoutServiceIntent = ApplicationActionService.buildSignoutIntent(taltelinContext
                .getApplicationContext());
        taltelinContext.getApplicationContext().startService(signoutServiceIntent);
    }

    /**
     * Resets the all the stored user values.
     *
     * @param taltelinContext interface to application for data retrieval
     */
    @VisibleForTesting
    public static void resetStoredUserValues(final TaltelinContext taltelinContext) {

        // Clear out the information in memory
        CustomerProfileUtil.setCustomerProfile(taltelinContext, null);
        // Passing null drops the in-memory user held by the user manager.
        taltelinContext.getComponent(TaltelinUserManagerComponent.class).updateUser(null);

        // Clear out the stored user information
        taltelinContext.getPreferencesManager().remove(PREFERENCE_LOGIN_LAST_SUCCESSFUL_SIGNIN);
        // Each key is removed individually. Keys not listed in this method survive sign-out.
        taltelinContext.getPreferencesManager().remove(PREFERENCE_PASSWORD_CHANGE_ATTEMPTS);
        taltelinContext.getPreferencesManager().remove(PREFERENCE_AUTHENTICATED_AND_HAS_SHOPPER_CARD);
        taltelinContext.getPreferencesManager().remove(PREFERENCE_SHOPPER_CARD);

        // Clear alternate IDs
        taltelinContext.getPreferencesManager().remove("alternateIDs");

        // Clear previous searches
        taltelinContext.getPreferencesManager().remove("previous_searches");

        // Clear the feature cache
        BootstrapFeatureCache.getInstance().expireCache(taltelinContext);

        // Clear onboarding states
        StartOnboardingHelper.resetShownPreference(taltelinContext, 3);

        // Clear Coupon/Loyalty preferences
        LegacyCouponPreferences.setShouldFilterByAll(taltelinContext, true);
        // The coupon settings are written back to fixed values rather than removed.
        LegacyCouponPreferences.setSortPreference(taltelinContext, 0);
        LegacyCouponPreferences.setPreferenceCouponFilterCategories(taltelinContext, ""); //$NON-NLS-1$
        LegacyCouponPreferences.saveClickListFilterToggle(taltelinContext, true);

        // Clear preferred store
        taltelinContext.getComponent(StoreManagerComponent.class).clearNearestHomeshopStore();
        taltelinContext.getComponent(StoreManagerComponent.class).clearPreferredClickListStore();

        // Clear all non-active modality
        taltelinContext.getComponent(UserModalityManager.class).clearAllNonActiveModalities();

        // The PID is reset only when one is currently linked.
        if (taltelinContext.getComponent(UserPidComponent.class).isPidLinked()) {
            taltelinContext.getComponent(UserPidComponent.class).resetUserPid();
        }

        // Remove every stored preference whose key contains the credential prefix.
        for (final String keyToRemove : PreferencesManager.getKeysContain(taltelinContext.getPreferencesManager(),
                ApplicationUser.getCredentialPrefix())) {
            // Matching is by containment, so any other key that happens to include the prefix is
            // removed as well.
            taltelinContext.getPreferencesManager().remove(keyToRemove);
        }

        // Clear any stored checkout preferences.
        CheckoutPreferences.removeCheckoutPreferences(taltelinContext);
        // A new repository instance is created just to clear the order. It is not kept afterwards.
        new CurrentOrderRepository(taltelinContext).clearOrder();

        // Clear user login GUID
        new UserScopeIds(taltelinContext).clearUserLoginGuid();

        //Clear Is Any Weekly Items Selected flag
        taltelinContext.getPreferencesManager().remove("is__any_weeklyItem_selected");

        // Clearing Arrive Data from Arrive Client
        ElvetroArriveEventWrapper.unregisterUser();
    }
}
