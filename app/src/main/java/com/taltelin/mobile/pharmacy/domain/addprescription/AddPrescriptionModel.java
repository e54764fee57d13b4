package com.taltelin.mobile.pharmacy.domain.addprescription;

import java.util.ArrayList;
import java.util.List;

/**
 * The prescriptions being added and for whom: the relationship, whether the patient is a guest,
 * mail order or retail, and the pharmacy (recent or new).
 */
public class AddPrescriptionModel {

    private RelationType relationshipType = RelationType.SELF;

    private boolean orderForGuestPatient;

    private boolean mailOrder;

    private PharmacyType pharmacyType = PharmacyType.NEW;

    private boolean easyOpenCaps;

    private final List<AddPrescriptionDetail> prescriptions = new ArrayList<>();

    public RelationType getRelationshipType() {
        return relationshipType;
    }

    public void setRelationshipType(RelationType relationshipType) {
        this.relationshipType = relationshipType;
    }

    public boolean isOrderForGuestPatient() {
        return orderForGuestPatient;
    }

    public void setOrderForGuestPatient(boolean orderForGuestPatient) {
        this.orderForGuestPatient = orderForGuestPatient;
    }

    public boolean isMailOrder() {
        return mailOrder;
    }

    public void setMailOrder(boolean mailOrder) {
        this.mailOrder = mailOrder;
    }

    public PharmacyType getPharmacyType() {
        return pharmacyType;
    }

    public void setPharmacyType(PharmacyType pharmacyType) {
        this.pharmacyType = pharmacyType;
    }

    public boolean getEasyOpenCaps() {
        return easyOpenCaps;
    }

    public void setEasyOpenCaps(boolean easyOpenCaps) {
        this.easyOpenCaps = easyOpenCaps;
    }

    public List<AddPrescriptionDetail> getPrescriptions() {
        return prescriptions;
    }

    /**
     * True when any of the prescriptions is to be filled now (every new one, and a transfer with
     * its order box checked).
     */
    public boolean requiresRefill() {
        for (AddPrescriptionDetail prescription : prescriptions) {
            if (prescription.requiresRefill()) {
                return true;
            }
        }
        return false;
    }
}
