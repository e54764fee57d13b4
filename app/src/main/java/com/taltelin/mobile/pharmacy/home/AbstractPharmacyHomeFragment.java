/*
 * Shows the pharmacy home menu and routes each menu tap to its destination screen.
 * setupCommonViewControls binds the menu views from the layout, and setupMenuItemClickListeners
 * attaches a listener to each one. A typical listener sends a start-navigation analytics event,
 * runs PharmacyLauncher, writes selection state into the PharmacyUserRepo or PharmacyPreferences,
 * then starts the destination activity. On every resume the fragment clears pending easy-fill data
 * and re-derives which items are visible from the sign-in state, the fingerprint hardware and the
 * Rx tracker feature flag. setupCommonViewControls must run before setupMenuItemClickListeners and
 * before onResume, because both dereference the view fields it assigns.
 */
package com.taltelin.mobile.pharmacy.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.R;
import com.taltelin.mobile.analytics.AnalyticsEventInfo;
import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.banner.Banners;
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.feedbackfooter.PharmacyFeedbackFooterLayout;
import com.taltelin.mobile.fragments.common.AbstractFragment;
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity;
import com.taltelin.mobile.fragments.common.PharmacyLauncher;
import com.taltelin.mobile.home.HomeActivity;
import com.taltelin.mobile.pharmacy.addprescription.SelectPatientActivity;
import com.taltelin.mobile.pharmacy.analytics.PharmacyAnalytics;
import com.taltelin.mobile.pharmacy.domain.addprescription.AddPrescriptionModel;
import com.taltelin.mobile.pharmacy.domain.addprescription.RelationType;
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserRepo;
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserUtil;
import com.taltelin.mobile.pharmacy.easyfill.EasyFillFragmentActivity;
import com.taltelin.mobile.pharmacy.newprescriptionhistory.NewPrescriptionHistoryActivity;
import com.taltelin.mobile.pharmacy.newsignin.PharmacyLoginActivity;
import com.taltelin.mobile.pharmacy.newsignin.util.RXLoginAnalyticsUtil;
import com.taltelin.mobile.pharmacy.patientnotifications.PatientNotificationsActivity;
import com.taltelin.mobile.pharmacy.patientprofile.PatientProfileActivity;
import com.taltelin.mobile.pharmacy.pharmacysettings.PharmacySettingsActivity;
import com.taltelin.mobile.pharmacy.pharmlocator.PharmacyLocatorFragmentActivity;
import com.taltelin.mobile.pharmacy.preferences.PharmacyPreferences;
import com.taltelin.mobile.pharmacy.refillsauto.AutoRefillsActivity;
import com.taltelin.mobile.pharmacy.refillslist.RefillsFromListActivity;
import com.taltelin.mobile.pharmacy.rxtracker.ui.activity.PharmacyRxTrackerActivity;
import com.taltelin.mobile.ui.util.AccessibilityUtil;
import com.taltelin.mobile.util.LayoutTypeSpecifications;

import javax.inject.Inject;

/**
 * Home screen for pharmacy menu.
 */
public class AbstractPharmacyHomeFragment extends AbstractFragment {
    /**
     * Menu view fields, all null until setupCommonViewControls assigns them from the inflated
     * layout.
     */
    protected Button signInAction;
    protected Button signOutAction;
    protected View easyFillSelection;
    protected View pharmacyLocatorSelection;
    protected View patientProfileSelection;
    protected View refillsSelection;
    protected View autoRefillsSelection;
    protected View addPrescriptionSelection;
    protected View rxTrackerSelection;
    protected View pharmacyNotificationsSelection;
    protected View prescriptionHistorySelection;
    protected View settingsSection;
    protected PharmacyFeedbackFooterLayout feedbackFooter;
    /**
     * Banner passed in through the fragment arguments under EXTRA_USER_BANNER; it is null when the
     * key is absent.
     */
    protected Banners userBanner;
    /**
     * The injected fields must be set before onCreate, because onCreate builds the view model from
     * viewModelFactory.
     */
    @Inject
    public AnalyticsManager analyticsManager;
    @Inject
    public PharmacyAnalytics analyticsUtil;
    @Inject
    public ConfigurationComponent configComponent;
    /**
     * Obtained with the activity as owner, so fragments in the same activity that ask for
     * PharmacyMainMenuViewModel share one instance.
     */
    private PharmacyMainMenuViewModel viewModel;
    @Inject
    public ViewModelProvider.Factory viewModelFactory;

