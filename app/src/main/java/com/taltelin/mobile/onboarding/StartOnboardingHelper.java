/*
 * Decides which onboarding, if any, to show, and records which onboardings have been seen. It uses
 * FeatureOnBoarding for the new-feature flow and boolean preferences in TaltelinPreferencesManager
 * for the others. The int constants form an IntDef that getOnboardingFeature returns and markShown
 * accepts. Further static helpers read and write other onboarding-related preference flags that
 * are independent of that int set.
 */
package com.taltelin.mobile.onboarding;

import androidx.annotation.IntDef;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.context.TaltelinPreferencesManager;
import com.taltelin.mobile.onboarding.model.OnBoardingTopic;
import com.taltelin.mobile.onboarding.service.OnboardingDataLoader;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import javax.inject.Inject;

public class StartOnboardingHelper {

    /**
     * These four values are the only members of the OnboardingFeature IntDef. NO_ONBOARDING, which
     * is 0, means nothing should be shown.
     */
    public static final int NO_ONBOARDING = 0;
    public static final int NEW_USER = 1;
    public static final int NEW_FEATURE = 2;
    public static final int CLICKLIST_ONBOARDING = 3;

    /**
     * This is used to record if a user has seen the new-user onboarding screen
     */
    static final String PREF_SHOWN_NEW_USER = "onboarding_shown_new_user";

    /**
     * This is used to record if the clicklist onboarding sequence has been shown
     */
    public static final String PREF_SHOWN_CLICKLIST = "onboarding_shown_clicklist";

    public static final String PREF_SHOWN_REPURCHASE_REGULARS = "regulars_onboarding_shown_user";

    public static final String PREF_LOAD_START_MY_CART = "Add favorite into collection";

    OnboardingDataLoader dataLoader;
    private FeatureOnBoarding featureOnBoarding;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({NO_ONBOARDING, NEW_USER, NEW_FEATURE, CLICKLIST_ONBOARDING})
    public @interface OnboardingFeature {
    }

    @Inject
    public StartOnboardingHelper(OnboardingDataLoader dataLoader, FeatureOnBoarding featureOnBoarding) {
        this.dataLoader = dataLoader;
        this.featureOnBoarding = featureOnBoarding;
    }

    public List<OnBoardingTopic> getEnabledOnBoardingTopics() {
        return featureOnBoarding.getEnabledOnBoardings();
    }

    public boolean needsOnBoarding(TaltelinContext context) {
        return getOnboardingFeature(context) != NO_ONBOARDING;
    }

    /**
     * Returns NEW_FEATURE only when the user is authenticated and featureOnBoarding reports it is
     * enabled. Every other path reaches the final return of NO_ONBOARDING.
     */
    @OnboardingFeature
    public int getOnboardingFeature(TaltelinContext context) {
        TaltelinUserManagerComponent userManagerComponent = context.getComponent(TaltelinUserManagerComponent.class);
        if (userManagerComponent.isAuthenticated()) {
            if (featureOnBoarding.isEnabled()) {
                return NEW_FEATURE;
            }
        } else {
            TaltelinPreferencesManager preferencesManager = context.getPreferencesManager();
            boolean shownOnboardingForNewUser =
                    preferencesManager.getBoolean(PREF_SHOWN_NEW_USER, /*defValue*/ false);
            if (!shownOnboardingForNewUser) {
                // New-user onboarding is not shown.
            }
        }
        return NO_ONBOARDING;
    }

    /**
     * NEW_FEATURE is recorded through FeatureOnBoarding. Every other value goes through the
     * preference mapping, where NO_ONBOARDING and NEW_FEATURE have no key and so cause no write.
     */
    public void markShown(TaltelinContext context, @OnboardingFeature int feature) {
        if (feature == NEW_FEATURE) {
            featureOnBoarding.markAsShown();
        } else {
            setOnboardingPreference(context, feature, true);
        }
    }

    /**
     * Writes false rather than removing the key. A later read therefore returns false either way,
     * since every read here defaults to false.
     */
    public static void resetShownPreference(TaltelinContext context, @OnboardingFeature int feature) {
        setOnboardingPreference(context, feature, false);
    }

    /**
     * Maps NEW_USER and CLICKLIST_ONBOARDING to their preference keys. Any other value leaves pref
     * null, so nothing is written.
     */
    private static void setOnboardingPreference(TaltelinContext context, @OnboardingFeature int feature, boolean shown) {

        String pref = null;
        if (feature == NEW_USER) {
            pref = PREF_SHOWN_NEW_USER;
        } else if (feature == CLICKLIST_ONBOARDING) {
            pref = PREF_SHOWN_CLICKLIST;
        }
        if (pref != null) {
            context.getPreferencesManager().setBoolean(pref, shown);
        }
    }

    /**
     * Removes only the new-user flag. The clicklist, repurchase and start-cart flags keep their
     * stored values.
     */
    public static void clear(TaltelinContext context) {
        context.getPreferencesManager().remove(PREF_SHOWN_NEW_USER);
    }

    public static void setRepurchaseOnBoarding(TaltelinPreferencesManager taltelinPreferencesManager, boolean bool) {
        taltelinPreferencesManager.setBoolean(PREF_SHOWN_REPURCHASE_REGULARS, bool);
    }

    /**
     * Returns false if the flag has never been written.
     */
    public static boolean getRepurchaseOnBoarding(TaltelinPreferencesManager taltelinPreferencesManager) {
        return taltelinPreferencesManager.getBoolean(PREF_SHOWN_REPURCHASE_REGULARS, /*defValue*/ false);
    }

    public static void setLoadStartMyCart(TaltelinContext taltelinContext, boolean bool) {
        taltelinContext.getPreferencesManager().setBoolean(PREF_LOAD_START_MY_CART, bool);
    }

    /**
     * Returns false if the flag has never been written.
     */
    public static boolean getLoadStartMyCart(TaltelinContext taltelinContext) {
        return taltelinContext.getPreferencesManager().getBoolean(PREF_LOAD_START_MY_CART, /*defValue*/ false);
    }
}
