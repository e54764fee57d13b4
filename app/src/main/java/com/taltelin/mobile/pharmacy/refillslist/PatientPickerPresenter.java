/*
 * Connects a patient Spinner to a list of UserRelationship entries, keeps the chosen position
 * across recreation through a Bundle, and tells the hosting activity when the user picks a
 * different patient. Call restoreState (if any) before setupViewControls, which finds the Spinner,
 * and call setupPatientNameFilterSpinner only after that, since it uses the Spinner. Selection
 * events flow through onItemSelected, which updates the cached index and the spoken description
 * and then calls filterData to notify the host set by setHost.
 */
package com.taltelin.mobile.pharmacy.refillslist;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.dynatrace.android.callback.Callback;
import com.taltelin.mobile.R;
import com.taltelin.mobile.pharmacy.domain.patient.UserRelationship;

import java.util.List;

public class PatientPickerPresenter implements AdapterView.OnItemSelectedListener {

    private Spinner patientPicker;
    /**
     * Cached position, 0 until restored or changed; onItemSelected compares against it so that a
     * selection event for the already-chosen position does not notify the host again.
     */
    private int patientPickerSelectedIndex = 0;
    private List<UserRelationship> userRelationships;

    private static final String PATIENT_SPINNER_POSITION = "PATIENT_SPINNER_POSITION";
    private OnPatientChangedListener host;

    /**
     * Reads the Spinner's live position and uses it as an index into userRelationships, so it
     * assumes the adapter rows and the list share positions and that setupPatientNameFilterSpinner
     * has already run.
     */
    public UserRelationship getSeletedPatient() {
        return userRelationships.get(patientPicker.getSelectedItemPosition());
    }

    public void setHost(Activity activity) {
        // The cast throws ClassCastException if the activity does not implement
        // OnPatientChangedListener.
        host = (OnPatientChangedListener) activity;
    }

    public void saveState(Bundle bundle) {
        bundle.putInt(PATIENT_SPINNER_POSITION, patientPicker.getSelectedItemPosition());
    }

    public void restoreState(Bundle bundle) {
        // Falls back to the first patient when the key is absent; the index is only applied later,
        // by the setup methods.
        patientPickerSelectedIndex = bundle.getInt(PATIENT_SPINNER_POSITION, 0);
    }

    public void setupViewControls(View view) {
        // Spinners
        patientPicker = (Spinner) view.findViewById(R.id.spinnerPharmacyPatientFilter);
        // The same index is applied again in setupPatientNameFilterSpinner once the adapter
        // exists.
        patientPicker.setSelection(patientPickerSelectedIndex);
        patientPicker.setOnItemSelectedListener(this);
    }

    public void setupPatientNameFilterSpinner(Context context,
            List<UserRelationship> userRelationships) {
        this.userRelationships = userRelationships;

        String[] userRelationshipListStrings = UserRelationship.getRelationshipList(userRelationships);

        ArrayAdapter<String> userRelationshipArrayAdapter = new ArrayAdapter<String>(context,
                R.layout.pharmacy_refills_patient_spinner_selected_item,
                userRelationshipListStrings);
        userRelationshipArrayAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        patientPicker.setAdapter(userRelationshipArrayAdapter);

        // Throws IndexOutOfBoundsException if the list is empty or a restored index is not below
        // the new list's size.
        final String CURRENT_SELECTION = userRelationships.get(patientPickerSelectedIndex)
                .getPatientName();
        // Provide spoken message to ADA implementing accessibility
        patientPicker.setContentDescription(context.getString(
                R.string.ada_pharmacy_refill_patient_dropdown) + " " + CURRENT_SELECTION);
        patientPicker.setSelection(patientPickerSelectedIndex);
    }

    @Override
    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position,
            long id) {
        Callback.onItemSelected_ENTER(selectedItemView, position);
        try {
            // Example: with a restored index of 2, the event fired for position 2 after
            // setSelection(2) is ignored, while a user pick of 0 stores 0 and notifies the host.
            if (position != patientPickerSelectedIndex) {
                patientPickerSelectedIndex = position;
                try {
                    // Provide spoken message to ADA implementing accessibility
                    patientPicker.setContentDescription(
                            selectedItemView.getContext().getString(
                                    R.string.ada_pharmacy_refill_patient_dropdown)
                            + " " + parentView.getItemAtPosition(position));
                } catch (Exception e) {
                    // Fallback when the item text cannot be read: the description keeps only the
                    // generic prompt, without a patient name.
                    patientPicker.setContentDescription(selectedItemView.getContext().getString(
                            R.string.ada_pharmacy_refill_patient_dropdown));
                }
                filterData();
            }
        } finally {
            Callback.onItemSelected_EXIT();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView) {
        // this method is not used and is part of a interface.
    }

    private void filterData() {
        // No callback before both setHost and setupPatientNameFilterSpinner have run.
        if (host != null && userRelationships != null) {
            UserRelationship userRelationship = userRelationships.get(
                    patientPicker.getSelectedItemPosition());
            host.onPatientChanged(userRelationship);
        }
    }

    public interface OnPatientChangedListener {

        void onPatientChanged(UserRelationship userRelationship);
    }
}