    /**
     * Usage-context labels passed to sendStartNavigate, one per menu item; the locator, Rx tracker
     * and settings listeners send no such label.
     */
    private static final String USAGE_CONTEXT_GUEST_REFILL = "guest refill";
    private static final String USAGE_CONTEXT_REFILLS_FROM_LIST = "refills from list";
    private static final String USAGE_CONTEXT_AUTO_REFILLS = "auto refills";
    private static final String USAGE_CONTEXT_ADD_PRESCRIPTION = "add prescription";
    private static final String USAGE_CONTEXT_PHARMACY_NOTIFICATIONS = "pharmacy notifications";
    private static final String USAGE_CONTEXT_PRESCRIPTION_HISTORY = "prescription history";
    private static final String USAGE_CONTEXT_PATIENT_PROFILE = "patient profile";
    /**
     * Argument key read in onCreate to restore the user banner.
     */
    private static final String EXTRA_USER_BANNER = "EXTRA_USER_BANNER";


    /**
     * The page and feature names are the same string; the feature name and the suite value are
     * also handed to the feedback footer's AnalyticsEventInfo.
     */
    @Override
    public String getAnalyticsPageName() {
        return "pharmacy home";
    }

    @Override
    public String getAnalyticsFeatureName() {
        return "pharmacy home";
    }

    @Override
    public int getAnalyticsSuite() {
        return 1;
    }

    /**
     * getArguments() must be non-null here or the banner lookup throws; a missing key just leaves
     * userBanner null, since casting null is allowed.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userBanner = (Banners) getArguments().getSerializable(EXTRA_USER_BANNER);

        viewModel = new ViewModelProvider(getActivity(), viewModelFactory).get(PharmacyMainMenuViewModel.class);
    }

    /**
     * Runs each time the screen returns to the foreground, for example after the login activity
     * closes, so visibility always reflects the current sign-in state rather than the state at
     * creation.
     */
    public void onResume() {
        super.onResume();
        // Drops any stored easy-fill request so a guest refill started earlier does not carry into
        // the next visit.
        PharmacyPreferences.clearEasyFillRequestData(getTaltelinContext());
        setupAuthenticationRequiredViews();
    }

    @Override
    public void updateActionBar() {
        ((AbstractFragmentActivity) getActivity()).setTitle(R.string.action_bar_pharmacy_home_screen);
    }

    /**
     * The layout must contain every id looked up here; any id that is missing leaves its field
     * null, and the later visibility or listener calls then fail on it.
     */
    protected void setupCommonViewControls(View view) {
        // Setup menu items
        signInAction = view.findViewById(R.id.pharmacy_menu_signin_id);
        signOutAction = view.findViewById(R.id.pharmacy_menu_signout_id);
        easyFillSelection = view.findViewById(R.id.pharmacy_menu_easyfill_id);
        refillsSelection = view.findViewById(R.id.pharmacy_menu_refills_id);
        autoRefillsSelection = view.findViewById(R.id.pharmacy_menu_auto_refills_id);
        addPrescriptionSelection = view.findViewById(R.id.pharmacy_menu_transfer_or_add_prescription_id);
        pharmacyLocatorSelection = view.findViewById(R.id.pharmacy_menu_pharmacy_locator_id);
        patientProfileSelection = view.findViewById(R.id.pharmacy_menu_patientprofile_id);
        rxTrackerSelection = view.findViewById(R.id.pharmacy_menu_rxtracker_id);
        pharmacyNotificationsSelection = view.findViewById(R.id.pharmacy_menu_notifications_id);
        prescriptionHistorySelection = view.findViewById(R.id.pharmacy_menu_prescription_history_id);
        settingsSection = view.findViewById(R.id.pharmacy_menu_settings_id);

        feedbackFooter = view.findViewById(R.id.pharmacy_menu_feedbackfooter);
        // Tags the footer's analytics with the same feature name and suite as this page, which are
        // "pharmacy home" and 1.
        feedbackFooter.setAnalyticsEventInfo(
                new AnalyticsEventInfo(getAnalyticsFeatureName(), getAnalyticsSuite()));
    }

