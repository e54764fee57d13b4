/*
 * Hosts the login fragment and acts on what it reports back. Other screens build their launch
 * intents with the nested IntentBuilder. Its extras record the authentication state at build time,
 * a re-auth flag, analytics details, a breadcrumb, a referrer or a social link. When the fragment
 * calls notifyUserLogin, the activity refreshes sign-in state, returns RESULT_OK, may reopen a
 * breadcrumb feature, and finishes. A failed-registration result only raises a flag in
 * onActivityResult, which onResumeFragments turns into a one-time alert; each lifecycle override
 * shown notifies Callback before calling super.
 */
package com.taltelin.mobile.user.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.dynatrace.android.callback.Callback;
import com.taltelin.mobile.CrashlyticsConfigComponent;
import com.taltelin.mobile.R;
import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartScenario;
import com.taltelin.mobile.banner.BannerizeHelper;
import com.taltelin.mobile.cache.BootstrapFeatureCache;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.domain.UserPreferences;
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity;
import com.taltelin.mobile.fragments.common.FragmentHelper;
import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationFactory;
import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationItem;
import com.taltelin.mobile.home.HomeActivity;
import com.taltelin.mobile.preferredstore.PreferredStoreActivity;
import com.taltelin.mobile.registration.ui.RegistrationActivity;
import com.taltelin.mobile.service.ApplicationActionService;
import com.taltelin.mobile.shopping_list.ui.ShoppingListTabsActivity;
import com.taltelin.mobile.ui.dialog.AlertDialogFragment;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;
import com.taltelin.mobile.user.pid.UserPidComponent;
import com.taltelin.mobile.util.app.EmptyDialogOnClickListener;
import com.taltelin.mobile.util.log.Log;
import com.taltelin.mobile.welcome.WelcomeActivity;

import java.util.Objects;

import javax.inject.Inject;

/**
 * Activity responsible for hosting and coordinating the login fragment.
 */
public class LoginToApplicationActivity extends AbstractMenuFragmentActivity implements LoginFragment.LoginFragmentHost {

    public static final int LOGIN_REQUEST_CODE = 1;
    public static final String ACTION_FOR_RESULT = "Login.ActionForResult";
    public static final String EXTRA_SOCIAL_LINK_FROM_REGISTRATION = "EXTRA_SOCIAL_LINK_FROM_REGISTRATION";
    public static final String EXTRA_EMAIL_ADDRESS = "EXTRA_EMAIL_ADDRESS";

    public static final String EXTRA_RE_AUTH_REQUEST = "RE-AUTHORIZATION-REQUEST";
    public static final String EXTRA_REFERRER = "EXTRA_REFERRER";
    private static final String LOG_TAG = "LoginToApplicationActivity";
    /**
     * Set only when registration reports a failed automatic sign-in, and cleared the first time
     * onResumeFragments sees it; it is not written to the saved instance state.
     */
    private boolean shouldShowAutoLoginFailedDialog;

    /**
     * Assigned by LoginToApplicationActivity_MembersInjector; onCreate uses it to send the sign-in
     * start scenario.
     */
    @Inject
    AnalyticsManager analyticsManager;

    @Inject
    ConfigurationComponent configurationComponent;

    /**
     * Builds intents for the sign-in related screens.
     */
    public static class IntentBuilder {
        /**
         * The single Intent every builder call writes into; create() hands back this same
         * instance, so calls made on the builder after create() still change it.
         */
        private Intent intent;

        /**
         * Builds an IntentBuilder for the welcome screen.
         * 
         * @param context the {@link TaltelinContext}
         */
        public static IntentBuilder builder(TaltelinContext context) {
            // Carries only the authentication extra that the constructor adds.
            return new IntentBuilder(context, WelcomeActivity.class);
        }

        /**
         * Builds an IntentBuilder for the login screen.
         * 
         * @param context the {@link TaltelinContext}
         */
        public static IntentBuilder forLogin(TaltelinContext context) {
            IntentBuilder builder = new IntentBuilder(context, LoginToApplicationActivity.class);
            // Reuse an existing login screen instead of stacking a new one on top of it.
            builder.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            return builder;
        }

