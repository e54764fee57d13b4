package com.taltelin.mobile.fragments.common;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.context.TaltelinContextProvider;
import com.taltelin.mobile.util.log.Log;

import dagger.android.support.AndroidSupportInjection;

import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * This is an abstract dialog fragment that all dialog fragments are based on
 */
public abstract class AbstractDialogFragment extends DialogFragment implements CommonFragment, TaltelinContextProvider {
    /**
     * Constant TAG to represent the log
     */
    private static final String LOG_TAG = "AbstractDialogFragment";

    /**
     * Constant string for analytics name
     */
    protected static final String EXTRA_ANALYTICS_FEATURE_NAME = "EXTRA_ANALYTICS_FEATURE_NAME";

    /**
     * Constant for the dialog tag.
     */
    public static final String DIALOG_TAG = "dialog";

    /**
     * Referrer info
     */
    private String referrerText;

    /**
     * The name of the feature associated with this dialog, read from the arguments and used for
     * analytics.
     */
    protected String analyticsFeatureName;

    /** context for this dialog. */
    private TaltelinContext taltelinContext;

    /**
     * Method to remove a dialog from this fragment
     *
     * @param fragment Fragment to remove the dialog from.
     * @deprecated
     */
    @Deprecated
    public static void removeDialogFromFragment(final Fragment fragment) {
        // Only the fragment's own manager is searched, so this finds dialogs shown through
        // showDialogInFragment but not ones shown on the activity's manager.
        final FragmentManager fragmentManager = fragment.getFragmentManager();
        if (fragmentManager != null) {
            // Whatever sits under DIALOG_TAG is cast to AbstractDialogFragment, so a different
            // fragment type under that tag throws ClassCastException.
            final AbstractDialogFragment fragmentToDelete =
                    (AbstractDialogFragment) fragmentManager.findFragmentByTag(DIALOG_TAG);

            if (fragmentToDelete != null) {
                // Dismisses only an attached dialog that is not already on its way out, so
                // repeated calls during a dismissal do nothing.
                if (fragmentToDelete.isAdded() && !fragmentToDelete.isRemoving()) {
                    fragmentToDelete.dismiss();
                }
            } else {
                Log.w(LOG_TAG, "No fragment found to remove.");
            }
        } else {
            Log.w(LOG_TAG, "No fragment manager found.");
        }
    }

    /**
     * Checks if a Dialog Fragment exists for a specific fragment manager.
     *
     * @param fragmentManager fragment manager to check for a dialog.
     * @return true if a Dialog Fragment exists in a specific fragment manager.
     */
    public static boolean doesDialogExist(final FragmentManager fragmentManager) {
        if (fragmentManager != null) {
            // Any fragment under DIALOG_TAG counts, and one that is not an AbstractDialogFragment
            // throws ClassCastException at the cast.
            return (AbstractDialogFragment) fragmentManager.findFragmentByTag(DIALOG_TAG) != null;
        }
        return false;
    }

    @Override
    public void onAttach(@NotNull final Context context) {
        // Injection runs before super.onAttach. A missing Dagger component is only logged, so the
        // dialog still attaches, but its injected fields stay unset.
        try {
            AndroidSupportInjection.inject(this);
        } catch (final IllegalArgumentException e) {
            Log.d("Android Injection", "Failed to find a component for " + getClass().getSimpleName() +
                    ". This is only a problem if you wanted it to be injected.");
        }
        super.onAttach(context);
        // The Application must implement TaltelinContextProvider. getTaltelinContext returns null
        // until this line has run.
        final TaltelinContextProvider taltelinContextProvider = (TaltelinContextProvider) context.getApplicationContext();
        taltelinContext = taltelinContextProvider.getTaltelinContext();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            // analyticsFeatureName stays null when there are no arguments or the key is absent.
            analyticsFeatureName = args.getString(EXTRA_ANALYTICS_FEATURE_NAME);
        }
    }

    public void showDialogInFragment(final Fragment fragment) {
        // Both show methods use the shared DIALOG_TAG so removeDialogFromFragment and
        // doesDialogExist can find the dialog.
        show(fragment.getFragmentManager(), DIALOG_TAG);
    }

    public void showDialogInActivity(final FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), DIALOG_TAG);
    }

    @Override
    public int getAnalyticsSuite() {
        return 0;
    }

    public String getReferrerText() {
        return referrerText;
    }

    public void setReferrerText(final String referrerText) {
        this.referrerText = referrerText;
    }

    public void updateSupportActionBar(final String title) {
        final FragmentActivity activity = getActivity();
        // This is a no-op unless the host is an AppCompatActivity that has a support action bar.
        if (activity == null || !(activity instanceof AppCompatActivity)) {
            return;
        }

        final AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        if (appCompatActivity.getSupportActionBar() == null) {
            return;
        }

        appCompatActivity.getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        // Returning false lets the hosting activity fall back to its default key handling.
        return false;
    }

    @Override
    public void updateActionBar() {
        // Do nothing by default, overridden if your dialog supports updating
    }

    @Override
    public TaltelinContext getTaltelinContext() {
        return taltelinContext;
    }

    @Override
    @NonNull
    public Map<String, Object> getPageViewContextData() {
        return Collections.emptyMap();
    }
}
