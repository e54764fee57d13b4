/*
 * Shows a patient's notifications in a single fragment, fetching the list from a background
 * service when it has none. On a fresh start, onCreate shows a progress dialog and starts
 * PatientNotificationsIntentService with a handler taken from the service handler manager. The
 * static nested listener later receives the activity and the result bundle. It hides the dialog,
 * and on success stores the list and adds the fragment. Once the list is set, onSaveInstanceState
 * writes it into the bundle, so a recreated activity restores it and adds the fragment without
 * calling the service again. Each lifecycle override reports to Dynatrace's Callback before
 * calling super.
 */
package com.taltelin.mobile.pharmacy.patientnotifications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dynatrace.android.callback.Callback;
import com.taltelin.mobile.R;
import com.taltelin.mobile.fragments.common.FragmentHelper;
import com.taltelin.mobile.pharmacy.BasePharmacyFragmentActivity;
import com.taltelin.mobile.pharmacy.domain.notification.NotificationsForPatient;
import com.taltelin.mobile.pharmacy.service.is.PatientNotificationsIntentService;
import com.taltelin.mobile.service.ServiceHandlerListener;
import com.taltelin.mobile.service.ServiceHandlerManager;
import com.taltelin.mobile.ui.util.GUIUtil;
import com.taltelin.mobile.util.log.Log;

import java.util.ArrayList;

/**
 * Purpose: Displays a patient's notifications information.
 */
public class PatientNotificationsActivity extends BasePharmacyFragmentActivity {

    /**
     * Passing patient notifications data as a parcelable
     */
    public static final String EXTRA_NOTIFICATIONS = "EXTRA_NOTIFICATIONS";
    private static final String LOG_TAG = "PatientNotificationsActivity";
    public static final String PATIENT_NOTIFICATIONS_HANDLER_TAG = "PATIENT_NOTIFICATIONS_HANDLER_TAG";

    /**
     * Stays null until the service result or a restored bundle sets it. Null means not loaded yet
     * and controls whether onSaveInstanceState writes the key.
     */
    private ArrayList<NotificationsForPatient> userNotifications;
    private PatientNotificationsFragment patientNotificationsFragment;
    /**
     * Assigned only on the fetch path of onCreate; on the restore path it stays null and is never
     * used.
     */
    private ServiceHandlerManager<PatientNotificationsActivity> serviceHandlerManager;

    /**
     * Adds no extras; the activity obtains its data itself.
     */
    public static Intent buildIntent(final Context applicationContext) {
        final Intent intent = new Intent(applicationContext, PatientNotificationsActivity.class);
        return intent;
    }

    /**
     * Lazily replaces null with an empty list. Calling this before the fetch completes makes the
     * field non-null, so an empty list would then be saved and restored instead of fetched.
     */
    public ArrayList<NotificationsForPatient> getUserNotifications() {
        if (userNotifications == null) {
            userNotifications = new ArrayList<>();
        }
        return userNotifications;
    }

    /**
     * Stores the given list as is, including null when the success bundle lacked the key.
     */
    public void setUserNotifications(ArrayList<NotificationsForPatient> userMedicationsList) {
        this.userNotifications = userMedicationsList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Callback.onCreate(this);
        Log.v(LOG_TAG, "onCreate invoked");

        super.onCreate(savedInstanceState);

        this.setTitle(R.string.action_bar_pharmacy_notification_dashboard);

        // On a fresh start, or when recreated before the list had loaded, the list is fetched from
        // the service. Otherwise it is restored from the saved bundle and shown without fetching again.
        if (savedInstanceState == null || !savedInstanceState.containsKey(EXTRA_NOTIFICATIONS)) {
            Log.v(LOG_TAG, "onCreate invoking startGetPatientNotificationsService");
            serviceHandlerManager = this.getHandlerManager();
            startGetPatientNotificationsService();
        } else {
            // With the key present, the stored list comes back and the fragment is added at once,
            // without a progress dialog or a service call.
            setUserNotifications(savedInstanceState.getParcelableArrayList(EXTRA_NOTIFICATIONS));
            Log.v(LOG_TAG, "onCreate invoking loadFragment after restoring list size:"
                    + getUserNotifications().size());
            // If the fragment was already restored under the "Primary" tag, loadFragment reuses it
            // instead of adding a second one.
            loadFragment();
        }

    }

    @Override
    protected void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);

        // Saved only once the list has loaded, so a missing key means it is still to be fetched.
        if (userNotifications != null) {
            bundle.putParcelableArrayList(EXTRA_NOTIFICATIONS, userNotifications);

            Log.v(LOG_TAG, "onSaveInstanceState saving list size:" + userNotifications.size());
        }

    }

    private void startGetPatientNotificationsService() {
        Log.v(LOG_TAG, "startGetPatientNotificationsService invoked");

        // Both listener callbacks hide this dialog, so it stays up until the service replies.
        showProgressDialog(R.string.notification_dashboard_loading);

        final PatientNotificationsListener listener = new PatientNotificationsListener();

        // Call the Service
        final Intent serviceIntent = PatientNotificationsIntentService
                .buildGetPatientNotificationsIntent(this,
                        serviceHandlerManager.getServiceHandler(PATIENT_NOTIFICATIONS_HANDLER_TAG, listener));
        startService(serviceIntent);
    }

    private void handleSuccessfulResponse(final ArrayList<NotificationsForPatient> list) {
        setUserNotifications(list);
        Log.v(LOG_TAG, "handleSuccessfulResponse invoking loadFragment");
        loadFragment();
    }

    private void loadFragment() {
        Log.v(LOG_TAG, "loadFragment invoked");

        // Looking up the "Primary" tag first stops a second fragment being stacked on one restored
        // after recreation.
        patientNotificationsFragment =
                (PatientNotificationsFragment) FragmentHelper.getFragmentByTag(this, "Primary");

        if (patientNotificationsFragment == null) {
            // Goes through getUserNotifications, so a null result still reaches the fragment as an
            // empty list.
            patientNotificationsFragment =
                    PatientNotificationsFragment.buildFragment(getUserNotifications());

            FragmentHelper.addFragmentToActivity(this,
                    patientNotificationsFragment,
                    "Primary");
        }
    }

    @Override
    public String getFragmentAnalyticsFeatureName() {
        // Returns null, so this screen supplies no analytics feature name.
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

    /**
     * Being static, it holds no hidden reference to an activity; the current one is passed into
     * each callback.
     */
    static class PatientNotificationsListener implements ServiceHandlerListener<PatientNotificationsActivity> {

        @Override
        public void onSuccess(PatientNotificationsActivity activity, Bundle successBundle) {
            Log.v(LOG_TAG, "PatientNotificationsListener.onSuccess invoked");
            // Returns null when the bundle has no list under this key; that null is stored and
            // then replaced by an empty list when the fragment is built.
            ArrayList<NotificationsForPatient> list =
                    successBundle.getParcelableArrayList("EXTRA_USER_NOTIFICATIONS");
            activity.hideProgressDialog();
            activity.handleSuccessfulResponse(list);
        }

        @Override
        public void onError(PatientNotificationsActivity activity, String errorMessage) {
            activity.hideProgressDialog();
            // The service's errorMessage is ignored and a generic HTTP error text is shown. The
            // list stays null, so no fragment is added and a later recreation fetches again.
            GUIUtil.displayMessage(activity, R.string.http_response_error);
        }

        @Override
        public void onAfterHandleMessage(final PatientNotificationsActivity activity, Bundle data) {

        }

    }
}
