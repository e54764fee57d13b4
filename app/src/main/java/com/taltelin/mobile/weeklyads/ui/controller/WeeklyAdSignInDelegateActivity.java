package com.taltelin.mobile.weeklyads.ui.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dynatrace.android.callback.Callback;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent;
import com.taltelin.mobile.fragments.common.SignInDelegateActivity;
import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationFactory;
import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationItem;

import java.util.Objects;

/**
 * Sign-in delegate for the weekly ad feature.
 */
public class WeeklyAdSignInDelegateActivity extends SignInDelegateActivity {
    /**
     * Returns the component stored by buildIntent. WeeklyAd is used only when the Intent has no
     * such extra at all.
     */
    @Override
    public SignInStartComponent getFeatureName() {
        Intent startIntent = getIntent();
        SignInStartComponent featureName = SignInStartComponent.WeeklyAd.INSTANCE;

        // hasExtra checks only that the key is present, so a key stored with a null value still
        // replaces the default.
        if (startIntent.hasExtra("EXTRA_ANALYTICS_COMPONENT_NAME")) {
            featureName = startIntent.getParcelableExtra("EXTRA_ANALYTICS_COMPONENT_NAME");
        }
        return featureName;
    }

    @Override
    protected AnalyticsPageName getPageName() {
        Intent startIntent = getIntent();
        AnalyticsPageName pageName = AnalyticsPageName.WeeklyAd.WeeklyAdsList.INSTANCE;
        if(startIntent.getParcelableExtra("EXTRA_ANALYTICS_PAGE_NAME") != null) {
            pageName = startIntent.getParcelableExtra("EXTRA_ANALYTICS_PAGE_NAME");
        }
        return pageName;
    }

    @Override
    public ApplicationNavigationItem getNavigationMenuSelection() {
        // 6 is the weekly ad navigation item
        return ApplicationNavigationFactory.getApplicationNavigationItemById(6);
    }

    /**
     * Builds an Intent for starting this Activity.
     * @param context The context that will start the Activity.
     * @param startComponent The SignInStartComponent that will provide tracking for SignIn success/abandonment
     * @param analyticsPageName The page name used for analytics
     * @return the Intent for this Activity
     */
    public static Intent buildIntent(Context context, @NonNull SignInStartComponent startComponent, AnalyticsPageName analyticsPageName) {
        // Fails with NullPointerException before any Intent is built, so getFeatureName never has
        // to handle a missing component from this path.
        Objects.requireNonNull(startComponent);
        Intent intent = new Intent(context, WeeklyAdSignInDelegateActivity.class);
        intent.putExtra("EXTRA_ANALYTICS_COMPONENT_NAME", startComponent);
        // The page name is stored even when it is null; getPageName then uses its default.
        intent.putExtra("EXTRA_ANALYTICS_PAGE_NAME", analyticsPageName);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override reports to the Dynatrace callback first and then calls super, so
        // monitoring sees the event before the base class handles it.
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        Callback.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Callback.onPause(this);
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        Callback.onPostCreate(this);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        Callback.onPostResume(this);
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        Callback.onRestart(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Callback.onResume(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        Callback.onStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        Callback.onStop(this);
        super.onStop();
    }

}
