package com.taltelin.mobile.fragments.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.adobe.mobile.Config;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.taltelin.mobile.CrashlyticsConfigComponent;
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper;
import com.taltelin.mobile.configuration.ConfigurationClient;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.context.TaltelinContextProvider;
import com.taltelin.mobile.dev.DevMode;
import com.taltelin.mobile.instore.utils.InStoreComponentUtils;
import com.taltelin.mobile.instore.utils.InStorePreferences;
import com.taltelin.mobile.service.ServiceHandlerManager;
import com.taltelin.mobile.service.ServiceHandlerManagerFactory;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;
import com.taltelin.mobile.util.log.Log;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 * This class is the base class for activities that use fragments in the new navigation model The
 * concept here is that the fragment backstack is used instead of activity breadcrumbs that tell you
 * where to go. This is now handled with void navigation in the fragments.
 */
public abstract class AbstractFragmentActivity extends AppCompatActivity implements HasAndroidInjector, TaltelinContextProvider {
    /**
     * The key in the extras bundle for the name that will be used for analytics.
     */
    public static final String EXTRA_ANALYTICS_COMPONENT_NAME = "EXTRA_ANALYTICS_COMPONENT_NAME";

    public static final String EXTRA_ANALYTICS_PAGE_NAME = "EXTRA_ANALYTICS_PAGE_NAME";

    /**
     * Package-private so AbstractFragmentActivity_MembersInjector can assign it. It stays null
     * when shouldInject is false or injection fails.
     */
    @Inject
    DispatchingAndroidInjector<Object> androidInjector;
    /**
     * Whether the dev drawer has already been attached.
     */
    protected boolean drawerAttached = false;

    /**
     * ServiceHandlerManager to control lifecycle management for handlers.
     */
    private ServiceHandlerManager handlerManager;

    /**
     * Factory used to generate instances of the ServiceHandlerManager.
     */
    protected ServiceHandlerManagerFactory handlerManagerFactory;

    /**
     * Keeps track of the user's authentication status between activity lifecycles.
     */
    private boolean wasUserAuthenticated = false;

    /**
     * To keep track of the target feature after authentication
     */
    private String returnToFeatureClassName;

    /**
     * A helper for the InStore Component
     */
    InStoreComponentUtils inStoreComponentUtils;

    public static final String EXTRA_BREADCRUMB = "EXTRA_BREADCRUMB";
    public static final String EXTRA_WAS_USER_AUTHENTICATED = "EXTRA_WAS_USER_AUTHENTICATED";

    /**
     * Only signOutForced sets this, and nothing in this class clears it.
     */
    private boolean afterForcedSignOut = false;
    // Whether the user is in the InStore mode or not, set in onCreate from the intent or the
    // InStore component.
    public boolean isInStoreMode = false;

    protected FirebaseAnalytics firebaseAnalytics;

    /**
     * Get the name of the section to navigate to after authentication is successful.
     *
     * @return class name of the section to navigate to after authentication
     */
    public String getReturnToFeatureClassName() {
        return returnToFeatureClassName;
    }