    /**
     * The Rx tracker item depends on the PHARMACY_RX_TRACKER_V2 bootstrap flag as well as on
     * sign-in; see setupRxTrackerMenuItem.
     */
    boolean isRxTrackerEnabled() {
        return configComponent.isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.PHARMACY_RX_TRACKER_V2);
    }

    /**
     * Every listener except sign-in and sign-out calls invokePharmacyLauncher before starting its
     * destination activity.
     */
    protected void setupMenuItemClickListeners() {
        signInAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(
                    PharmacyLoginActivity.buildPharmacyLoginFragmentActivity(view.getContext()));

                // This call gets its AnalyticsManager from the context component instead of from
                // the injected analyticsManager field.
                RXLoginAnalyticsUtil.rxLoginAnalyticsForSignInPharmacy(getTaltelinContext().getComponent(AnalyticsManager.class));

            }
        });

        // Sign-out ends the repo session, then clears the cached patient, guest, billing and
        // shipping data, so the next session starts without the previous patient's details.
        signOutAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPharmacyUserRepo().signOutOfPharmacy();
                PharmacyPreferences.clearPharmacyHiddenCheckedSharedPreference(getTaltelinContext());
                PharmacyPreferences.clearPharmacyIsGuestPatientDetails(getTaltelinContext());
                PharmacyPreferences.clearPatientBillingAndShippingDetails(getTaltelinContext());
                // Resets the selected patient and the order type to index 0.
                PharmacyPreferences.setPharmacyPatientSelected(getTaltelinContext(), 0);
                PharmacyPreferences.setPharmacyPatientOrderTypeSelected(getTaltelinContext(), 0);
                // Announces the sign-out through the content root so screen-reader users hear that
                // the session ended.
                AccessibilityUtil.announcement(view.getRootView().findViewById(android.R.id.content),
                        view.getContext().getString(R.string.ada_pharmacy_user_signed_out));
                // Starts the app home and then a fresh pharmacy home, so the pharmacy home is
                // launched last and re-evaluates its menu for the signed-out state in onResume.
                startActivity(HomeActivity.Companion.buildHomeActivityIntent(view.getContext()));
                startActivity(PharmacyHomeActivity.buildPharmacyHomeActivity(view.getContext()));
            }
        });

        easyFillSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analyticsUtil.getHome().sendStartNavigate(USAGE_CONTEXT_GUEST_REFILL);
                invokePharmacyLauncher();
                Intent intent = EasyFillFragmentActivity.buildIntent(view.getContext());
                AbstractPharmacyHomeFragment.this.startActivity(intent);
            }
        });

        // Prepares refill state before opening the refill list.
        refillsSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cart is initialized only when a pharmacy user object exists, but the order
                // model is cleared in every case so no previous refill order is carried over.
                if (getPharmacyUserRepo().getPharmacyUser() != null) {
                    getPharmacyUserRepo().initializeRefillCart();
                }
                getPharmacyUserRepo().clearRefillsOrderModel();
                analyticsUtil.getHome().sendStartNavigate(USAGE_CONTEXT_REFILLS_FROM_LIST);
                invokePharmacyLauncher();
                // Puts the patient selector in customer-type mode for a retail customer, starting
                // at profile index 0; the "pharmacyRefillsFromList" key records which menu option
                // started the flow.
                getPharmacyUserRepo().setPatientSelectorInCustomerTypeMode(true);
                getPharmacyUserRepo().setPatientSelectorCustomerIsRetail(true);
                getPharmacyUserRepo().setPatientProfileIndexBeingUsed(0);
                getPharmacyUserRepo().setPreferenceMenuOptionSelected("pharmacyRefillsFromList");
                // Marks the session as started from the pharmacy menu rather than the app home.
                PharmacyPreferences.setPharmacyIsSessionFromAppHome(getTaltelinContext(), false);
                Intent intent = RefillsFromListActivity.buildIntent(view.getContext());
                AbstractPharmacyHomeFragment.this.startActivity(intent);
            }
        });

        // The view-model analytics event fires after the activity start, in addition to the
        // start-navigation event sent first.
        autoRefillsSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analyticsUtil.getHome().sendStartNavigate(USAGE_CONTEXT_AUTO_REFILLS);
                invokePharmacyLauncher();
                Intent intent = AutoRefillsActivity.buildIntent(view.getContext());
                AbstractPharmacyHomeFragment.this.startActivity(intent);
                viewModel.fireAnalyticsFor(PharmacyMainMenuAnalyticsEvents.NavToAutoRefills.INSTANCE);
            }
        });

        // Builds a fresh AddPrescriptionModel on each tap and opens the patient selection screen
        // at profile index 0.
        addPrescriptionSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analyticsUtil.getHome().sendStartNavigate(USAGE_CONTEXT_ADD_PRESCRIPTION);
                invokePharmacyLauncher();
                AddPrescriptionModel addPrescriptionModel = new AddPrescriptionModel();
                PharmacyPreferences.setPharmacyIsSessionFromAppHome(getTaltelinContext(), false);

                // A signed-in user is assumed to add a prescription for themselves (SELF), and a
                // guest is treated as adding one for another adult (OTHERADULT).
                if (getPharmacyUserRepo().isUserPharmacySignedIn()) {
                    addPrescriptionModel.setRelationshipType(RelationType.SELF);
                } else {
                    addPrescriptionModel.setRelationshipType(RelationType.OTHERADULT);
                }
                getPharmacyUserRepo().setPatientProfileIndexBeingUsed(0);
                Intent intent = SelectPatientActivity.buildIntent(view.getContext());
                AbstractPharmacyHomeFragment.this.startActivity(intent);
                viewModel.analyticsAddAScript();
            }
        });

        // The locator sends no start-navigation event and changes no repo state; it only launches
        // the locator screen.
        pharmacyLocatorSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                invokePharmacyLauncher();
                Intent intent = PharmacyLocatorFragmentActivity.buildPharmacyLocatorFragmentActivityIntent(view.getContext());
                AbstractPharmacyHomeFragment.this.startActivity(intent);
            }
        });

        // Turns customer-type mode off before opening the profile, which is the opposite of the
        // refills flow, and records "pharmacyPatientProfile" as the selected menu option.
        patientProfileSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analyticsUtil.getHome().sendStartNavigate(USAGE_CONTEXT_PATIENT_PROFILE);
                invokePharmacyLauncher();
                getPharmacyUserRepo().setPatientSelectorInCustomerTypeMode(false);
                getPharmacyUserRepo().setPatientProfileIndexBeingUsed(0);
                getPharmacyUserRepo().setPreferenceMenuOptionSelected("pharmacyPatientProfile");
                startActivity(PatientProfileActivity.buildPatientProfileIntent(getActivity()));
            }
        });

        // Chooses the intent by device size: devices that LayoutTypeSpecifications reports as
        // small get buildIntent, all others get buildIntentTablet, and both are passed false.
        rxTrackerSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (LayoutTypeSpecifications.isThisDeviceSmall(getContext())) {
                    invokePharmacyLauncher();
                    Intent intent = PharmacyRxTrackerActivity.buildIntent(view.getContext(), false);
                    AbstractPharmacyHomeFragment.this.startActivity(intent);
                } else {
                    invokePharmacyLauncher();
                    Intent intent = PharmacyRxTrackerActivity.buildIntentTablet(view.getContext(), false);
                    AbstractPharmacyHomeFragment.this.startActivity(intent);
                }
                // The analytics event fires once after either branch.
                viewModel.fireAnalyticsFor(PharmacyMainMenuAnalyticsEvents.NavToRxTracker.INSTANCE);
            }
        });

        pharmacyNotificationsSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analyticsUtil.getHome().sendStartNavigate(USAGE_CONTEXT_PHARMACY_NOTIFICATIONS);
                invokePharmacyLauncher();
                Intent intent = PatientNotificationsActivity.buildIntent(view.getContext());
                AbstractPharmacyHomeFragment.this.startActivity(intent);
            }
        });

        // Clears the stored history filters first so the history screen does not open with filters
        // from an earlier visit.
        prescriptionHistorySelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analyticsUtil.getHome().sendStartNavigate(USAGE_CONTEXT_PRESCRIPTION_HISTORY);
                PharmacyPreferences.clearPharmacyFilterSharedPreferences(getTaltelinContext());
                invokePharmacyLauncher();
                // Uses the same selector setup as the patient profile flow: customer-type mode
                // off, profile index 0 and a menu option key.
                getPharmacyUserRepo().setPatientSelectorInCustomerTypeMode(false);
                getPharmacyUserRepo().setPatientProfileIndexBeingUsed(0);
                getPharmacyUserRepo().setPreferenceMenuOptionSelected("pharmacyPrescriptionHistory");
                Intent intent = NewPrescriptionHistoryActivity.buildIntent(view.getContext());
                AbstractPharmacyHomeFragment.this.startActivity(intent);
            }
        });

        // Settings is reachable only when setUpSettingsMenu has made it visible.
        settingsSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                invokePharmacyLauncher();
                startActivity(PharmacySettingsActivity.buildIntent(getActivity()));
            }
        });
    }

    /**
     * Creates a new PharmacyLauncher on each call and launches it with a null third argument and
     * an empty bundle.
     */
    protected void invokePharmacyLauncher() {
        PharmacyLauncher pharmacyLauncher = new PharmacyLauncher();
        pharmacyLauncher.launch(getActivity(), getTaltelinContext(), null, Bundle.EMPTY);
    }

    /**
     * Recomputes the visibility of every sign-in-dependent item; auto refills is set both in
     * setupRefillsMenuItem and in setupAutoRefillsMenuItem, under the same condition, so both
     * calls give the same result.
     */
    protected void setupAuthenticationRequiredViews() {
        setupRefillsMenuItem();
        setupAutoRefillsMenuItem();
        setupPatientProfileMenuItem();
        setupRxTrackerMenuItem();
        setupPharmacyNotificationsMenuItem();
        setupPrescriptionHistoryItem();
        setUpSettingsMenu();
    }

    /**
     * Shows settings only when the user is signed in and the device reports fingerprint hardware;
     * if either check fails, the item is GONE.
     */
    private void setUpSettingsMenu() {
        if (getPharmacyUserRepo().isUserPharmacySignedIn() &&
            FingerprintManagerCompat.from(getContext()).isHardwareDetected()) {
            settingsSection.setVisibility(View.VISIBLE);
        } else {
            settingsSection.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the menu between the signed-in and guest layouts: signed-in users get sign-out,
     * refills and auto refills, and guests get sign-in, easy fill and the footer link.
     */
    private void setupRefillsMenuItem() {
        if (getPharmacyUserRepo().isUserPharmacySignedIn()) {
            signInAction.setVisibility(View.GONE);
            signOutAction.setVisibility(View.VISIBLE);
            easyFillSelection.setVisibility(View.GONE);
            refillsSelection.setVisibility(View.VISIBLE);
            autoRefillsSelection.setVisibility(View.VISIBLE);
            feedbackFooter.setLinkVisibility(false);
        } else {
            signInAction.setVisibility(View.VISIBLE);
            signOutAction.setVisibility(View.GONE);
            easyFillSelection.setVisibility(View.VISIBLE);
            refillsSelection.setVisibility(View.GONE);
            autoRefillsSelection.setVisibility(View.GONE);
            feedbackFooter.setLinkVisibility(true);
        }
    }

    /**
     * Patient profile is shown only to signed-in users.
     */
    private void setupPatientProfileMenuItem() {
        if (getPharmacyUserRepo().isUserPharmacySignedIn()) {
            patientProfileSelection.setVisibility(View.VISIBLE);
        } else {
            patientProfileSelection.setVisibility(View.GONE);
        }
    }

    /**
     * Auto refills is shown only to signed-in users.
     */
    private void setupAutoRefillsMenuItem() {
        if (getPharmacyUserRepo().isUserPharmacySignedIn()) {
            autoRefillsSelection.setVisibility(View.VISIBLE);
        } else {
            autoRefillsSelection.setVisibility(View.GONE);
        }
    }

    /**
     * Both the feature flag and sign-in are required; if either is false, the tracker item is
     * hidden.
     */
    private void setupRxTrackerMenuItem() {
        if (isRxTrackerEnabled() && getPharmacyUserRepo().isUserPharmacySignedIn()) {
            rxTrackerSelection.setVisibility(View.VISIBLE);
        } else {
            rxTrackerSelection.setVisibility(View.GONE);
        }
    }

    /**
     * Pharmacy notifications are shown only to signed-in users.
     */
    private void setupPharmacyNotificationsMenuItem() {
        if (getPharmacyUserRepo().isUserPharmacySignedIn()) {
            pharmacyNotificationsSelection.setVisibility(View.VISIBLE);
        } else {
            pharmacyNotificationsSelection.setVisibility(View.GONE);
        }
    }

    /**
     * Prescription history is shown only to signed-in users.
     */
    private void setupPrescriptionHistoryItem() {
        if (getPharmacyUserRepo().isUserPharmacySignedIn()) {
            prescriptionHistorySelection.setVisibility(View.VISIBLE);
        } else {
            prescriptionHistorySelection.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the repo from the context on every call instead of caching it, so each caller reads
     * whatever repo the context holds at that moment.
     */
    protected PharmacyUserRepo getPharmacyUserRepo() {
        return PharmacyUserUtil.getPharmacyUserRepo(getTaltelinContext());
    }
}
