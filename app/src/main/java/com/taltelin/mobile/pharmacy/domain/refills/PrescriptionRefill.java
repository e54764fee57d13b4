/*
 * Holds one refillable prescription and can be passed between screens in a Parcel. Display helpers
 * turn the status and the last-filled date into text. Static helpers copy each refill's patient
 * relationship from the repo's profiles and sort a list by drug name. Dates are read only from
 * their first ten characters in the yyyy-MM-dd form, so a full timestamp works as well as a bare
 * date.
 */
package com.taltelin.mobile.pharmacy.domain.refills;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import com.taltelin.mobile.pharmacy.domain.patient.PatientProfile;
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserRepo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A prescription of a patient that can be refilled: the drug, its status, when it was last filled
 * (yyyy-MM-dd), what the patient pays and where it is filled.
 */
public class PrescriptionRefill implements Parcelable {

    public static final String STATUS_READY = "READY_FOR_PICKUP";
    public static final String STATUS_IN_PROCESS = "IN_PROCESS";

    /**
     * Serves as the parse pattern, and its length of ten sets how many leading characters
     * parseServiceDate keeps.
     */
    private static final String SERVICE_DATE = "yyyy-MM-dd";

    private String patientNumber;
    private String rxRecordNumber;
    private String prescriptionNumber;
    private String drugName;
    private String refillStatus;
    private String lastFilled;
    private String promiseDateTime;
    private double patientPay;
    private FillLocation fillLocation;
    /**
     * Set by getUpdateRelationshipType from the patient profile whose number matches
     * patientNumber.
     */
    private String relationshipType;
    private boolean addedToCart;
    private boolean hidden;
    /**
     * Pins the JSON key, so renaming the field does not change what Gson reads or writes.
     */
    @SerializedName("autoRefillEnrolled")
    private boolean autoRefillEnrolled;

