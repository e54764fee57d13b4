/*
 * Gson request body carrying one patient number under the JSON key patientNumber, with value
 * equality based on that single field.
 */
package com.taltelin.mobile.pharmacy.service.ws;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PatientNumberBody {

    @Expose
    @SerializedName("patientNumber")
    public final String patientNumber;

    public PatientNumberBody(String patientNumber) {
        this.patientNumber = patientNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match rather than instanceof means a subclass instance never equals this
        // type.
        if (o == null || PatientNumberBody.class != o.getClass()) return false;

        PatientNumberBody that = (PatientNumberBody) o;

        // Two null patient numbers compare equal; hashCode below maps null to 0 to stay consistent
        // with that.
        return patientNumber != null ? patientNumber.equals(that.patientNumber) : that.patientNumber == null;
    }

    @Override
    public int hashCode() {
        return patientNumber != null ? patientNumber.hashCode() : 0;
    }
}
