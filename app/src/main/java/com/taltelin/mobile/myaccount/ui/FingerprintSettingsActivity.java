/*
 * Hosts FingerPrintSettingsFragment as a full screen with a back button in place of the drawer
 * icon and no bottom navigation. onCreate sets up this chrome and adds the fragment under the tag
 * Primary. The Up button is routed to onBackPressed. Each lifecycle override reports to Callback
 * first and then calls super.
 */
package com.taltelin.mobile.myaccount.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.dynatrace.android.callback.Callback;
import com.taltelin.mobile.R;
import com.taltelin.mobile.fragments.common.FragmentHelper;
import com.taltelin.mobile.pharmacy.BasePharmacyFragmentActivity;

public class FingerprintSettingsActivity  extends BasePharmacyFragmentActivity {
    public static Intent buildIntent(final Context context) {
        return new Intent(context, FingerprintSettingsActivity.class);
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        Callback.onCreate(this);
        super.onCreate(bundle);
        setTitle(R.string.profile_fingerprint_login);
        replaceDrawerIconWithBackButton();
        hideBottomNavigation();
        loadFragment();
    }

    /**
     * Adds a new fragment only when none is found under the tag. A second onCreate for the
     * activity, as after recreation, therefore does not add a duplicate.
     */
    private void loadFragment() {
        FingerPrintSettingsFragment fragment = (FingerPrintSettingsFragment) FragmentHelper
                .getFragmentByTag(this, "Primary");
        if (fragment == null) {
            fragment = FingerPrintSettingsFragment.build();
            FragmentHelper.addFragmentToActivity(this, fragment, "Primary");
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        Callback.onOptionsItemSelected_ENTER(item);
        try {
            // The toolbar's home item maps to back navigation and is reported as handled; any
            // other item falls through to the superclass.
            if (item.getItemId() == android.R.id.home) {
                onBackPressed();
                Callback.onOptionsItemSelected_EXIT();
                return true;
            }
            boolean handled = super.onOptionsItemSelected(item);
            Callback.onOptionsItemSelected_EXIT();
            return handled;
        } catch (Throwable e) {
            // Calls the EXIT hook on the throwing path too, so each ENTER is paired with one EXIT.
            // The rethrow needs no throws clause because the try block throws only unchecked
            // exceptions.
            Callback.onOptionsItemSelected_EXIT();
            throw e;
        }
    }

    @Override
    public String getFragmentAnalyticsFeatureName() {
        return null;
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
    protected void onPostCreate(final Bundle bundle) {
        Callback.onPostCreate(this);
        super.onPostCreate(bundle);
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
