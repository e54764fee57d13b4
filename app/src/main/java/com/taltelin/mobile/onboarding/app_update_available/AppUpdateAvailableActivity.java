package com.taltelin.mobile.onboarding.app_update_available;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.taltelin.mobile.R;

/**
 * Activity that displays a fragment to prompt the user to update the app
 */
public class AppUpdateAvailableActivity extends AppCompatActivity {

    /**
     * Request code callers can use when starting this activity for a result.
     */
    public static final int APP_UPDATE_AVAILABLE_RESPONSE_CODE = 1;

    /**
     * Creates an intent for this activity
     * @param context - caller context
     * @return - intent
     */
    public static Intent create(Context context) {
        return new Intent(context, AppUpdateAvailableActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding_shell);

        // if we don't have the fragment then we should add
        AppUpdateAvailableDialogFragment fragment =
            (AppUpdateAvailableDialogFragment) getSupportFragmentManager()
                .findFragmentByTag(AppUpdateAvailableDialogFragment.FRAGMENT_TAG);
        // The fragment manager restores the fragment by tag when the activity is recreated, for
        // example on rotation. Adding it only when absent keeps a second copy from being stacked
        // in the container.
        if (fragment == null) {
            fragment = AppUpdateAvailableDialogFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                .add(com.taltelin.design.R.id.container, fragment, AppUpdateAvailableDialogFragment.FRAGMENT_TAG)
                .commit();
        }
    }
}