    public PrescriptionRefill() {
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them. A change on one side shifts
     * every later value.
     */
    protected PrescriptionRefill(Parcel in) {
        patientNumber = in.readString();
        rxRecordNumber = in.readString();
        prescriptionNumber = in.readString();
        drugName = in.readString();
        refillStatus = in.readString();
        lastFilled = in.readString();
        promiseDateTime = in.readString();
        patientPay = in.readDouble();
        // The class loader lets the nested FillLocation be found. A null location written by
        // writeParcelable reads back as null.
        fillLocation = in.readParcelable(FillLocation.class.getClassLoader());
        relationshipType = in.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false.
        addedToCart = in.readByte() != 0;
        hidden = in.readByte() != 0;
        autoRefillEnrolled = in.readByte() != 0;
    }

    public String getPatientNumber() {
        return patientNumber;
    }

    public void setPatientNumber(String patientNumber) {
        this.patientNumber = patientNumber;
    }

    public String getRxRecordNumber() {
        return rxRecordNumber;
    }

    public String getPrescriptionNumber() {
        return prescriptionNumber;
    }

    public void setPrescriptionNumber(String prescriptionNumber) {
        this.prescriptionNumber = prescriptionNumber;
    }

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public String getRefillStatus() {
        return refillStatus;
    }

    public void setRefillStatus(String refillStatus) {
        this.refillStatus = refillStatus;
    }

    public String getLastFilled() {
        return lastFilled;
    }

    public String getPromiseDateTime() {
        return promiseDateTime;
    }

    public double getPatientPay() {
        return patientPay;
    }

    public void setPatientPay(double patientPay) {
        this.patientPay = patientPay;
    }

    public FillLocation getFillLocation() {
        return fillLocation;
    }

    public String getRelationshipType() {
        return relationshipType;
    }

    public void setRelationshipType(String relationshipType) {
        this.relationshipType = relationshipType;
    }

    public boolean isAddedToCart() {
        return addedToCart;
    }

    public void setAddedToCart(boolean addedToCart) {
        this.addedToCart = addedToCart;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /** Whether the prescription is refilled automatically. */
    public boolean isAutoRefillEnrolled() {
        return autoRefillEnrolled;
    }

    public void setAutoRefillEnrolled(boolean autoRefillEnrolled) {
        this.autoRefillEnrolled = autoRefillEnrolled;
    }

    /**
     * "Ready for pickup" from READY_FOR_PICKUP.
     */
    public String getDisplayableRefillStatus() {
        // A null or empty status gives "", so charAt(0) below never runs on an empty string.
        if (refillStatus == null || refillStatus.isEmpty()) {
            return "";
        }
        // "IN_PROCESS" becomes "in process" here, then "In process" once the first letter is
        // raised.
        String text = refillStatus.replace('_', ' ').toLowerCase(Locale.US);
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    /**
     * 03/15/2024.
     */
    public String getLastFilledDateString() {
        return formatLastFilled("MM/dd/yyyy");
    }

    /**
     * March 15, 2024, as screen readers say it.
     */
    public String getLastFilledAccessibleDateString() {
        return formatLastFilled("MMMM d, yyyy");
    }

    private String formatLastFilled(String pattern) {
        Date date = parseServiceDate(lastFilled);
        // A missing, short or unparseable date prints as "". Parsing and formatting both use the
        // device's time zone, so the printed day is the one in the text.
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * Returns null when the value is null or shorter than ten characters, or when those ten
     * characters do not parse. Otherwise "2024-03-15T18:30:00Z" is cut to "2024-03-15" and read as
     * midnight that day.
     */
    private static Date parseServiceDate(String value) {
        if (value == null || value.length() < SERVICE_DATE.length()) {
            return null;
        }
        try {
            return new SimpleDateFormat(SERVICE_DATE, Locale.US).parse(value.substring(0, SERVICE_DATE.length()));
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The last-filled date as a value that sorts by time (yyyyMMdd), or "" when there is none.
     */
    public static String getLastFilledDateSortValue(String lastFilled) {
        // For example, "2024-03-15" gives "20240315". These strings sort in time order as text,
        // and "" sorts before all of them.
        Date date = parseServiceDate(lastFilled);
        return date == null ? "" : new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);
    }

    /**
     * The refills with the relationship of their patient (from the signed-in user's profiles).
     */
    public static List<PrescriptionRefill> getUpdateRelationshipType(List<PrescriptionRefill> refills,
            PharmacyUserRepo repo) {
        // Always returns a new list, empty for null input. The refills inside are the caller's own
        // objects, changed in place.
        List<PrescriptionRefill> result = new ArrayList<>();
        if (refills == null) {
            return result;
        }
        for (PrescriptionRefill refill : refills) {
            // Every profile is checked, so if two profiles share a patient number, the later one's
            // relationship wins. A refill with no match keeps what it had.
            for (PatientProfile profile : repo.getPatientProfiles()) {
                // A profile with a null number is skipped, and a refill with a null number matches
                // no profile.
                if (profile.getPatientNumber() != null && profile.getPatientNumber().equals(refill.getPatientNumber())) {
                    refill.setRelationshipType(profile.getRelationshipType());
                }
            }
            result.add(refill);
        }
        return result;
    }

    /**
     * By drug name.
     */
    public static void sortTheRefills(List<PrescriptionRefill> refills) {
        // Sorts the caller's list in place, ignoring case. A null drug name sorts as the text
        // "null". The list itself must not be null.
        Collections.sort(refills, (a, b) -> String.valueOf(a.getDrugName()).compareToIgnoreCase(String.valueOf(b.getDrugName())));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor above.
        dest.writeString(patientNumber);
        dest.writeString(rxRecordNumber);
        dest.writeString(prescriptionNumber);
        dest.writeString(drugName);
        dest.writeString(refillStatus);
        dest.writeString(lastFilled);
        dest.writeString(promiseDateTime);
        dest.writeDouble(patientPay);
        dest.writeParcelable(fillLocation, flags);
        dest.writeString(relationshipType);
        dest.writeByte((byte) (addedToCart ? 1 : 0));
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeByte((byte) (autoRefillEnrolled ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this field by name to rebuild refills, and newArray makes arrays of them.
     */
    public static final Creator<PrescriptionRefill> CREATOR = new Creator<PrescriptionRefill>() {
        @Override
        public PrescriptionRefill createFromParcel(Parcel in) {
            return new PrescriptionRefill(in);
        }

        @Override
        public PrescriptionRefill[] newArray(int size) {
            return new PrescriptionRefill[size];
        }
    };
}
