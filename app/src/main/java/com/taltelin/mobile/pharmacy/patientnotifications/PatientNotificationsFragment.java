/*
 * Renders the notification list passed in by the activity. buildFragment puts the list into the
 * fragment's arguments. onCreate reads it back from those arguments on first creation, or from
 * saved state after recreation. onSaveInstanceState writes it again under the same key.
 * onCreateView asks the presenter to flatten the per-patient lists into NotificationsItem rows.
 * setViews then shows either the RecyclerView with an adapter over those rows or the empty-state
 * layout.
 */
package com.taltelin.mobile.pharmacy.patientnotifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobile.R;
import com.taltelin.mobile.fragments.common.AbstractFragment;
import com.taltelin.mobile.pharmacy.domain.notification.NotificationsForPatient;
import com.taltelin.mobile.pharmacy.domain.notification.NotificationsItem;
import com.taltelin.mobile.util.log.Log;

import java.util.ArrayList;

/**
 * Purpose: Displays a patient's notifications information, data contained in the activity
 */
public class PatientNotificationsFragment extends AbstractFragment {

    /**
     * The per-patient lists as received; the screen works from the flattened
     * notificationsToProcess, not from this field.
     */
    public ArrayList<NotificationsForPatient> userNotifications;

    /**
     * Used as the key both in the arguments bundle and in the saved instance state.
     */
    public static final String EXTRA_USER_NOTIFICATIONS = "EXTRA_USER_NOTIFICATIONS";
    private static final String LOG_TAG = "PatientNotificationsFragment";
    public ArrayList<NotificationsItem> notificationsToProcess;
    public LinearLayout noItems;
    public RecyclerView allItems;
    public PatientNotificationsRecyclerAdapter patientNotificationsRecyclerAdapter;
    private PatientNotificationsPresenter patientNotificationsPresenter;

    @Override
    public void updateActionBar() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.v(LOG_TAG, "onCreate invoked");
        super.onCreate(savedInstanceState);
        // A new presenter is created on each onCreate; this fragment keeps no state in it across
        // recreation.
        patientNotificationsPresenter = new PatientNotificationsPresenterImpl();
        if (savedInstanceState == null) {
            // Expects the fragment to have been made through buildFragment, so the arguments
            // bundle exists.
            this.userNotifications =
                    getArguments().getParcelableArrayList(EXTRA_USER_NOTIFICATIONS);
        } else {
            this.userNotifications = savedInstanceState
                    .getParcelableArrayList(EXTRA_USER_NOTIFICATIONS);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.v(LOG_TAG, "onSaveInstanceState invoked");
        super.onSaveInstanceState(outState);

        // Saved even when null, in which case restoring yields null again.
        outState.putParcelableArrayList(EXTRA_USER_NOTIFICATIONS, userNotifications);

    }

    /**
     * Builds a new PatientNotificationsFragment.
     * 
     * @param userNotifications
     * @return a new PatientNotificationsFragment with the specified user notifications info bundled into it
     */
    public static PatientNotificationsFragment buildFragment(final ArrayList<NotificationsForPatient> userNotifications) {

        final Bundle extras = new Bundle();
        extras.putParcelableArrayList(EXTRA_USER_NOTIFICATIONS, userNotifications);

        PatientNotificationsFragment patientNotificationsFragment =
                new PatientNotificationsFragment();
        patientNotificationsFragment.setArguments(extras);

        return patientNotificationsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.v(LOG_TAG, "onCreateView invoked");

        View currentpatientNotificationsView =
                inflater.inflate(R.layout.pharmacy_patient_notifications_items, container,
                        false);

        // Flattened again on every view creation, so rebuilding the view always reflects the
        // current userNotifications.
        notificationsToProcess = patientNotificationsPresenter.flattenUserNotifications(userNotifications);
        setViews(currentpatientNotificationsView);

        return currentpatientNotificationsView;
    }

    private void setViews(View patientNotificationsView) {
        Log.v(LOG_TAG, "setViews invoked");
        allItems = (RecyclerView) patientNotificationsView.findViewById(R.id.allItemsId);
        noItems = (LinearLayout) patientNotificationsView.findViewById(R.id.noItemsId);
        // A null or empty flattened list shows the empty-state layout. For example, size 0 hides
        // the list and shows noItems, while size 3 shows the list and gives all three items to the
        // adapter.
        if (notificationsToProcess != null && notificationsToProcess.size() > 0) {
            allItems.setVisibility(View.VISIBLE);
            noItems.setVisibility(View.GONE);
            // The layout manager is set before the adapter so the RecyclerView can lay out rows as
            // soon as it has data.
            allItems.setLayoutManager(new LinearLayoutManager(patientNotificationsView.getContext()));
            PatientNotificationsRecyclerAdapter adapter = new PatientNotificationsRecyclerAdapter(getActivity(), notificationsToProcess);
            allItems.setAdapter(adapter);
        } else {
            allItems.setVisibility(View.GONE);
            noItems.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getAnalyticsPageName() {
        // Returns null, so this screen supplies no analytics page or feature name.
        return null;
    }

    @Override
    public String getAnalyticsFeatureName() {
        return null;
    }
}
