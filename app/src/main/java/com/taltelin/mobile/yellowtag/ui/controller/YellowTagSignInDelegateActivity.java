/*
 * Gives the shared sign-in delegate this feature's analytics identity and menu selection. Each
 * analytics getter reads its value from the launching intent's extras, as YellowTagItemsActivity
 * puts them there. When the extra is absent it falls back to the sale-items value, so a launch
 * without extras still reports the sale items feature.
 */
package com.taltelin.mobile.yellowtag.ui.controller;

import android.content.Intent;
import android.os.Bundle;

import com.dynatrace.android.callback.Callback;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent;
import com.taltelin.mobile.fragments.common.SignInDelegateActivity;
import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationFactory;
import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationItem;

/**
 * Class extends the SignInDelegateActivity for use in After Sign in navigation.
 */
public class YellowTagSignInDelegateActivity extends SignInDelegateActivity {

    /**
     * hasExtra guards the cast, and a present extra is cast to SignInStartComponent, so any caller
     * must store a parcelable of that type under this key.
     */
    @Override
    public SignInStartComponent getFeatureName() {
    Intent intent = getIntent();
    return intent.hasExtra("EXTRA_ANALYTICS_COMPONENT_NAME") ?
        (SignInStartComponent) intent.getParcelableExtra("EXTRA_ANALYTICS_COMPONENT_NAME")
        : SignInStartComponent.SaleItems.INSTANCE;
  }

  /**
   * Same pattern as getFeatureName, using the page-name key with an AnalyticsPageName cast and
   * default.
   */
  @Override
  protected AnalyticsPageName getPageName() {
    Intent intent = getIntent();

    return intent.hasExtra("EXTRA_ANALYTICS_PAGE_NAME") ?
        (AnalyticsPageName) intent.getParcelableExtra("EXTRA_ANALYTICS_PAGE_NAME")
        : AnalyticsPageName.HomePages.SaleItems.INSTANCE;
  }

  /**
     * Keeps track of the home menu selection.
     *
     * @return the sale items navigation item
     */
    @Override
    public ApplicationNavigationItem getNavigationMenuSelection() {
        // Navigation item 8, matching the other yellow tag screens.
        return ApplicationNavigationFactory.getApplicationNavigationItemById(8);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lifecycle overrides here only report to Callback before delegating to super.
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
