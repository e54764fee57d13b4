/*
 * Carries one patient's number and refill list between Android components as a Parcelable. The
 * parcel constructor reads the fields back in the order writeToParcel writes them: the patient
 * number first, then the typed list. CREATOR builds each instance through that constructor.
 */
package com.taltelin.mobile.pharmacy.domain.refills;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The refillable prescriptions of one patient.
 */
public class RefillsFromListGroup implements Parcelable {

    private String patientNumber;

    private List<PrescriptionRefill> refills = new ArrayList<>();

    /**
     * Keeps the caller's list itself, so later changes to that list show through getRefills.
     */
    public RefillsFromListGroup(String patientNumber, List<PrescriptionRefill> refills) {
        this.patientNumber = patientNumber;
        this.refills = refills;
    }

    protected RefillsFromListGroup(Parcel in) {
        patientNumber = in.readString();
        refills = in.createTypedArrayList(PrescriptionRefill.CREATOR);
    }

    public String getPatientNumber() {
        return patientNumber;
    }

    public List<PrescriptionRefill> getRefills() {
        // A null list, as the parcel constructor yields when a null list was written, reads as a
        // new empty list that is not stored back.
        return refills == null ? new ArrayList<>() : refills;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(patientNumber);
        dest.writeTypedList(refills);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RefillsFromListGroup> CREATOR = new Creator<RefillsFromListGroup>() {
        @Override
        public RefillsFromListGroup createFromParcel(Parcel in) {
            return new RefillsFromListGroup(in);
        }

        @Override
        public RefillsFromListGroup[] newArray(int size) {
            return new RefillsFromListGroup[size];
        }
    };
}
