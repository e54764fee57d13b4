/*
 * Provides the shared base for screens that pair a toolbar with a start-side navigation drawer,
 * keeping an expanded search action across recreation and keeping the drawer menu current.
 * onCreate loads cached bootstrap data, inflates the layout from getLayoutId, restores search
 * state from the saved bundle, builds the toolbar and drawer toggle, and subscribes to bootstrap
 * and modality live data. Those events, and content changes to shopping-list items and fulfillable
 * basket items, lead to refreshNavigationMenu, which pokes the drawer fragment. Content observers
 * and service handlers are registered in onResume and released in onPause, and onPostResume throws
 * if a subclass skipped super.onResume. Bootstrap refreshes start an intent service only while the
 * process is in the foreground, and a successful bootstrap event also re-runs the
 * unsupported-version dialog check.
 */
package com.taltelin.mobile.fragments.common;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProviders;

import com.dynatrace.android.callback.Callback;
import com.taltelin.mobile.FeatureSet;
import com.taltelin.mobile.banner.BannerHelper;
import com.taltelin.mobile.bootstrap.BootstrapFeaturesIntentService;
import com.taltelin.mobile.bootstrap.BootstrapFeaturesResponse;
import com.taltelin.mobile.cache.BootstrapFeatureCache;
import com.taltelin.mobile.cart.BasketType;
import com.taltelin.mobile.cart.R;
import com.taltelin.mobile.cart.sql.CartItemSQLSchema;
import com.taltelin.mobile.configuration.ConfigurationClient;
import com.taltelin.mobile.dev.DevMode;
import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationItem;
import com.taltelin.mobile.home.HomeActivity;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.modality.domain.Modality;
import com.taltelin.mobile.service.ServiceHandlerListener;
import com.taltelin.mobile.service.ServiceHandlerManager;
import com.taltelin.mobile.shoppinglist.action.CouponActionExecutor;
import com.taltelin.mobile.shoppinglist.dao.ShoppingListDAO;
import com.taltelin.mobile.shoppinglist.dao.ShoppingListItemDAO;
import com.taltelin.mobile.shoppinglist.sql.ShoppingListItemSQLSchema;
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository;
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepositoryImpl;
import com.taltelin.mobile.ui.navigation.NavigationViewModel;
import com.taltelin.mobile.ui.navigation.bottom.BottomNavigationFragment;
import com.taltelin.mobile.ui.navigation.drawer.NavigationDrawerFragment;
import com.taltelin.mobile.ui.util.GUIUtil;
import com.taltelin.mobile.util.BootstrapNotifier;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Base activity for fragment-based activities with a toolbar and a navigation drawer.
 *
 * <p>This base activity is responsible for the following:
 *
 * <ol>
 * <li>Setting up the toolbar</li>
 * <li>Setting up the navigation drawer and its toggle</li>
 * <li>Refreshing the navigation menu on bootstrap, modality and list changes</li>
 * </ol>
 */
public abstract class AbstractMenuFragmentActivity extends AbstractFragmentActivity implements DrawerLayout.DrawerListener {

    /**
     * Extra for search action's open state.
     */
    private static final String EXTRA_SEARCH_OPEN = "EXTRA_SEARCH_OPEN";

    /**
     * Extra for entered search text.
     */
    private static final String EXTRA_ENTERED_SEARCH_TEXT = "EXTRA_ENTERED_SEARCH_TEXT";

    /**
     * Extra for keyboard open state.
     */
    private static final String EXTRA_KEYBOARD_OPEN = "EXTRA_KEYBOARD_OPEN";

    /**
     * Restored from the saved instance state.
     */
    protected boolean isSearchOpen = false;
    /**
     * Set in onResume and checked in onPostResume. Once set it stays true for the activity's
     * lifetime, so the check only covers resumes up to the first one that called super.
     */
    private boolean onResumeCalled = false;

    /**
     * Restored from the saved bundle and used once by onPrepareOptionsMenu to either request or
     * clear focus on the search view. That method then resets it to false.
     */
    private boolean isKeyboardOpen = false;
    /**
     * Keeps repeated resumes or bootstrap successes from stacking sunset dialogs. It is cleared
     * when either dialog button is pressed.
     */
    private boolean isDialogDisplayed = false;

    /**
     * Created in onCreate, so it exists before onResume resumes it. Its handlers are paused in
     * onPause and resumed with this activity in onResume. It also supplies the "bootstrapHandler"
     * handler given to the bootstrap intent service.
     */
    private ServiceHandlerManager<AbstractMenuFragmentActivity> localHandlerManager;