        /**
         * Builds an Intent for the Registration screen.
         * 
         * @param context - the {@link TaltelinContext}
         * @return - the {@link IntentBuilder}
         */
        public static IntentBuilder forRegistration(TaltelinContext context) {
            return new IntentBuilder(context, RegistrationActivity.class);
        }

        /**
         * Builds a welcome screen IntentBuilder that marks the user as not authenticated.
         * 
         * @param context the {@link TaltelinContext}
         */
        public static IntentBuilder unauthenticated(TaltelinContext context) {
            IntentBuilder builder = builder(context);
            // The constructor already stored the real authentication state under this key; putting
            // it again overwrites that value with false, so the welcome screen is told the user
            // was signed out whatever the actual state.
            builder.intent.putExtra("EXTRA_WAS_USER_AUTHENTICATED", false);
            return builder;
        }

        private IntentBuilder(TaltelinContext context, Class<? extends Activity> activityClass) {
            // The authentication flag is read once here, so it reflects the state when the intent
            // is built, not when it is started.
            Context applicationContext = context.getApplicationContext();
            TaltelinUserManagerComponent userManagerComponent = context.getComponent(TaltelinUserManagerComponent.class);
            boolean wasUserAuthenticated = userManagerComponent.isAuthenticated();
            intent = new Intent(applicationContext, activityClass);
            intent.putExtra("EXTRA_WAS_USER_AUTHENTICATED", wasUserAuthenticated);
        }

        /**
         * @param componentName - the {@link SignInStartComponent}
         * @param pageName - the {@link AnalyticsPageName}
         * @return the {@link IntentBuilder}
         */
        public IntentBuilder withAnalyticsDetails(@NonNull SignInStartComponent componentName,
                AnalyticsPageName pageName) {

            // requireNonNull makes a null component fail at once with NullPointerException, while
            // a null pageName is stored as is; onCreate only reports the scenario when both keys
            // are present.
            intent.putExtra("EXTRA_ANALYTICS_COMPONENT_NAME", Objects.requireNonNull(componentName));
            intent.putExtra("EXTRA_ANALYTICS_PAGE_NAME", pageName);
            return this;
        }

        /**
         * Specifies that the user is signing in from a session time out scenario.
         * 
         * @return the IntentBuilder (self)
         */
        public IntentBuilder withReLoginFlag() {
            // onCreate reads this flag on a fresh start, shows SessionExpiredDialog and removes
            // the flag.
            intent.putExtra(EXTRA_RE_AUTH_REQUEST, true);
            return this;
        }

        /**
         * Specifies the feature stack to return the user to upon successful login.
         * 
         * @return the IntentBuilder (self)
         */
        public IntentBuilder withBreadCrumbClass(String featureClass) {
            // The string is stored untouched; nothing here checks that it names a class.
            intent.putExtra("EXTRA_BREADCRUMB", featureClass);
            return this;
        }

        /**
         * Specifies the flow for a social link intent
         *
         * @return the IntentBuilder (self)
         */
        public IntentBuilder withSocialLogin(String emailAddress) {
            // The flag and the address are always written together, so EXTRA_EMAIL_ADDRESS is
            // present whenever this builder set the flag.
            intent.putExtra(EXTRA_SOCIAL_LINK_FROM_REGISTRATION, true);
            intent.putExtra(EXTRA_EMAIL_ADDRESS, emailAddress);
            return this;
        }

        /**
         * Store a referrer for resuming to the previous activity
         * 
         * @param referrer referring activity
         */
        public void withReferrer(@ApplicationNavigationItem.NavigationId int referrer) {
            // Unlike the other with* methods this returns nothing and cannot be chained; call
            // create() on the builder separately afterwards.
            intent.putExtra(EXTRA_REFERRER, referrer);
        }

