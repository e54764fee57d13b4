/*
 * Holds an address in the form exchanged with the server as JSON through Gson, and builds that
 * form from an Address model. fromModel runs the private constructor, which copies each text field
 * through convertEmptyToNull so that blank values are sent as null. It also turns the address type
 * into its string form and copies the location and update date as they are. The public no-argument
 * constructor and public fields let Gson fill an instance from a response, and the getters then
 * read the fields back.
 */
package com.taltelin.mobile.store.contract;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltelin.mobile.store.model.Address;
import com.taltelin.mobile.store.model.GpsCoordinates;

import java.util.Date;

/**
 * Contract class representing address data sent to/received from the server.
 * The alternate Gson names cover the other field names the server may use.
 */
public class AddressContract {

    @Expose
    @SerializedName(value ="streetAddress", alternate = {"address1", "AddressLine1"})
    public String streetAddress;

    @Expose
    @SerializedName(value ="addressLine2", alternate = {"address2", "AddressLine2"})
    public String addressLine2;

    /**
     * The name of the county this address is in.
     */
    @Expose
    public String county;

    @Expose
    @SerializedName(value ="city", alternate = "City")
    public String city;

    @Expose
    @SerializedName(value ="state", alternate = "State")
    public String state;

    @Expose
    @SerializedName(value ="postalCode", alternate = {"zipCode", "ZipCode"})
    public String postalCode;

    @Expose
    public String countryCode;

    @Expose
    @Nullable
    public String label;

    @Expose
    @Nullable
    public String notes;

    @Expose
    @Nullable
    public String firstName;

    @Expose
    @Nullable
    public String lastName;

    @Expose
    @Nullable
    public String phoneNumber;

    @Expose
    public String addressType;

    @Expose
    @Nullable
    public GpsCoordinates location;

    /**
     * fromModel does not copy an id, so addressId is null on instances built from a model and is
     * set only when Gson reads one.
     */
    @Expose
    public String addressId;

    @Expose
    public Date dateAddressUpdated;


    public static AddressContract fromModel(Address address) {
        return new AddressContract(address);
    }

    private AddressContract(Address address) {

        this.streetAddress = convertEmptyToNull(address.getStreetAddress());
        this.addressLine2 = convertEmptyToNull(address.getAddressLine2());
        this.county = convertEmptyToNull(address.getCounty());
        this.city = convertEmptyToNull(address.getCity());
        this.state = convertEmptyToNull(address.getState());
        this.postalCode = convertEmptyToNull(address.getPostalCode());
        this.countryCode = convertEmptyToNull(address.getCountryCode());
        this.label = convertEmptyToNull(address.getLabel());
        this.notes = convertEmptyToNull(address.getNotes());
        this.firstName = convertEmptyToNull(address.getFirstName());
        this.lastName = convertEmptyToNull(address.getLastName());
        this.phoneNumber = convertEmptyToNull(address.getPhoneNumber());
        this.location = address.getLocation();
        // A null address type stays null, so getTypeStr is never called on null.
        this.addressType = address.getAddressType() == null ? null : address.getAddressType().getTypeStr();
        this.dateAddressUpdated = address.getDateAddressUpdated();
    }

    /**
     * Used where a contract starts with empty fields, such as when Gson creates one before setting
     * its fields from JSON.
     */
    public AddressContract() {
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getCounty() {
        return this.county;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    @Nullable
    public String getNotes() {
        return this.notes;
    }

    @Nullable
    public String getFirstName() {
        return this.firstName;
    }

    @Nullable
    public String getLastName() {
        return this.lastName;
    }

    @Nullable
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Nullable
    public GpsCoordinates getLocation() {
        return this.location;
    }

    public String getAddressType() {
        return this.addressType;
    }

    public Date getDateAddressUpdated() {
        return dateAddressUpdated;
    }

    public String getAddressId() {
        return this.addressId;
    }

    private String convertEmptyToNull(String fieldValue) {
        // Text made only of whitespace counts as empty, so "  " becomes null, while " Elm St " is
        // returned untrimmed with its spaces.
        if (fieldValue == null || fieldValue.trim().isEmpty()) {
            return null;
        }
        return fieldValue;
    }
}
