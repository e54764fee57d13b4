/*
 * Describes one prescription in the repo's refill cart. Its identifiers, patient and status are
 * fixed at construction, and a few order details are set afterwards. Two items count as the same
 * when both the prescription and patient numbers agree, and removeItemFromCart uses that test to
 * drop entries. The static helpers also build the cart count message and log cart changes.
 */
package com.taltelin.mobile.pharmacy.domain.refills;

import android.content.Context;

import com.taltelin.mobile.R;
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserRepo;
import com.taltelin.mobile.util.log.Log;

import java.util.Iterator;

/**
 * A prescription in the refill cart, with what the order needs to know of it and its patient.
 */
public class RefillCartItem {

    private static final String LOG_TAG = "RefillCartItem";

    private final String patientNumber;
    private final String rxRecordNumber;
    private final String prescriptionNumber;
    private final String facilityId;
    private final String relationshipType;
    private final String patientName;
    private final String refillStatus;
    private final String lastFilledSortValue;
    private final String drugName;
    private boolean retail = true;
    private String eprnAccountNumber;
    /**
     * Starts at 0, which is also the first position of a list, so an unset index cannot be told
     * from a real first one.
     */
    private int patientProfileListIndex;
    private FillLocation fillLocation;

    public RefillCartItem(String patientNumber, String rxRecordNumber, String prescriptionNumber,
            String facilityId, String relationshipType, String patientName, String refillStatus,
            String lastFilledSortValue, String drugName) {
        this.patientNumber = patientNumber;
        this.rxRecordNumber = rxRecordNumber;
        this.prescriptionNumber = prescriptionNumber;
        this.facilityId = facilityId;
        this.relationshipType = relationshipType;
        this.patientName = patientName;
        this.refillStatus = refillStatus;
        this.lastFilledSortValue = lastFilledSortValue;
        this.drugName = drugName;
    }

    public String getPatientNumber() {
        return patientNumber;
    }

    public String getRxRecordNumber() {
        return rxRecordNumber;
    }

    public String getPrescriptionNumber() {
        return prescriptionNumber;
    }

    public String getFacilityId() {
        return facilityId;
    }

    public String getRelationshipType() {
        return relationshipType;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getRefillStatus() {
        return refillStatus;
    }

    public String getLastFilledSortValue() {
        return lastFilledSortValue;
    }

    public String getDrugName() {
        return drugName;
    }

    public boolean isRetail() {
        return retail;
    }

    public void setRetail(boolean retail) {
        this.retail = retail;
    }

    public String getEprnAccountNumber() {
        return eprnAccountNumber;
    }

    public void setEprnAccountNumber(String eprnAccountNumber) {
        this.eprnAccountNumber = eprnAccountNumber;
    }

    public int getPatientProfileListIndex() {
        return patientProfileListIndex;
    }

    public void setPatientProfileListIndex(int patientProfileListIndex) {
        this.patientProfileListIndex = patientProfileListIndex;
    }

    public FillLocation getFillLocation() {
        return fillLocation;
    }

    public void setFillLocation(FillLocation fillLocation) {
        this.fillLocation = fillLocation;
    }

    /**
     * The same prescription of the same patient.
     */
    public boolean isSamePrescription(RefillCartItem other) {
        // String.valueOf turns this item's null number into "null". equals on a null value from
        // the other item is false, so a null number on the other item never matches. Both numbers
        // must agree, so the same prescription for two patients counts as two items.
        return other != null && String.valueOf(prescriptionNumber).equals(other.prescriptionNumber)
                && String.valueOf(patientNumber).equals(other.patientNumber);
    }

    /**
     * "1 item in your cart", "3 items in your cart".
     */
    public static String constructItemsInCartMsg(Context context, int count) {
        // count is passed twice: once to pick the plural form and once to fill the number into the
        // text.
        return context.getResources().getQuantityString(R.plurals.pharmacy_rx_cart_items_in_cart, count, count);
    }

    public static void removeItemFromCart(PharmacyUserRepo repo, RefillCartItem item) {
        // Removes through the iterator of the list the repo returns, which avoids a
        // ConcurrentModificationException, and the change lands in that list.
        Iterator<RefillCartItem> iterator = repo.getRefillCartItems().iterator();
        // Keeps going after a match, so every copy of the prescription is removed, not just the
        // first.
        while (iterator.hasNext()) {
            if (iterator.next().isSamePrescription(item)) {
                iterator.remove();
            }
        }
    }

    public static void logCartInformation(RefillCartItem item, boolean added, PharmacyUserRepo repo) {
        // Reads the cart size at call time, so a call made after the add or remove logs the new
        // count. The added flag only picks the verb.
        Log.v(LOG_TAG, (added ? "added " : "removed ") + item.getPrescriptionNumber() + " for patient "
                + item.getPatientNumber() + "; cart holds " + repo.getRefillCartItems().size());
    }
}