        /**
         * @return the Intent
         */
        public Intent create() {
            // Returns the live Intent rather than a copy.
            return intent;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // LoginFragment and any dialog already shown, so adding them again would duplicate them,
        // and the analytics scenario is not sent twice.
        if (savedInstanceState == null) {
            // The fragment builder gets the intent while the re-auth flag is still set, before the
            // removal below.
            LoginFragment loginFragment = new LoginFragment.Builder(intent).create();
            FragmentHelper.addFragmentToActivity(this, loginFragment, "Primary");
            if (intent.getBooleanExtra(EXTRA_RE_AUTH_REQUEST, false)) {
                // Removing the flag from this activity's intent keeps later reads of getIntent()
                // from seeing the re-auth request again.
                intent.removeExtra(EXTRA_RE_AUTH_REQUEST);
                new SessionExpiredDialog().show(getSupportFragmentManager(), "");
            }
            // Both keys are written only by withAnalyticsDetails, so an intent built without that
            // call sends no sign-in start scenario.
            if ((intent.hasExtra("EXTRA_ANALYTICS_COMPONENT_NAME"))
                    && (intent.hasExtra("EXTRA_ANALYTICS_PAGE_NAME"))) {
                analyticsManager.sendScenarioAnalytics(
                        new SignInStartScenario(
                                intent.getParcelableExtra("EXTRA_ANALYTICS_PAGE_NAME"),
                                intent.getParcelableExtra("EXTRA_ANALYTICS_COMPONENT_NAME")
                        ));
            }
        }
        // Runs on every creation, including recreation, unlike the fragment setup above; the up
        // button is handled as a back press in onOptionsItemSelected.
        replaceDrawerIconWithBackButton();
    }

