/*
 * Shows a store picker for the sale items feature when no store is known. onCreate adds the picker
 * fragment only on first creation and leaves later restoration to the fragment manager. While the
 * user is signed out, the options menu offers Sign In. Choosing it starts the login screen with
 * sale-items analytics and a breadcrumb naming YellowTagItemsActivity, then closes this screen.
 */
package com.taltelin.mobile.yellowtag.ui.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.dynatrace.android.callback.Callback;
import com.taltelin.mobile.R;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent;
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity;
import com.taltelin.mobile.fragments.common.FragmentHelper;
import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationFactory;
import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationItem;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;
import com.taltelin.mobile.user.ui.LoginToApplicationActivity;
import com.taltelin.mobile.yellowtag.ui.YellowTagSelectStoreFragment;

/**
 * Entry point for Yellow Tag when there is no store selected. This screen allows the
 * user to select a store.
 *
 */
public class YellowTagSelectStoreActivity extends AbstractMenuFragmentActivity {

    /**
     * Build an intent for this activity.
     *
     * @param context the context to use for building this activity.
     * @return an intent object
     */
    public static Intent buildIntent(Context context) {
        // No extras are needed, since this screen has no store to carry.
        return new Intent(context, YellowTagSelectStoreActivity.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);

        setTitle(R.string.yellow_tag_items_title);

        // A non-null saved state means the fragment manager restores the Primary fragment itself,
        // so adding only when it is null avoids a duplicate.
        if (savedInstanceState == null) {
            FragmentHelper.addFragmentToActivity(this, new YellowTagSelectStoreFragment(), "Primary");
        }
    }

    /**
     * Hides the Sign In button when the user is authenticated.
     *
     * @param menu the menu to update.
     * @return true
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Same rule as the items screen: the Sign In item is hidden only when it exists and the
        // user is authenticated, and true is always returned.
        super.onPrepareOptionsMenu(menu);

        if (this.getTaltelinContext().getComponent(TaltelinUserManagerComponent.class).isAuthenticated()) {
            MenuItem item = menu.findItem(R.id.menu_sign_in);
            if (item != null) {
                item.setVisible(false);
            }
        }

        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        Callback.onResume(this);
        super.onResume();

    }

    /**
     * Mapping menu layout to the class for the option menu.
     *
     * @param menu The menu to create
     * @return the result of the superclass
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The sign-in menu is inflated before super, whose return value is passed through.
        getMenuInflater().inflate(R.menu.signin_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // ENTER and EXIT pair on both the normal path and the exception path.
        Callback.onOptionsItemSelected_ENTER(item);
        try {
            // Unlike the items screen, super runs for every item including Sign In, and for Sign
            // In its result is then overwritten with true.
            boolean retVal = super.onOptionsItemSelected(item);
            if (item.getItemId() == R.id.menu_sign_in) {
                // The breadcrumb passes YellowTagItemsActivity's class name into the login flow,
                // and the analytics component and page match those the items screen sends.
                startActivity(LoginToApplicationActivity.IntentBuilder.builder(this.getTaltelinContext())
                        .withAnalyticsDetails(SignInStartComponent.SaleItems.INSTANCE,
                                AnalyticsPageName.HomePages.SaleItems.INSTANCE)
                        .withBreadCrumbClass(YellowTagItemsActivity.class.getName())
                        .create());
                // Finishing keeps the picker from staying beneath the login screen.
                finish();
                retVal = true;
            }

            Callback.onOptionsItemSelected_EXIT();
            return retVal;
        } catch (Throwable e) {
            Callback.onOptionsItemSelected_EXIT();
            throw e;
        }
    }

    @Override
    @NonNull
    public ApplicationNavigationItem getNavigationMenuSelection() {
        // Same navigation item as the items screen, keeping the menu selection consistent.
        return ApplicationNavigationFactory.getApplicationNavigationItemById(8);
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