    /**
     * Built lazily by getShoppingListRepository and reused for the life of this activity instance.
     */
    private ShoppingListRepository shoppingListRepository;

    /**
     * Intent extra key read in onCreate into analyticsFeatureName.
     */
    protected static final String EXTRA_ANALYTICS_FEATURE_NAME = "EXTRA_ANALYTICS_FEATURE_NAME";

    /**
     * Looked up in setupDrawerToggle. The drawer methods below call it directly, so they rely on
     * the layout providing drawer_layout and on setupDrawerToggle having already run.
     */
    private DrawerLayout drawerLayout;
    /**
     * Receives the drawer callbacks that this activity forwards, so its icon follows the drawer.
     * Switching its indicator off swaps the drawer icon for the up arrow.
     */
    protected ActionBarDrawerToggle drawerToggle;

    /**
     * Restored from the saved bundle and written back into the search view by
     * onPrepareOptionsMenu. It becomes null when the bundle holds no text under its key.
     */
    private String enteredSearchText = "";

    /**
     * The Handler is created while the activity is constructed, so onChange runs on that thread's
     * looper. Any change under the registered shopping-list item URI, descendants included,
     * refreshes the drawer menu.
     */
    private ContentObserver shoppingListItemsContentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            refreshNavigationMenu();
        }
    };

    /**
     * Same as the shopping-list observer, but registered for the fulfillable basket items URI.
     */
    private ContentObserver cartItemsContentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            refreshNavigationMenu();
        }
    };

    /**
     * Analytics page name.
     */
    protected String analyticsPageName;

    /**
     * Analytics feature name.
     */
    protected String analyticsFeatureName;

    /**
     * Always have a reference to the menu.
     */
    protected Menu menu;

    /**
     * Returns the id of getNavigationMenuSelection, or 0 when that is null. The base method always
     * returns null, so the result stays 0 unless a subclass overrides it. The value feeds the
     * secure-flag check and NavigationViewModel.
     */
    @ApplicationNavigationItem.NavigationId
    protected int getNavigationMenuSelectionId() {
        ApplicationNavigationItem item = getNavigationMenuSelection();
        if (item != null) {
            return item.getId();
        } else {
            return 0;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BootstrapFeaturesResponse.loadCachedData(getTaltelinContext());

        // The layout comes from getLayoutId so subclasses can swap it. It must be set before
        // assignToolbar and setupDrawerToggle look up their views.
        setContentView(getLayoutId());

        // Both names come from the launching intent and are null when the extra is absent.
        analyticsFeatureName = getIntent().getStringExtra(EXTRA_ANALYTICS_FEATURE_NAME);
        analyticsPageName = getIntent().getStringExtra("EXTRA_ANALYTICS_PAGE_NAME");

        // FLAG_SECURE is set only when the selection id equals 17 and the disable-secure-flag
        // toggle is off. With the base selection id of 0 the flag is not set.
        if (this.getNavigationMenuSelectionId() ==
                17 &&
                !ConfigurationClient.isFeatureToggleEnabled(this.getTaltelinContext(), FeatureSet.FeatureToggle.FEATURE_TOGGLE_DISABLE_SECURE_FLAG)) {
            // use secure flag to prevent the screen from being captured
            this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Restores search and keyboard state only on recreation. On a fresh launch the field
        // defaults stay in place.
        extractIntentExtras(savedInstanceState);

        localHandlerManager = handlerManagerFactory.getServiceHandlerManager(this, AbstractMenuFragmentActivity.class);

        // Order matters here: the toggle built in setupDrawerToggle drives the action bar that
        // assignToolbar installs.
        assignToolbar();
        setupDrawerToggle();

        // observe bootstrap refresh events
        observeForBootstrap();
        // Both observers are bound to this activity's lifecycle. They deliver only while it is
        // started and are removed when it is destroyed.
        observeForModality();
    }

    @Override
    protected void attachDevDrawer() {
        // Attaches the dev drawer to the same DrawerLayout that setupDrawerToggle found, then
        // records the attachment in the inherited drawerAttached flag.
        DevMode.attachDevDrawer(drawerLayout);
        drawerAttached = true;
    }

    private void assignToolbar() {
        // The toolbar is optional. Without R.id.toolbar, whatever support action bar the theme
        // provides is used instead.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar); // Attaching the layout to the toolbar object
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        // Enabling home-as-up makes the toggle's icon visible, and its clicks then reach
        // onOptionsItemSelected as the home item.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    private void observeForBootstrap() {
        // The notifier component may be absent, in which case bootstrap events are simply not
        // observed.
        BootstrapNotifier bootstrapNotifier = getTaltelinContext().getComponent(BootstrapNotifier.class);

        if (bootstrapNotifier != null) {
            // Each emission of the single-event live data calls onBootstrapRefreshed with its
            // status.
            bootstrapNotifier.getBootstrapSingleEvent().observe(this, this::onBootstrapRefreshed);
        }
    }

    private void observeForModality() {
        // Unlike the bootstrap notifier, this component is used without a null check. Any change
        // to the active modality refreshes the drawer menu.
        getTaltelinContext().getComponent(UserModalityManager.class).getActiveModalityLiveData().observe(this, this::onModalityRefreshed);
    }

    protected ShoppingListRepository getShoppingListRepository() {
        if (shoppingListRepository == null) {
            shoppingListRepository = new ShoppingListRepositoryImpl(
                    this.getTaltelinContext(),
                    new ShoppingListDAO(this.getTaltelinContext()),
                    new ShoppingListItemDAO(this.getTaltelinContext()),
                    new CouponActionExecutor()
            );
        }

        return shoppingListRepository;
    }

    /**
     * Subclasses should override if they need the drawer & toggle initialized at a different
     * point in the lifecycle.
     */
    protected void setupDrawerToggle() {
        // The id comes from the app module's R, while the toolbar id uses the cart module's R.
        drawerLayout = findViewById(com.taltelin.mobile.R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
            com.taltelin.mobile.R.string.main_nav_description_open,
            com.taltelin.mobile.R.string.main_nav_description_close);
        // The listener is attached only when the layout was found, but the toggle is created
        // either way.
        if (drawerLayout != null) {
            drawerLayout.setDrawerListener(this); // 'drawerLayout' is the variable associated with the 'drawer_layout'
        }

        // Runs after the toggle exists so the inherited icon setup applies on top of it.
        defaultActionBarIcon();
    }

	/*
     * Replaces drawer icon with back arrow (up button) in the action bar
     * and disables the drawer.
	 *
	 * Call replaceBackButtonWithDrawerIcon() to restore the drawer icon.
	 */

    public void replaceDrawerIconWithBackButton() {
        // With the indicator off, the toggle shows the up arrow and stops consuming home clicks.
        // Those clicks then fall through to super.onOptionsItemSelected.
        drawerToggle.setDrawerIndicatorEnabled(false);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(false);
        }

        // Closes the start drawer and locks it closed, so swiping cannot open it while the up
        // arrow is shown.
        disableDrawer();
    }

	/*
     * Replaces back button with drawer icon.
	 *
	 * @see replaceDrawerIconWithBackButton
	 */

    public void replaceBackButtonWithDrawerIcon() {
        // Restores the indicator and unlocks the drawer. The action bar display flags set by
        // replaceDrawerIconWithBackButton are left unchanged.
        drawerToggle.setDrawerIndicatorEnabled(true);
        enableDrawer();
    }

    protected void hideBottomNavigation() {
        // Layouts may lack the bottom navigation fragment. In that case both show and hide do
        // nothing.
        BottomNavigationFragment bottomNavigationFragment = (BottomNavigationFragment) getSupportFragmentManager().findFragmentById(com.taltelin.mobile.R.id.bottom_nav_fragment);
        if (bottomNavigationFragment != null) {
            bottomNavigationFragment.hide();
        }
    }

    protected void showBottomNavigation() {
        BottomNavigationFragment bottomNavigationFragment = (BottomNavigationFragment) getSupportFragmentManager().findFragmentById(com.taltelin.mobile.R.id.bottom_nav_fragment);
        if (bottomNavigationFragment != null) {
            bottomNavigationFragment.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Always keep the reference when the menu was created.
        this.menu = menu;

        // The stored menu is what onSaveInstanceState reads to capture the search state.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // restore the saved search state once the menu is prepared
        if (isSearchOpen) {
            // Runs only while a restored search state is pending.
            MenuItem searchItem = menu.findItem(com.taltelin.mobile.R.id.menu_search);

            if (searchItem != null) {
                // The item is expanded first so the action view is attached before its query and
                // focus are set.
                MenuItemCompat.expandActionView(searchItem);

                // modify search field
                SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
                if (searchView != null) {
                    // Passing false restores the text without submitting the query.
                    searchView.setQuery(enteredSearchText, false);

                    if (isKeyboardOpen) {
                        searchView.requestFocus();
                    } else {
                        searchView.clearFocus();
                    }

                    // Both flags are reset so later menu preparations, such as those caused by
                    // drawer open or close, do not re-expand search or move focus again. If the
                    // menu has no search item, isSearchOpen stays true until a later prepare finds
                    // one.
                    isKeyboardOpen = false;
                }

                isSearchOpen = false;
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Instrumentation enter and exit hooks wrap the handler, and the finally block makes sure
        // the exit hook runs even on an early return or an exception.
        Callback.onOptionsItemSelected_ENTER(item);
        try {
            // Close the navigation drawer when menu header is pressed
            closeNavigationDrawer();

            // The toggle consumes the home click only while its indicator is enabled, and it opens
            // or closes the drawer when it does.
            if (drawerToggle.onOptionsItemSelected(item)) {
                return true;
            }

            return super.onOptionsItemSelected(item);
        } finally {
            Callback.onOptionsItemSelected_EXIT();
        }
    }

    /**
     * Subclasses that override this must call super to keep the drawer-closing behaviour.
     */
    @CallSuper
    @Override
    public void onBackPressed() {
        // Close an open drawer instead of going back
        if (drawerLayout.isDrawerOpen(GravityCompat.START) ||
                drawerLayout.isDrawerOpen(GravityCompat.END)) {
            // An open drawer on either edge is closed first. Only when both drawers are closed
            // does back reach super.
            drawerLayout.closeDrawers();
            return;
        }

        super.onBackPressed();
    }

    public void closeNavigationDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    public void openNavigationDrawer() {
        if (!drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    protected void enableDrawer() {
        // Only the start drawer's lock mode changes, so an end drawer is unaffected.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.START);
    }

    protected void disableDrawer() {
        closeNavigationDrawer();
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START);
    }

    public boolean isNavigationDrawerOpen() {
        return drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    protected boolean isNavigationDrawerEnabled() {
        // Only LOCK_MODE_UNLOCKED counts as enabled, so both locked-closed and locked-open report
        // false.
        return (drawerLayout.getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * With setInsideToolbar true, super.setTitle also sets the activity title. In both cases the
     * support action bar title is updated when one exists. For example, setTitle("Cart") becomes
     * setTitle("Cart", false) and changes only the action bar.
     */
    public void setTitle(CharSequence title, boolean setInsideToolbar) {
        if (setInsideToolbar) {
            super.setTitle(title);
        }

        ActionBar actionBar = (getSupportActionBar());
        if (actionBar != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        setTitle(title, false);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the toggle reload its resources for the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The menu is null before onCreateOptionsMenu runs. Then nothing is saved, and
        // extractIntentExtras falls back to its defaults on recreation.
        if (menu != null) {
            MenuItem searchItem = menu.findItem(com.taltelin.mobile.R.id.menu_search);

            if (searchItem != null) {
                // save search item's expansion state
                {
                    // This local shadows the field, so the saved value is the item's live
                    // expansion state, not the pending restore flag.
                    boolean isSearchOpen = MenuItemCompat.isActionViewExpanded(searchItem);

                    outState.putBoolean(EXTRA_SEARCH_OPEN, isSearchOpen);
                }

                {
                    SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

                    if (searchView != null) {
                        // save search view focus state
                        boolean isKeyboardOpen = searchView.hasFocus();

                        outState.putBoolean(EXTRA_KEYBOARD_OPEN, isKeyboardOpen);

                        // save search view's content
                        CharSequence query = searchView.getQuery();

                        // A null query is stored as null, which extractIntentExtras later reads
                        // back as null text.
                        outState.putString(EXTRA_ENTERED_SEARCH_TEXT, (query != null) ? query.toString() : null);
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Handlers and both observers are released while paused. Content changes made during that
        // time cause no refresh until a later change arrives after resume.
        localHandlerManager.pauseHandlers();

        getContentResolver().unregisterContentObserver(shoppingListItemsContentObserver);
        getContentResolver().unregisterContentObserver(cartItemsContentObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.onResumeCalled = true;

        // Publishes this screen's selection id to the activity-scoped NavigationViewModel on every
        // resume.
        ViewModelProviders.of(this).get(NavigationViewModel.class).setSelectedMenuItemId(getNavigationMenuSelectionId());
        localHandlerManager.resumeHandlers(this);

        // The sunset check runs on every resume, as well as after each successful bootstrap event.
        displaySunsetDialogIfEnabled();

        // Both URIs are observed with descendants included, so changes to individual item URIs
        // under them also trigger onChange.
        getContentResolver().registerContentObserver(ShoppingListItemSQLSchema.Companion.buildShoppingListItemsUriForChange(), true, shoppingListItemsContentObserver);
        getContentResolver().registerContentObserver(CartItemSQLSchema.Companion.buildBasketItemsUriByType(BasketType.FULFILLABLE), true, cartItemsContentObserver);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (!this.onResumeCalled) {
            // Enforces the rule that subclasses must call super.onResume.
            throw new RuntimeException("onResume not called: AbstractMenuFragmentActivity-derived classes must call super.onResume in onResume.");
        }
    }

    protected boolean isMenuShowing() {
        return drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    protected void hideMenu() {
        closeNavigationDrawer();
    }

    /**
     * All three callbacks are empty, so the started service's results are not handled through this
     * listener. The observed bootstrap events are what drive onBootstrapRefreshed.
     */
    static protected class BootstrapServiceListener implements ServiceHandlerListener<AbstractMenuFragmentActivity> {

        BootstrapServiceListener() {
        }

        @Override
        public void onAfterHandleMessage(AbstractMenuFragmentActivity activity, Bundle bundle) {
        }

        @Override
        public void onSuccess(AbstractMenuFragmentActivity activity, Bundle bundle) {
        }

        @Override
        public void onError(AbstractMenuFragmentActivity activity, String messageId) {
        }
    }

    private void handleOnComplete() {
        // Hides the indeterminate progress indicator that the refresh methods turned on.
        setSupportProgressBarIndeterminateVisibility(false);
    }

    protected void refreshBootstrapServiceNoCache() {
        // Bring up progress bar to indicate that bootstrap is pulling info.
        setSupportProgressBarIndeterminateVisibility(true);
        // Passing false selects the path that expires the bootstrap cache and builds the no-cache
        // intent.
        startBootstrapFeature(false);
    }

    protected void refreshBootstrapService() {
        // Bring up progress bar to indicate that bootstrap is pulling info.
        setSupportProgressBarIndeterminateVisibility(true);
        startBootstrapFeature(true);
    }

    private void startBootstrapFeature(boolean isCached) {
        // When the process is not in the foreground, this returns without starting the service.
        // The indicator the caller turned on then stays visible until handleOnComplete runs from
        // onBootstrapRefreshed.
        if (!isRunningAppProcessValidToStartBackgroundService()) {
            return;
        }

        BootstrapServiceListener serviceListener = new BootstrapServiceListener();
        Intent bootstrapFeature;

        if (isCached) {
            // Both branches request the handler under the same "bootstrapHandler" name, each
            // wrapping a fresh listener.
            bootstrapFeature = BootstrapFeaturesIntentService.buildGetBootstrapWithCacheIntent(this,
                    localHandlerManager.getServiceHandler("bootstrapHandler", serviceListener));
        } else {
            // expire cache before making request
            BootstrapFeatureCache.getInstance().expireCache(getTaltelinContext());

            bootstrapFeature = BootstrapFeaturesIntentService.buildGetBootstrapNoCacheIntent(this,
                    localHandlerManager.getServiceHandler("bootstrapHandler", serviceListener));
        }

        // Starting a service from the background throws IllegalStateException on Android 8 and
        // later, which is why the foreground check above runs first.
        startService(bootstrapFeature);
    }

    private void extractIntentExtras(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The booleans default to false, while the text is null when its key is absent.
            isSearchOpen = savedInstanceState.getBoolean(EXTRA_SEARCH_OPEN, false);
            enteredSearchText = savedInstanceState.getString(EXTRA_ENTERED_SEARCH_TEXT);
            isKeyboardOpen = savedInstanceState.getBoolean(EXTRA_KEYBOARD_OPEN, false);
        }
    }

    public String getMenuBarComponentName() {
        return "menubar";
    }

    /**
     * Checks whether a background service may be started, which is only the case
     * when the running app process is in the foreground.
     *
     * @return true if running process is in foreground.
     */
    protected boolean isRunningAppProcessValidToStartBackgroundService() {
        // Below Android N, this always allows the start.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return true;
        }

        ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();

        // A null list also allows the start. Otherwise only the first entry's importance is
        // checked, where lower numbers are more important. For example, IMPORTANCE_FOREGROUND
        // (100) passes, while IMPORTANCE_VISIBLE (200) fails.
        return ((processInfoList == null) || (processInfoList.get(0).importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND));
    }

    @Override
    public void onDrawerClosed(@NotNull View view) {
        // Invalidating makes onPrepareOptionsMenu run again so the options menu matches the drawer
        // state, and the event is then forwarded to the toggle for its icon.
        invalidateOptionsMenu();
        drawerToggle.onDrawerClosed(view);
    }

    @Override
    public void onDrawerOpened(@NotNull View view) {
        invalidateOptionsMenu();

        // Hides the soft keyboard when the drawer opens so it does not sit over the drawer.
        GUIUtil.hideSoftKeyboard(view);

        drawerToggle.onDrawerOpened(view);
    }

    @Override
    public void onDrawerSlide(@NonNull View view, float slideOffset) {
        drawerToggle.onDrawerSlide(view, slideOffset);
    }

    @Override
    public void onDrawerStateChanged(int state) {
        drawerToggle.onDrawerStateChanged(state);
    }

    public void refreshNavigationMenu() {
        NavigationDrawerFragment navigationDrawerFragment = (NavigationDrawerFragment) this.getSupportFragmentManager().findFragmentById(com.taltelin.mobile.R.id.fragment_nav_drawer);

        if (navigationDrawerFragment != null) {
            // Calls poke on the drawer fragment when that fragment is present, and does nothing
            // otherwise.
            navigationDrawerFragment.poke();
        }
    }

    private void displaySunsetDialogIfEnabled() {
        // The dialog is shown when bootstrap data marks this version as unsupported, or when the
        // feature toggle forces it on.
        if (BootstrapFeaturesResponse.isNotSupportedVersion(getTaltelinContext())
                || ConfigurationClient.isFeatureToggleEnabled(getTaltelinContext(), FeatureSet.FeatureToggle.FEATURE_TOGGLE_ENABLE_UNSUPPORTED_VERISON)) {
            displayGracefulSunset();
        }
    }

    private void displayGracefulSunset() {
        // Returns early while a dialog is already showing, so at most one is visible at a time.
        if (isDialogDisplayed) {
            return;
        }

        setDialogDisplayed(true);

        // The dialog cannot be cancelled, so the user must pick one of the two buttons, and each
        // button clears the displayed flag before acting.
        new AlertDialog.Builder(this).setMessage("We're sorry, but this app version is no longer supported. Please upgrade your app now to get the best mobile experience.")
                .setPositiveButton("Upgrade Now", (dialog, which) -> {
                    setDialogDisplayed(false);
                    // Opens the store listing for the current banner's package name.
                    BannerHelper.goToPlayStore(this, getTaltelinContext().getBanner().getPackageName());
                })
                .setNegativeButton("Close App", (dialog, which) -> {
                    setDialogDisplayed(false);
                    closeApp();
                })
                .setCancelable(false)
                .create()
                .show();
    }

    private void closeApp() {
        // Closing is handed to the intent that HomeActivity builds, rather than finishing this
        // activity.
        startActivity(HomeActivity.Companion.buildCloseAppIntent(this));
    }

    private void setDialogDisplayed(boolean isDialogDisplayed) {
        this.isDialogDisplayed = isDialogDisplayed;
    }

    /**
     * This overriden callback method allows to handle event specific to
     * Bootstrap.
     */
    protected void onBootstrapRefreshed(BootstrapNotifier.STATUS successful) {

        // On SUCCESS, this refreshes the drawer, rebuilds the options menu and re-checks the
        // sunset dialog. The progress indicator is hidden for every status.
        if (successful== BootstrapNotifier.STATUS.SUCCESS) {
            refreshNavigationMenu();
            supportInvalidateOptionsMenu();
            displaySunsetDialogIfEnabled();
        }
        handleOnComplete();
    }

    protected void onModalityRefreshed(Modality s) {
        // The modality value itself is not used, so any emission simply refreshes the drawer menu.
        refreshNavigationMenu();
    }

    @LayoutRes
    protected int getLayoutId() {
        // This is the default container layout. Layouts that subclasses return must still provide
        // drawer_layout, because the drawer methods use it directly.
        return com.taltelin.mobile.R.layout.menu_fragment_container;
    }

    /**
     * Returns the highlighted menu item.
     */
    @Nullable
    @Deprecated
    public ApplicationNavigationItem getNavigationMenuSelection() {
        // The base returns null, which makes getNavigationMenuSelectionId return 0.
        return null;
    }
}