    public boolean hasReturnToFeatureBreadCrumb() {
        // Both null and an empty class name mean there is no target to return to.
        return !StringUtils.isEmpty(returnToFeatureClassName);
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return new AndroidInjector<Object>() {
            @Override
            public void inject(final Object target) {
                // Prefers this activity's injector and otherwise falls back to the Application,
                // which must implement HasAndroidInjector.
                if (androidInjector != null) {
                    androidInjector.inject(target);
                } else {
                    try {
                        final HasAndroidInjector component = (HasAndroidInjector) getApplication();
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

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Injection runs before super.onCreate so that fragments restored there can already reach
        // androidInjector when they attach and inject themselves.
        try {
            if (shouldInject()) {
                AndroidInjection.inject(this);
            }
        } catch (final IllegalArgumentException e) {
            Log.d("Android Injection", "Failed to find a component for " + getClass().getSimpleName() +
                    ". This is only a problem if you wanted it to be injected.");
        }

        final TaltelinContext taltelinContext = getTaltelinContext();

        // This is a provisional value; extractIntentExtras below overwrites it from the intent or
        // the saved state.
        wasUserAuthenticated = taltelinContext.getComponent(TaltelinUserManagerComponent.class).isAuthenticated();
        // Request the indeterminate progress window feature
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        // Window features must be requested before the content is set, so the request above comes
        // before super.onCreate.
        super.onCreate(savedInstanceState);

        inStoreComponentUtils = new InStoreComponentUtils(new InStorePreferences(taltelinContext));

        handlerManagerFactory = new ServiceHandlerManagerFactory();
        // handlerManager is created here because onPause and onResume use it without a null check.
        handlerManager = handlerManagerFactory.getServiceHandlerManager(this);

        // extract extras from intent or saved instance state
        extractIntentExtras(savedInstanceState);

        // If the subclass has not yet set up an action bar, this does nothing.
        defaultActionBarIcon();

        taltelinContext.getComponent(CrashlyticsConfigComponent.class).setLastViewedActivity(getClass().getSimpleName());
        taltelinContext.getComponent(CrashlyticsConfigComponent.class).setLog(getClass().getSimpleName());

        // Setting the isInStoreMode flag.
        isInStoreMode = getIntent().getBooleanExtra("isInStoreComponent", false)
                || inStoreComponentUtils.isInStoreActive();

        // firebaseAnalytics stays null when the feature is off, so users must check it before use.
        if (ConfigurationClient.isBootstrapFeatureEnabled(getTaltelinContext(),
                BootstrapFeatureWrapper.BootstrapFeature.FIREBASE_ANALYTICS)) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }

    }

    /**
     * Attaches the dev drawer once in order to leverage onStart().
     */
    protected void attachDevDrawer() {
        // Attach the developer drawer
        DevMode.attachDevDrawer(this);
        drawerAttached = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The dev drawer is attached on the first onStart only. Later starts of the same instance
        // skip it.
        if (!drawerAttached) {
            attachDevDrawer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The authentication state is snapshotted on pause, so onResume can detect a sign-in or
        // sign-out that happened while this activity was paused.
        wasUserAuthenticated = getTaltelinContext().getComponent(TaltelinUserManagerComponent.class).isAuthenticated();
        handlerManager.pauseHandlers();
        analyticsStopProcessing();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The snapshot is refreshed only in onPause, so until then hasAuthenticationChanged keeps
        // returning true after a change.
        if (hasAuthenticationChanged()) {
            onAuthenticationChanged();
        }

        handlerManager.resumeHandlers(this);
        analyticsStartProcessing();
    }

    @Override
    protected void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved so that extractIntentExtras restores the return target after recreation.
        outState.putString(EXTRA_BREADCRUMB, returnToFeatureClassName);

        // Stores the current state rather than wasUserAuthenticated, so after recreation only
        // changes made after this save are reported.
        outState.putBoolean(EXTRA_WAS_USER_AUTHENTICATED,
                getTaltelinContext().getComponent(TaltelinUserManagerComponent.class).isAuthenticated());
    }

    protected void analyticsStartProcessing() {
        Config.collectLifecycleData(this);
    }

    protected void analyticsStopProcessing() {
        Config.pauseCollectingLifecycleData();
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        // The current fragment gets the key first. The activity's default handling runs only when
        // the fragment returns false or is not a CommonFragment.
        final Fragment currentFragment =
                FragmentHelper.getCurrentFragment(this, "Primary");
        boolean handled = false;

        if (currentFragment instanceof CommonFragment) {
            final CommonFragment f = (CommonFragment) currentFragment;
            handled = f.onKeyUp(keyCode, event);
        }

        return handled || super.onKeyUp(keyCode, event);
    }

    /**
     * Sets the title of the view.
     *
     * @param stringResID
     */
    @Override
    public void setTitle(final int stringResID) {
        // Routes through setTitle(String), which also enables home and up navigation.
        this.setTitle(getString(stringResID));
    }

    /**
     * Sets the title of the view.
     *
     * @param title
     */
    public void setTitle(final String title) {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.setTitle(title);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Enables the home button and up navigation on the action bar.
     */
    protected void defaultActionBarIcon() {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public void signOutForced() {
        afterForcedSignOut = true;
    }

    public boolean isAfterForcedSignOut() {
        return afterForcedSignOut;
    }

    /**
     * Checks to see if the authentication status has changed between page lifecycles
     *
     * @return true if wasUserAuthenticated has changed
     */
    public boolean hasAuthenticationChanged() {
        return wasUserAuthenticated !=
                getTaltelinContext().getComponent(TaltelinUserManagerComponent.class).isAuthenticated();
    }

    /**
     * This hook is called when the users authenticated status changes
     */
    protected void onAuthenticationChanged() {
    }

    /**
     * Retrieves the ServiceHandlerManager instance for the current class.
     *
     * @return an instance of the ServiceHandlerManager class.
     */
    public <T extends Activity> ServiceHandlerManager<T> getHandlerManager() {
        return handlerManager;
    }

    /**
     * Retrieves the ServiceHandlerManager instance based on the Activity class.
     *
     * @param clazz Extends Android {@link Activity}.
     * @return ServiceHandlerManager for the provided Activity.
     */
    protected <T extends Activity> ServiceHandlerManager<T> getHandlerManager(
            final Class<?> clazz) {
        // determine the appropriate ServiceHandlerManager instance based on whether the intended
        // clazz matches the current Activity.
        return clazz != this.getClass() ?
                (ServiceHandlerManager) handlerManagerFactory.getServiceHandlerManager(this, clazz) :
                handlerManager;
    }

    /**
     * Subclass should override this method to return false if it does not want the child to be
     * injected.
     *
     * @return whether injection is necessary
     */
    protected boolean shouldInject() {
        return true;
    }

    /**
     * Read the bundle and assign the intent extras
     *
     * @param bundle Bundle from the saved instance state.
     */
    private void extractIntentExtras(final Bundle bundle) {
        // A fresh start reads the intent and a recreation reads the saved bundle. A missing flag
        // defaults to the current state, so no change is reported.
        if (bundle == null) {
            returnToFeatureClassName =
                    getIntent().getStringExtra(EXTRA_BREADCRUMB);

            wasUserAuthenticated = getIntent().getBooleanExtra(
                    EXTRA_WAS_USER_AUTHENTICATED,
                    getTaltelinContext().getComponent(TaltelinUserManagerComponent.class).isAuthenticated());

        } else {
            returnToFeatureClassName =
                    bundle.getString(EXTRA_BREADCRUMB);

            wasUserAuthenticated = bundle.getBoolean(
                    EXTRA_WAS_USER_AUTHENTICATED,
                    getTaltelinContext().getComponent(TaltelinUserManagerComponent.class).isAuthenticated());
        }
    }

    @Override
    public TaltelinContext getTaltelinContext() {
        // This is looked up from the Application on every call rather than cached, so it works
        // before injection and needs no attach step.
        return ((TaltelinContextProvider) getApplication()).getTaltelinContext();
    }

}
