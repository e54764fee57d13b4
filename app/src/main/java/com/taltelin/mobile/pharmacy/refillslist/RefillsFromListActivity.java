/*
 * Shows a patient's prescription refills grouped into lists, fetching them through an intent
 * service and displaying them in a RefillsFromListFragment. On first launch it starts the fetch
 * when a cached patient profile exists; GetRefillsFromListListener receives the result, and
 * handleSuccessfulHistoryResponse adds the fragment and fills it. On recreation the groups come
 * back from saved state and the fragment is found again by its tag. The action bar shows a cart
 * entry with the item count whose clicks are passed to the injected presenter, and back navigation
 * goes either to the home screen or to the pharmacy launcher, depending on how the activity was
 * started.
 */
package com.taltelin.mobile.pharmacy.refillslist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;

import com.dynatrace.android.callback.Callback;
import com.taltelin.mobile.R;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.fragments.common.FragmentHelper;
import com.taltelin.mobile.fragments.common.PharmacyLauncher;
import com.taltelin.mobile.home.HomeActivity;
import com.taltelin.mobile.pharmacy.BasePharmacyFragmentActivity;
import com.taltelin.mobile.pharmacy.domain.patient.PatientProfile;
import com.taltelin.mobile.pharmacy.domain.refills.PrescriptionRefill;
import com.taltelin.mobile.pharmacy.domain.refills.RefillCartItem;
import com.taltelin.mobile.pharmacy.domain.refills.RefillsFromListGroup;
import com.taltelin.mobile.pharmacy.preferences.PharmacyPreferences;
import com.taltelin.mobile.pharmacy.service.is.RefillsFromListIntentService;
import com.taltelin.mobile.service.ServiceHandler;
import com.taltelin.mobile.service.ServiceHandlerListener;
import com.taltelin.mobile.service.ServiceHandlerManager;
import com.taltelin.mobile.ui.util.AccessibilityUtil;
import com.taltelin.mobile.ui.util.GUIUtil;
import com.taltelin.mobile.util.log.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class RefillsFromListActivity extends BasePharmacyFragmentActivity
        implements RefillsFromListFragment.Host {

    public static final String LOG_TAG = "RefillsFromListActivity";

    public static final String REFILLS_FROM_LIST_HANDLER_TAG = "REFILLS_FROM_LIST_HANDLER_TAG";
    public static final String REFILLS_FROM_LIST_HIDE_SHOW_HANDLER_TAG
            = "REFILLS_FROM_LIST_HIDE_SHOW_HANDLER_TAG";
    public static final String EXTRA_REFILLS_FROM_LIST_TRANSACTIONS
            = "EXTRA_REFILLS_FROM_LIST_TRANSACTIONS";

    public static final String REFILLS_ADDED_TO_CART_FROM_LIST = "REFILLS_ADDED_TO_CART_FROM_LIST";

    public static final String INTENT_FROM_HOME_PAGE = "INTENT_FROM_HOME_PAGE";

    @Inject
    RefillsFromListPresenter mRefillsFromListPresenter;

    /**
     * Starts as an empty list rather than null, so onResume and onSaveInstanceState can use it
     * before any response arrives.
     */
    private List<RefillsFromListGroup> mRefillsFromListGroups = Collections.emptyList();
    private RefillsFromListFragment mRefillsFromListFragment;
    private List<PrescriptionRefill> refillsAddedToCart;

    /**
     * Reassigned from getHandlerManager in onCreate and again in each onResume.
     */
    protected ServiceHandlerManager<RefillsFromListActivity> serviceHandlerManager;

    @Inject
    TaltelinContext taltelinContext;

    private String mItemCountString;
    
    /**
     * Set only on first launch; startGetRefillsFromListService, which reads it, runs only on that
     * path.
     */
    private ServiceHandlerManager<RefillsFromListActivity> mServiceHandlerManager;
    
    /**
     * Intent extras, possibly null; read for INTENT_FROM_HOME_PAGE on back press and passed to the
     * fragment when it is built.
     */
    private Bundle bundle;

    public static Intent buildIntent(Context context) {
        Intent intent = new Intent(context, RefillsFromListActivity.class);
        return intent;
    }

    /**
     * Besides building the intent, this records in preferences that the pharmacy session began
     * from the app home, before the activity even starts.
     */
    public static Intent buildIntentFromHomePage(Context context, TaltelinContext taltelinContext) {
        Intent intent = new Intent(context, RefillsFromListActivity.class);
        intent.putExtra(RefillsFromListActivity.INTENT_FROM_HOME_PAGE, true);
        PharmacyPreferences.setPharmacyIsSessionFromAppHome(taltelinContext, true);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);

        bundle = getIntent().getExtras();
        
        analyticsManager.sendScenarioAnalytics(new InitAppScenario(AnalyticsPageName.Rx.RxCart.INSTANCE,
                null));

        final PatientProfile patientProfile = getPharmacyUserRepo().getPatientProfileCacheBeingUsed();

        // Without a cached profile the user is prompted to sign on and no fetch is started below.
        if (patientProfile == null) {
            pharmacySignOnNotification();
        }
        
        // First launch: handlers are created and data is fetched when a profile is cached, and the
        // fragment is added only when the response arrives. Recreation: the groups come from saved
        // state and the fragment is reattached by tag.
        if (savedInstanceState == null) {
            mServiceHandlerManager = getHandlerManager();
            serviceHandlerManager = getHandlerManager();
            if (patientProfile != null) {
                startGetRefillsFromListService(patientProfile);
            }
        } else {
            // Recreation path: the saved groups are used directly and loadFragment reuses the
            // fragment already attached under the "Primary" tag.
            this.mRefillsFromListGroups = savedInstanceState.getParcelableArrayList(
                    EXTRA_REFILLS_FROM_LIST_TRANSACTIONS);
            loadFragment();
        }

        // On first launch this passes null, because the fragment is only added when the fetch
        // response arrives.
        RefillsFromListPresenterImpl.setFragment(mRefillsFromListFragment);

        // In practice this only happens on the recreation path, the one path where the fragment
        // exists at this point.
        if (mRefillsFromListPresenter != null && mRefillsFromListFragment != null) {
            mRefillsFromListPresenter.updateRefillList();
        }
    }

    @Override
    protected void onResume() {
        Callback.onResume(this);
        super.onResume();
        // Forces onCreateOptionsMenu to run again so the cart count reflects changes made while
        // the user was on another screen.
        supportInvalidateOptionsMenu();
        serviceHandlerManager = getHandlerManager();
        if (mRefillsFromListFragment != null) {
            // Pushes the current groups back into the fragment; skipped until the first response
            // has created it.
            mRefillsFromListFragment.updateRefills(mRefillsFromListGroups);
            if (PharmacyPreferences.getPharmacyHiddenChecked(taltelinContext)) {
                mRefillsFromListPresenter.showHiddenChecked(
                        PharmacyPreferences.getPharmacyHiddenChecked(taltelinContext));
            }
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Wrapped in a new ArrayList because putParcelableArrayList needs an ArrayList, while the
        // field may hold Collections.emptyList() or another List type.
        outState.putParcelableArrayList(EXTRA_REFILLS_FROM_LIST_TRANSACTIONS,
                new ArrayList<>(mRefillsFromListGroups));
        // The presenter's cart list is saved only when it is non-null.
        if (mRefillsFromListPresenter.prescriptionsAddedToCart() != null) {
            outState.putParcelableArrayList(REFILLS_ADDED_TO_CART_FROM_LIST,
                    new ArrayList<>(mRefillsFromListPresenter.prescriptionsAddedToCart()));
        }
        outState.putBoolean("EXTRA_REFILLS_FROM_LIST_SHOW_HIDDEN_REFILLS",
                PharmacyPreferences.getPharmacyHiddenChecked(taltelinContext));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Runs after onCreate, so it overwrites the groups already read there with the same saved
        // value and also restores the presenter's state.
        this.mRefillsFromListGroups = savedInstanceState.getParcelableArrayList(
                EXTRA_REFILLS_FROM_LIST_TRANSACTIONS);
        refillsAddedToCart = savedInstanceState.getParcelableArrayList(
                REFILLS_ADDED_TO_CART_FROM_LIST);
        mRefillsFromListPresenter.restoreState(savedInstanceState);
        PharmacyPreferences.getPharmacyHiddenChecked(taltelinContext);
        savedInstanceState.getBoolean("EXTRA_REFILLS_FROM_LIST_SHOW_HIDDEN_REFILLS");
    }
    
    @Override
    public void onBackPressed() {
        // From the home page, the home activity is started and then the default back handling
        // finishes this one; otherwise the default handling runs and the pharmacy launcher is
        // opened before finishing.
        if (bundle != null && bundle.getBoolean(RefillsFromListActivity.INTENT_FROM_HOME_PAGE)) {
            startActivity(HomeActivity.Companion.buildHomeActivityIntent(this));
            super.onBackPressed();      
        } else {
            super.onBackPressed();
            new PharmacyLauncher().launch(this, taltelinContext,
                    null, Bundle.EMPTY);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        Callback.onDestroy(this);
        super.onDestroy();
        // Empties the presenter's cart list in place when the activity is destroyed.
        if (mRefillsFromListPresenter.prescriptionsAddedToCart() != null) {
            mRefillsFromListPresenter.prescriptionsAddedToCart().clear();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pharmacy_refills_from_list_cart_menu, menu);

        final MenuItem shoppingCartIcon = menu.findItem(R.id.menu_pharmacy_shoppingcart);
        View shoppingCartMenuView = MenuItemCompat.getActionView(shoppingCartIcon);

        String shoppingCartCountText = getResources().getString(R.string.pharmacy_rx_cart_txt);
        String closingBrace = getResources().getString(R.string.pharmacy_rx_cart_closing_brace);

        RefillCartItem.constructItemsInCartMsg(RefillsFromListActivity.this,
                getPharmacyUserRepo().getRefillCartItems().size());

        final TextView shoppingCartTextViewAsImage = (TextView) shoppingCartMenuView.findViewById(
                R.id.shoppingCartCountId);
        // Example: with 3 items the label is the cart text, then "3", then the closing text; with
        // 0 items it shows the plain cart title instead.
        int refillCartItemCount = getPharmacyUserRepo().getRefillCartItems().size();
        if (refillCartItemCount > 0) {
            shoppingCartTextViewAsImage.setText(
                    shoppingCartCountText + refillCartItemCount + closingBrace);
        } else {
            shoppingCartTextViewAsImage.setText(
                    getResources().getString(R.string.pharmacy_rx_cart_action_bar_title));
        }
        // The listener is set on the custom action view's TextView, not handled in
        // onOptionsItemSelected, because the menu item shows an action view.
        shoppingCartTextViewAsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Callback.onClick_ENTER(v);
                try {
                    com.taltelin.mobile.util.log.Log.v(LOG_TAG,
                            "shoppingCartIcon has been clicked. Cart currently contains:"
                                    + getPharmacyUserRepo().getRefillCartItems().size());

                    mItemCountString =
                            RefillCartItem.constructItemsInCartMsg(v.getContext(),
                                    getPharmacyUserRepo().getRefillCartItems().size());
                    // Announces the item count for accessibility before the presenter handles the
                    // click.
                    AccessibilityUtil.announcement(v, mItemCountString);

                    // An empty cart and a cart with items go to different presenter methods; only
                    // the second receives the user repo.
                    if (getPharmacyUserRepo().isRefillCartEmpty()) {
                        mRefillsFromListPresenter.emptyCartHasBeenSelected(v.getContext());
                    } else {
                        mRefillsFromListPresenter.cartWithItemsHasBeenSelected(v.getContext(),
                                getPharmacyUserRepo());
                    }
                } finally {
                    Callback.onClick_EXIT();
                }
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Loads the fragment.
     */
    private void loadFragment() {
        // Looking the fragment up by tag first prevents a second copy from being added when the
        // activity is recreated or when a response arrives more than once.
        mRefillsFromListFragment = (RefillsFromListFragment) FragmentHelper.getFragmentByTag(this,
                "Primary");
        if (mRefillsFromListFragment == null) {
            mRefillsFromListFragment = RefillsFromListFragment.buildFragment(bundle);
            FragmentHelper
                    .addFragmentToActivity(this, mRefillsFromListFragment,
                            "Primary");
        }
    }

    private void startGetRefillsFromListService(PatientProfile patientProfile) {
        // The progress dialog is hidden again by the listener in both onSuccess and onError.
        super.showProgressDialog(R.string.pharmacy_refills_loading);
        GetRefillsFromListListener getRefillsListListener = new GetRefillsFromListListener();
        final ServiceHandler serviceHandler =
                mServiceHandlerManager.getServiceHandler(REFILLS_FROM_LIST_HANDLER_TAG,
                getRefillsListListener);
        // The service is asked for "retail" or "mail-order" refills depending on the repo's retail
        // flag.
        final String patientType = getPharmacyUserRepo().getPatientSelectorCustomerIsRetail() ? "retail"
                : "mail-order";
        Log.v(LOG_TAG, "startGetRefillsFromListService invoked for patientType/patientNumber:"
                + patientType + "/" + patientProfile.getPatientNumber());
        startService(RefillsFromListIntentService.buildGetRefillsForAPatientIntent(this, serviceHandler,
                patientType, patientProfile.getPatientNumber()));
    }

    /**
     * Called from the listener on success; loadFragment must run first so the fragment is non-null
     * when it is updated.
     */
    void handleSuccessfulHistoryResponse(List<RefillsFromListGroup> RefillsFromListGroups) {
        this.mRefillsFromListGroups = RefillsFromListGroups;
        loadFragment();
        mRefillsFromListFragment.updateRefills(mRefillsFromListGroups);
    }

    /**
     * Lets the fragment show or hide the shared progress dialog.
     */
    @Override
    public void showLoading(boolean loading) {
        if (loading) {
            super.showProgressDialog(R.string.pharmacy_refills_loading);
        } else {
            super.hideProgressDialog();
        }
    }

    @Override
    public String getFragmentAnalyticsFeatureName() {
        return "refills";
    }

    @Override
    public void handleUnauthenticated() {
        pharmacySignOnNotification();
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
     * Being static, the listener holds no reference to an activity and acts only on the instance
     * it is given in each callback.
     */
    static class GetRefillsFromListListener
            implements ServiceHandlerListener<RefillsFromListActivity> {

        @Override
        public void onSuccess(RefillsFromListActivity activity, Bundle bundle) {
            // Expects the service's result bundle to carry the groups list under this key.
            List<RefillsFromListGroup> refillsFromListGroups = bundle
                    .getParcelableArrayList("EXTRA_REFILLS_FOR_A_PATIENT");

            com.taltelin.mobile.util.log.Log.v(LOG_TAG,
                    "GetRefillsFromListListener.onSuccess returned groups:"
                            + refillsFromListGroups.size());

            activity.hideProgressDialog();
            activity.handleSuccessfulHistoryResponse(refillsFromListGroups);
            // A successful fetch also extends the login session by resetting its expiry time.
            activity.getPharmacyUserRepo().resetLoginExpireTime();
        }

        @Override
        public void onError(RefillsFromListActivity activity, String errorMessage) {
            // Any error shows the same generic HTTP error message; errorMessage itself is not
            // displayed.
            activity.hideProgressDialog();
            GUIUtil.displayMessage(activity, R.string.http_response_error);
        }

        @Override
        public void onAfterHandleMessage(RefillsFromListActivity activity, Bundle data) {
            try {
                com.taltelin.mobile.util.log.Log
                        .v(LOG_TAG, "GetRefillsFromListListener.onAfterHandleMessage NetworkConnectivity lost:");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