    /**
     * {@inheritDoc}
     * <p>
     * Handles the "up" button as a back press; other items go to the default menu handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every return path, and the catch before rethrowing, calls onOptionsItemSelected_EXIT, so
        // each ENTER is matched by exactly one EXIT.
        Callback.onOptionsItemSelected_ENTER(item);
        try {
            if (item.getItemId() == android.R.id.home) {
                this.onBackPressed();
                Callback.onOptionsItemSelected_EXIT();
                return true;
            }
            boolean handled = super.onOptionsItemSelected(item);
            Callback.onOptionsItemSelected_EXIT();
            return handled;
        } catch (Throwable e) {
            Callback.onOptionsItemSelected_EXIT();
            throw e;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        Callback.onResume(this);
        super.onResume();

        // Repeated on each resume, so the bottom navigation is hidden again whenever the user
        // comes back to this screen.
        hideBottomNavigation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.menu_fragment_container_full;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @NonNull
    public ApplicationNavigationItem getNavigationMenuSelection() {
        return ApplicationNavigationFactory.getApplicationNavigationItemById(18);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001: login for registration request; 1002: automatic sign-in failed
        if (requestCode == RegistrationActivity.REQUEST_CODE_REGISTRATION_FLOW) {
            // finish() does not return early here, so super.onActivityResult below still runs for
            // a cancelled registration.
            if (resultCode == Activity.RESULT_CANCELED) {
                this.finish();
            }
            // Only a flag is set here, because onActivityResult runs before the fragments resume;
            // onResumeFragments shows the alert once it is safe to do so.
            if (resultCode == RegistrationActivity.RESULT_CODE_SIGN_IN_FAILED) {
                shouldShowAutoLoginFailedDialog = true;
            }
        }
        // Passed on for every request code, so the base classes and hosted fragments still receive
        // their own results.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (shouldShowAutoLoginFailedDialog) {
            // Cleared before the alert is shown, so it appears once even though onResumeFragments
            // runs on every resume.
            shouldShowAutoLoginFailedDialog = false;
            // The failure message goes through BannerizeHelper.bannerize with the app context and
            // is shown with a single OK button.
            AlertDialogFragment bannerFootnotes = AlertDialogFragment.alertDialogFragment(
                    getString(R.string.common_ok),
                    BannerizeHelper.bannerize(getString(R.string.registration_programmatic_sign_in_failure_message), getTaltelinContext()))
                            .build();
            bannerFootnotes.showIn(this);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void notifyUserLogin() {
        // Runs after the fragment reports success. The sign-in service is started, the bootstrap
        // cache is expired before the no-cache refresh is requested, and the PID is marked linked.
        // A successful login is sent to Answers only when the Crashlytics component says it is in
        // use.
        startService(ApplicationActionService.buildSigninIntent(this));

        // Expire the bootstrap feature cache.
        BootstrapFeatureCache.getInstance().expireCache(getTaltelinContext());
        getTaltelinContext().getComponent(UserPidComponent.class).setIsPidLinked();

        // fetch a fresh response from the bootstrap service
        Log.v(LOG_TAG, "notifyUserLogin invoking refreshBootstrapServiceNoCache");
        refreshBootstrapServiceNoCache();

        if (getTaltelinContext().getComponent(CrashlyticsConfigComponent.class).isUsingCrashlytics()) {
            Answers.getInstance().logLogin(new LoginEvent()
                .putSuccess(true));
        }

        // Set before any navigation and before finish(), so a caller that started this screen for
        // a result receives RESULT_OK.
        setResult(Activity.RESULT_OK);

        // When the intent's action is ACTION_FOR_RESULT, the caller just gets the result back and
        // no feature is opened. Otherwise the base class must report a breadcrumb, whose name is
        // loaded with Class.forName and so must be a fully qualified class name.
        if (super.hasReturnToFeatureBreadCrumb() && !ACTION_FOR_RESULT.equals(getIntent().getAction())) {
            try {
                Class<?> featureClass = Class.forName(getReturnToFeatureClassName());
                Intent firstFeatureIntent = generateIntentFromFeatureClass(featureClass);
                // CLEAR_TOP together with SINGLE_TOP brings an existing instance of the feature to
                // the front instead of stacking a new one.
                firstFeatureIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(firstFeatureIntent);
            } catch (ClassNotFoundException e) {
                // An unknown class name is only logged; the screen still finishes below with
                // RESULT_OK already set.
                Log.d(LOG_TAG, "unknown breadcrumb class: " + getReturnToFeatureClassName(), e);
            }
        }
        // Reached on every path, whether or not a feature was opened.
        finish();
    }

    @Override
    public void signOutOnProfileFailed() {
        UserPreferences.signout(getTaltelinContext());
    }

    private Intent generateIntentFromFeatureClass(Class<?> featureClass) {
        // ShoppingListTabsActivity is the one feature opened through its own buildIntent; every
        // other class gets a plain explicit Intent.
        boolean createIntentForHomeActivityTab = featureClass == ShoppingListTabsActivity.class;
        return createIntentForHomeActivityTab ?
                ShoppingListTabsActivity.Companion.buildIntent(this, true, false, false)
                : new Intent(this, featureClass);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPreferredStoreRedirect() {
        // Passes this class's name and HomeActivity's name to the preferred store builder; this
        // screen is not finished here.
        startActivity(new PreferredStoreActivity
                .IntentBuilder(LoginToApplicationActivity.this)
                .buildIntent(LoginToApplicationActivity.class.getName(), HomeActivity.class.getName()));
    }

    @Override
    protected void onDestroy() {
        // Like every other lifecycle override in this class, Callback is notified before the
        // superclass runs.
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

    /**
     * Dialog telling the user that their session has expired.
     */
    public static class SessionExpiredDialog extends DialogFragment {
        /**
         * {@inheritDoc}
         */
        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Kept as a public static class with a default constructor, because the fragment
            // manager recreates dialog fragments after configuration changes. Cancelling the
            // dialog or pressing OK only dismisses it.
            return new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.invalid_credentials))
                    .setMessage(getString(R.string.session_expired_message))
                    .setOnCancelListener(dialog -> { })
                    .setPositiveButton(R.string.common_ok, EmptyDialogOnClickListener.INSTANCE)
                    .create();
        }
    }
}
