package com.taltelin.mobile.fragments.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taltelin.mobile.CrashlyticsConfigComponent;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.context.TaltelinContextProvider;
import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationItem;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.modality.domain.Modality;
import com.taltelin.mobile.ui.dialog.ProgressDialogFragment;
import com.taltelin.mobile.util.BootstrapNotifier;
import com.taltelin.mobile.util.log.Log;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;
import dagger.android.support.AndroidSupportInjection;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

/**
 * This is the base fragment class that all other fragments should use Contains shared logic between
 * all the fragments Makes it easier to maintain this logic
 */
public abstract class AbstractFragment extends Fragment implements HasAndroidInjector, CommonFragment, TaltelinContextProvider {

    /** Used to specify the origin of navigation which brought the user to this Fragment. */
    public static final String EXTRA_REFERRER_TEXT = "referrerText";

    /**
     * This sentinel from getLayoutId means onCreateView inflates nothing and defers to Fragment's
     * own onCreateView.
     */
    private static final int NO_LAYOUT_ID = -1;
    /**
     * This is 0 until setReferrerID is called.
     */
    private int referrerID;
    /** Used to specify the origin of navigation which brought the user to this Fragment. */
    private String referrerText;

    /** context used. */
    private TaltelinContext taltelinContext;

    /**
     * Package-private so AbstractFragment_MembersInjector can assign it. It stays null when
     * injection fails, which androidInjector() handles.
     */
    @Inject
    DispatchingAndroidInjector<Object> androidInjector;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This relies on onAttach, which runs before onCreate, having set taltelinContext.
        final TaltelinContext taltelinContext = getTaltelinContext();
        taltelinContext.getComponent(CrashlyticsConfigComponent.class).setLastViewedFragment(this.getClass().getSimpleName());
        taltelinContext.getComponent(CrashlyticsConfigComponent.class).setLog(this.getClass().getSimpleName());
    }

    /**
     * Creates the view. by inflating a layout if layout id is available or go with default
     * implementation. {@inheritDoc}
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final int layoutId = getLayoutId();
        // The layout is inflated with attachToRoot false because the fragment manager adds the
        // returned view to the container itself.
        return layoutId != NO_LAYOUT_ID
                ? inflater.inflate(layoutId, container, false)
                : super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both observers are bound to getViewLifecycleOwner, so they must be registered after the
        // view exists; onActivityCreated follows onCreateView.
        this.observeForBootstrap();
        this.observeForModality();
    }

    private void observeForBootstrap() {
        // The bootstrap component may be absent. Then onBootstrapRefreshed is never called.
        final BootstrapNotifier notifier = taltelinContext.getComponent(BootstrapNotifier.class);
        if (notifier != null) {
            notifier.getBootstrapSingleEvent().observe(getViewLifecycleOwner(), this::onBootstrapRefreshed);
        }

    }

    /**
     * Observe the modality manager and respond when there is a change
     */
    private void observeForModality() {
        // Unlike bootstrap, there is no null check here, so UserModalityManager must be available
        // from the context.
        getTaltelinContext().getComponent(UserModalityManager.class)
                .getActiveModalityLiveData()
                .observe(
                        getViewLifecycleOwner(),
                        this::onModalityRefreshed);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateActionBar();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes every observer bound to the view owner on both bootstrap streams, including ones
        // a subclass added to getBootstrapLiveData.
        final BootstrapNotifier notifier = taltelinContext.getComponent(BootstrapNotifier.class);
        if (notifier != null) {
            notifier.getBootstrapSingleEvent().removeObservers(this.getViewLifecycleOwner());
            notifier.getBootstrapLiveData().removeObservers(this.getViewLifecycleOwner());
        }
    }

    @Override
    public void onAttach(@NotNull final Context context) {
        try {
            AndroidSupportInjection.inject(this);
        } catch (final IllegalArgumentException e) {
            Log.d("Android Injection", "Failed to find a component for " + getClass().getSimpleName() +
                    ". This is only a problem if you wanted it to be injected.");
        }
        super.onAttach(context);
        // The Application must implement TaltelinContextProvider. taltelinContext is null before the
        // first attach.
        final TaltelinContextProvider taltelinContextProvider = (TaltelinContextProvider) context.getApplicationContext();
        taltelinContext = taltelinContextProvider.getTaltelinContext();
    }

    @Override
    public void updateActionBar() {
        // Do nothing by default, overridden if your fragment supports updating
    }

    public String getReferrerText() {
        return referrerText;
    }

    public void setReferrerText(final String referrerText) {
        this.referrerText = referrerText;
    }

    public int getReferrerID() {
        return referrerID;
    }

    /**
     * Returns the stored value so callers can assign and record it in one expression.
     */
    public int setReferrerID(@ApplicationNavigationItem.NavigationId int referrerID) {
        this.referrerID = referrerID;
        return referrerID;
    }

    public void updateSupportActionBar(final String title) {
        final Activity activity = getActivity();
        if (activity != null && activity instanceof AppCompatActivity) {
            final AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
            final ActionBar actionBar = appCompatActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        }
    }

    /**
     * Show the progress dialog with the specified title.
     *
     * @param title the title of the progress bar
     */
    protected void showProgressDialog(final String title) {
        // Show the progress dialog
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The "ProgressDialog" tag keeps at most one progress dialog per activity. While one
        // exists, a new call keeps the old title.
        final boolean exists = activity.getSupportFragmentManager()
                .findFragmentByTag("ProgressDialog") != null;
        if (!exists) {
            // The title-only variant always builds a cancelable dialog.
            ProgressDialogFragment dialog = ProgressDialogFragment.buildProgressDialogFragment(title, true);
            dialog.show(activity.getSupportFragmentManager(), "ProgressDialog");
        }
    }

    /**
     * Show the progress dialog with the specified title, message.
     *
     * @param titleResourceID
     * @param messageResourceID
     * @param cancelable whether user action can dismiss the dialog
     */
    protected void showProgressDialog(final int titleResourceID, final int messageResourceID,
            final boolean cancelable) {
        // Show the progress dialog
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        final boolean exists = activity.getSupportFragmentManager()
                .findFragmentByTag("ProgressDialog") != null;
        if (!exists) {
            // String resources are resolved only when a new dialog is actually shown.
            final String title = getString(titleResourceID);
            final String message = getString(messageResourceID);
            final ProgressDialogFragment dialog = ProgressDialogFragment
                    .buildProgressDialogFragment(title, message, cancelable);
            dialog.show(activity.getSupportFragmentManager(), "ProgressDialog");
        }
    }

    /**
     * Show the progress dialog with the specified message.
     *
     * @param messageResourceId the message of the progress bar
     */
    protected void showProgressDialog(final int messageResourceId) {
        // Show the progress dialog
        showProgressDialog(getString(messageResourceId));
    }

    protected void hideProgressDialog() {
        // Close the progress dialog
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Whatever sits under "ProgressDialog" is cast to ProgressDialogFragment. An absent dialog
        // is ignored.
        final ProgressDialogFragment f =
                (ProgressDialogFragment) activity.getSupportFragmentManager()
                        .findFragmentByTag("ProgressDialog");

        if (f != null) {
            f.dismiss();
        }
    }

    /**
     * Checks whether the app's first running process is in the foreground, which is required on
     * Android N and above.
     *
     * @return true if the device is allowed to start a background services
     */
    protected boolean isRunningAppProcessValidToStartBackgroundService() {
        // Below Android N the check is skipped and starting is always allowed.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            return true;
        }
        final Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        final ActivityManager activityManager =
                (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list means no information and is treated as not allowed.
        if (appProcesses == null) {
            return false;
        }
        // Only the first entry of the list is inspected. Lower importance values rank higher, so
        // only IMPORTANCE_FOREGROUND (100) or a lower value passes.
        final int importance = appProcesses.get(0).importance;
        return importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    @Override
    public TaltelinContext getTaltelinContext() {
        return taltelinContext;
    }

    @Override
    @Nullable
    public String getAnalyticsFeatureName() {
        return null;
    }

    @Nullable
    public String getAnalyticsPageName() {
        return null;
    }

    @NonNull
    @Override
    public Map<String, Object> getPageViewContextData() {
        return Collections.emptyMap();
    }

    @Override
    public int getAnalyticsSuite() {
        return 0;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return new AndroidInjector<Object>() {
            @Override
            public void inject(final Object target) {
                // Prefers the fragment's own injector. When that was never injected, it delegates
                // to the host activity, which must implement HasAndroidInjector. Only
                // IllegalArgumentException is swallowed, not a failed cast.
                if (androidInjector != null) {
                    androidInjector.inject(target);
                } else {
                    try {
                        final HasAndroidInjector component = (HasAndroidInjector) requireActivity();
                        component.androidInjector().inject(target);
                    } catch (final IllegalArgumentException e) {
                        // Ignore Fragment injection, if the activity isn't injected
                        Log.d("Android Injection", "Failed to find a component for " + target.getClass().getSimpleName() +
                                ". This is only a problem if you wanted it to be injected.", e);
                    }
                }
            }
        };
    }

    /**
     * Method that will be called when bootstrap is refreshed
     *
     * @param status the status of the bootstrap refresh
     */
    @SuppressWarnings("EmptyMethod")
    protected void onBootstrapRefreshed(final BootstrapNotifier.STATUS status) {
        // Empty by default, overridden if your fragment listens to bootstrap changes
    }

    /**
     * Method that will be called when modality is refreshed
     *
     * @param modality the new modality type
     */
    @SuppressWarnings("EmptyMethod")
    protected void onModalityRefreshed(final Modality modality) {
        // Empty by default, overridden if your fragment listens to modality changes
    }

    /**
     * This method returns the layout id that {@link
     * AbstractFragment#onCreateView(LayoutInflater, ViewGroup, Bundle)} inflates by default.
     * Subclasses should override this method to provide their own layout.
     *
     * @return the layout id to inflate, if -1, then no layout will be created by default
     */
    @LayoutRes
    protected int getLayoutId() {
        // Subclasses override this to supply a layout. Returning NO_LAYOUT_ID keeps the default
        // view creation.
        return NO_LAYOUT_ID;
    }
}
