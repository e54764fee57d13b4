/*
 * Holds one refill order through checkout: the refills, the pickup store and time, the payment
 * choice, and after submission its id and result. The prescriptions list is never replaced; it is
 * filled through getPrescriptions, which hands out the live list. buildOrderSubmitRequest turns
 * this state into the request sent to the server. getEstimatedOrderTotalPrice prefers a stored
 * estimate over the sum of the refills' patient pay.
 */
package com.taltelin.mobile.pharmacy.refillslist.model;

import com.taltelin.mobile.checkout.payment.data.PaymentCard;
import com.taltelin.mobile.pharmacy.domain.easyfill.DateTimeParts;
import com.taltelin.mobile.pharmacy.domain.refills.PrescriptionRefill;
import com.taltelin.mobile.pharmacy.domain.refills.RefillOrderSummaryRequest;
import com.taltelin.mobile.pharmacy.domain.refills.RefillsSubmitOrderPrescriptionRequest;
import com.taltelin.mobile.pharmacy.domain.storepharmacy.PharmacyPickupLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * The refill order being checked out: its prescriptions, the pickup pharmacy and time, how it is
 * paid (at the store or now with a card), and once submitted its id and outcome.
 */
public class RefillsOrderModel {

    /**
     * Starts empty rather than null, so a request built before any refill is added still has a
     * patient number string.
     */
    private String patientNumber = "";
    /**
     * Final, so callers change its contents through getPrescriptions instead of replacing it.
     */
    private final List<PrescriptionRefill> prescriptions = new ArrayList<>();
    private PharmacyPickupLocation pickupStore;
    private String promiseTime;
    private String pickupDateTimeLabel;
    private DateTimeParts pickupDateTime;
    /**
     * Paying at the store is the default until a card payment is chosen.
     */
    private boolean payAtStore = true;
    private PaymentCard selectedCard;
    private boolean submitCompleted;
    private boolean refillsSubmitOrderSuccess;
    private String orderId;
    /**
     * Zero until an estimate is set; while it stays at or below zero, the getter sums the refills
     * instead.
     */
    private double estimatedOrderTotalPrice;
    private boolean intentFromHome;

    public String getPatientNumber() {
        return patientNumber;
    }

    public void setPatientNumber(String patientNumber) {
        this.patientNumber = patientNumber;
    }

    /**
     * Returns the live list, not a copy, so adding to it adds to the order.
     */
    public List<PrescriptionRefill> getPrescriptions() {
        return prescriptions;
    }

    public int getPrescriptionCount() {
        return prescriptions.size();
    }

    public PharmacyPickupLocation getPickupStore() {
        return pickupStore;
    }

    public void setPickupStore(PharmacyPickupLocation pickupStore) {
        this.pickupStore = pickupStore;
    }

    /**
     * The pickup time as the pharmacy service takes it (UTC).
     */
    public String getPromiseTime() {
        return promiseTime;
    }

    public void setPromiseTime(String promiseTime) {
        this.promiseTime = promiseTime;
    }

    /**
     * The pickup time as shown, e.g. "Today after 4:30 PM".
     */
    public String getPickupDateTimeLabel() {
        return pickupDateTimeLabel;
    }

    public void setPickupDateTimeLabel(String pickupDateTimeLabel) {
        this.pickupDateTimeLabel = pickupDateTimeLabel;
    }

    public DateTimeParts getPickupDateTime() {
        return pickupDateTime;
    }

    public void setPickupDateTime(DateTimeParts pickupDateTime) {
        this.pickupDateTime = pickupDateTime;
    }

    public boolean getPayAtStore() {
        return payAtStore;
    }

    /**
     * Reads the same field as getPayAtStore.
     */
    public boolean isPayAtStore() {
        return payAtStore;
    }

    public void setPayAtStore(boolean payAtStore) {
        this.payAtStore = payAtStore;
    }

    public PaymentCard getSelectedCard() {
        return selectedCard;
    }

    public void setSelectedCard(PaymentCard selectedCard) {
        this.selectedCard = selectedCard;
    }

    public boolean getSubmitCompleted() {
        return submitCompleted;
    }

    public void setSubmitCompleted(boolean submitCompleted) {
        this.submitCompleted = submitCompleted;
    }

    public boolean getRefillsSubmitOrderSuccess() {
        return refillsSubmitOrderSuccess;
    }

    public void setRefillsSubmitOrderSuccess(boolean refillsSubmitOrderSuccess) {
        this.refillsSubmitOrderSuccess = refillsSubmitOrderSuccess;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * What the patients pay for the prescriptions, as estimated before the order.
     */
    public double getEstimatedOrderTotalPrice() {
        // A stored estimate wins only when it is above zero; otherwise the refills are summed. For
        // example, patient pays of 5.00 and 7.50 give 12.50, and no refills give 0.
        if (estimatedOrderTotalPrice > 0) {
            return estimatedOrderTotalPrice;
        }
        double total = 0;
        for (PrescriptionRefill refill : prescriptions) {
            total += refill.getPatientPay();
        }
        return total;
    }

    public void setEstimatedOrderTotalPrice(double estimatedOrderTotalPrice) {
        this.estimatedOrderTotalPrice = estimatedOrderTotalPrice;
    }

    public boolean getIntentFromHome() {
        return intentFromHome;
    }

    public void setIntentFromHome(boolean intentFromHome) {
        this.intentFromHome = intentFromHome;
    }

    /**
     * The order to submit: the prescriptions to pick up at the chosen pharmacy and time, paid at the
     * store or with the selected card.
     */
    public RefillsSubmitOrderPrescriptionRequest buildOrderSubmitRequest() {
        // One item per prescription, with its number, its record number and its fill facility; the
        // facility is null when the refill has no fill location.
        List<RefillOrderSummaryRequest.Prescription> items = new ArrayList<>();
        for (PrescriptionRefill refill : prescriptions) {
            items.add(new RefillOrderSummaryRequest.Prescription(refill.getPrescriptionNumber(), refill.getRxRecordNumber(),
                    refill.getFillLocation() == null ? null : refill.getFillLocation().getFacilityId()));
        }
        // A missing pickup store or promise time is sent as an empty string. The card id is sent
        // only when the order is not paid at the store and a card is chosen, so paying at the
        // store always sends null.
        return new RefillsSubmitOrderPrescriptionRequest(
                patientNumber,
                pickupStore == null ? "" : pickupStore.getFacilityId(),
                promiseTime == null ? "" : promiseTime,
                payAtStore,
                payAtStore || selectedCard == null ? null : selectedCard.getId(),
                items);
    }
}
