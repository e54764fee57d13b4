/*
 * Immutable holder for a user's name, contact details and vehicle, with each field set once in the
 * constructor. Getters are given for the name, email and SMS number only.
 */
package com.elvetro.sdk.model;

/**
 * What the site's staff see of the user: name and contact details, and the vehicle to look for.
 */
public class CSUserInfo {

    private final String fullName;
    private final String emailAddress;
    private final String smsNumber;
    private final String vehicleMake;
    private final String vehicleModel;
    private final String vehicleColor;

    public CSUserInfo(String fullName, String emailAddress, String smsNumber) {
        // When only contact details are given, the vehicle make, model and color stay null.
        this(fullName, emailAddress, smsNumber, null, null, null);
    }

    public CSUserInfo(String fullName, String emailAddress, String smsNumber,
                      String vehicleMake, String vehicleModel, String vehicleColor) {
        this.fullName = fullName;
        this.emailAddress = emailAddress;
        this.smsNumber = smsNumber;
        this.vehicleMake = vehicleMake;
        this.vehicleModel = vehicleModel;
        this.vehicleColor = vehicleColor;
    }

    public String getFullName() {
        return fullName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getSmsNumber() {
        return smsNumber;
    }
}
