/*
 * Holds a postal address together with the contact details that go with it. It can be filled from
 * the server's AddressContract, from the field constructors, or field by field through Builder.
 * Type turns the server's type text into a constant, and getSingleLineAddress joins the street,
 * city, state and postal parts that are set into one display line. Equality and hash use only the
 * street lines, city, state, postal code, country code and id. Instances move between components
 * as a Parcel, so writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.taltelin.mobile.store.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.taltelin.mobile.store.contract.AddressContract;

import java.util.Date;
import java.util.Objects;

/**
 * A postal address: of a store, or one of the customer's (home or delivery).
 */
public class Address implements Parcelable {

    /**
     * The kind of a customer address, as the server names it.
     */
    public enum Type {
        HOME("home"),
        DELIVERY("delivery"),
        UNKNOWN("unknown");

        /**
         * The server's text for this kind; fromTypeStr matches it ignoring case, so "Home" and
         * "HOME" both give HOME.
         */
        private final String typeStr;

        Type(String typeStr) {
            this.typeStr = typeStr;
        }

        public String getTypeStr() {
            return typeStr;
        }

        /**
         * Case-insensitive; any other text, or null, gives UNKNOWN.
         */
        @NonNull
        public static Type fromTypeStr(@Nullable String typeStr) {
            // Walks every constant, UNKNOWN included, so the text "unknown" maps here by a match
            // and not by the fallback. A null argument never matches, because equalsIgnoreCase
            // returns false for null.
            for (Type type : values()) {
                if (type.typeStr.equalsIgnoreCase(typeStr)) {
                    return type;
                }
            }
            // Reached for any other text, e.g. "office", so this method never returns null.
            return UNKNOWN;
        }
    }
    @Expose private String streetAddress;
    @Expose private String addressLine2;
    @Expose private String county;
    @Expose private String city;
    @Expose private String state;
    @Expose private String postalCode;
    @Expose private String countryCode;
    @Expose private String label;
    @Expose private String notes;
    @Expose private String firstName;
    @Expose private String lastName;
    @Expose private String phoneNumber;
    @Expose private GpsCoordinates location;
    /**
     * Left null when the source gave no type; only fromTypeStr falls back to UNKNOWN.
     */
    @Expose public Type addressType;
    /**
     * Parceled as milliseconds, with -1 standing for null.
     */
    @Expose private Date dateAddressUpdated;
    /**
     * Null for an address built with the fifteen-argument constructor. It takes part in equals and
     * hashCode, so the same place with and without an id compares unequal.
     */
    @Expose private String addressId;

    /**
     * Leaves every field null; Builder starts from this state.
     */
    public Address() {
    }

    /**
     * All fields but the address id, which stays null.
     */
    public Address(String streetAddress, String addressLine2, String county, String city, String state,
                   String postalCode, String countryCode, String label, String notes, String firstName,
                   String lastName, String phoneNumber, GpsCoordinates location, Type addressType,
                   Date dateAddressUpdated) {
        this(streetAddress, addressLine2, county, city, state, postalCode, countryCode, label, notes, firstName,
                lastName, phoneNumber, location, addressType, dateAddressUpdated, null);
    }

    public Address(String streetAddress, String addressLine2, String county, String city, String state,
                   String postalCode, String countryCode, String label, String notes, String firstName,
                   String lastName, String phoneNumber, GpsCoordinates location, Type addressType,
                   Date dateAddressUpdated, String addressId) {
        this.streetAddress = streetAddress;
        this.addressLine2 = addressLine2;
        this.county = county;
        this.city = city;
        this.state = state;
        this.postalCode = postalCode;
        this.countryCode = countryCode;
        this.label = label;
        this.notes = notes;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phoneNumber = phoneNumber;
        this.location = location;
        this.addressType = addressType;
        this.dateAddressUpdated = dateAddressUpdated;
        this.addressId = addressId;
    }

    /**
     * Copies every field by assignment, so location and dateAddressUpdated are the same objects as
     * in other, and a change made to the Date through either address is seen by both.
     */
    public Address(Address other) {
        this.streetAddress = other.streetAddress;
        this.addressLine2 = other.addressLine2;
        this.county = other.county;
        this.city = other.city;
        this.state = other.state;
        this.postalCode = other.postalCode;
        this.countryCode = other.countryCode;
        this.label = other.label;
        this.notes = other.notes;
        this.firstName = other.firstName;
        this.lastName = other.lastName;
        this.phoneNumber = other.phoneNumber;
        this.location = other.location;
        this.addressType = other.addressType;
        this.dateAddressUpdated = other.dateAddressUpdated;
        this.addressId = other.addressId;
    }

    /**
     * Maps a server contract field for field; every value is taken as it is, null included.
     */
    public Address(AddressContract contract) {
        this.streetAddress = contract.getStreetAddress();
        this.addressLine2 = contract.getAddressLine2();
        this.county = contract.getCounty();
        this.city = contract.getCity();
        this.state = contract.getState();
        this.postalCode = contract.getPostalCode();
        this.countryCode = contract.getCountryCode();
        this.label = contract.getLabel();
        this.notes = contract.getNotes();
        this.firstName = contract.getFirstName();
        this.lastName = contract.getLastName();
        this.phoneNumber = contract.getPhoneNumber();
        this.location = contract.getLocation();
        // A null type stays null here instead of becoming UNKNOWN, while any unmatched text, e.g.
        // "office", becomes UNKNOWN through fromTypeStr.
        this.addressType = contract.getAddressType() == null ? null : Type.fromTypeStr(contract.getAddressType());
        this.dateAddressUpdated = contract.getDateAddressUpdated();
        this.addressId = contract.getAddressId();
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public GpsCoordinates getLocation() {
        return location;
    }

    public void setLocation(GpsCoordinates location) {
        this.location = location;
    }

    public Type getAddressType() {
        return addressType;
    }

    public void setAddressType(Type addressType) {
        this.addressType = addressType;
    }

    public Date getDateAddressUpdated() {
        return dateAddressUpdated;
    }

    public void setDateAddressUpdated(Date dateAddressUpdated) {
        this.dateAddressUpdated = dateAddressUpdated;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    /**
     * "123 Main St, Apt 4, Springfield, OH 45501" (the parts that are set).
     */
    public String getSingleLineAddress() {
        // County, country code, label and names are left out. Each part goes through append, which
        // trims it and skips it when null or blank. With street null, city "Dayton", state "OH"
        // and postal code "45402" the result is "Dayton, OH 45402"; with nothing set it is the
        // empty string.
        StringBuilder sb = new StringBuilder();
        append(sb, streetAddress, ", ");
        append(sb, addressLine2, ", ");
        append(sb, city, ", ");
        append(sb, state, ", ");
        // The postal code follows the state after a space, not a comma; if it is the only part
        // set, no separator is written at all.
        append(sb, postalCode, " ");
        return sb.toString();
    }

    /**
     * Adds the separator only when sb already holds text, so the line never starts with a
     * separator and skipped parts leave no doubled commas. Text such as "  " counts as unset.
     */
    private static void append(StringBuilder sb, String part, String separator) {
        if (part != null && !part.trim().isEmpty()) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(part.trim());
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Address)) return false;
        Address that = (Address) o;
        // County, label, notes, names, phone, location, type and date are ignored, so changing a
        // note keeps two addresses equal. hashCode must hash exactly these seven fields to stay
        // consistent with this method.
        return Objects.equals(streetAddress, that.streetAddress)
                && Objects.equals(addressLine2, that.addressLine2)
                && Objects.equals(city, that.city)
                && Objects.equals(state, that.state)
                && Objects.equals(postalCode, that.postalCode)
                && Objects.equals(countryCode, that.countryCode)
                && Objects.equals(addressId, that.addressId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(streetAddress, addressLine2, city, state, postalCode, countryCode, addressId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in Address(Parcel); adding, removing or moving a
        // field in one without the other shifts every later value.
        dest.writeString(streetAddress);
        dest.writeString(addressLine2);
        dest.writeString(county);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(postalCode);
        dest.writeString(countryCode);
        dest.writeString(label);
        dest.writeString(notes);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(phoneNumber);
        // Latitude and longitude are written even when location is null, as two null strings, so
        // the reader can always read two strings before the presence flag.
        dest.writeString(location == null ? null : location.getLatitude());
        dest.writeString(location == null ? null : location.getLongitude());
        // 1 marks that a location was present; the reader rebuilds GpsCoordinates only on 1.
        dest.writeInt(location == null ? 0 : 1);
        // Written by enum name, which the reader turns back with Type.valueOf; that call throws
        // IllegalArgumentException for a name that is not a constant.
        dest.writeString(addressType == null ? null : addressType.name());
        // -1 stands for a null date; any other value is the milliseconds from Date.getTime.
        dest.writeLong(dateAddressUpdated == null ? -1 : dateAddressUpdated.getTime());
        dest.writeString(addressId);
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them.
     */
    protected Address(Parcel in) {
        streetAddress = in.readString();
        addressLine2 = in.readString();
        county = in.readString();
        city = in.readString();
        state = in.readString();
        postalCode = in.readString();
        countryCode = in.readString();
        label = in.readString();
        notes = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        phoneNumber = in.readString();
        String latitude = in.readString();
        String longitude = in.readString();
        // Uses the flag, not whether the two strings are null, to decide whether there is a
        // location.
        location = in.readInt() == 1 ? new GpsCoordinates(latitude, longitude) : null;
        String type = in.readString();
        addressType = type == null ? null : Type.valueOf(type);
        long updated = in.readLong();
        // Turns the -1 marker back into null.
        dateAddressUpdated = updated == -1 ? null : new Date(updated);
        addressId = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild an Address from a Parcel.
     */
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    /**
     * Builds an address field by field.
     */
    public static class Builder {
        /**
         * The single address this builder fills. build copies it, so addresses that were already
         * built keep their values when setters are called again, though they share the location
         * and date objects with it.
         */
        private final Address address = new Address();

        public String getStreetAddress() {
            return address.getStreetAddress();
        }

        public void setStreetAddress(String streetAddress) {
            address.setStreetAddress(streetAddress);
        }

        public String getAddressLine2() {
            return address.getAddressLine2();
        }

        public void setAddressLine2(String addressLine2) {
            address.setAddressLine2(addressLine2);
        }

        public String getCounty() {
            return address.getCounty();
        }

        public void setCounty(String county) {
            address.setCounty(county);
        }

        public String getCity() {
            return address.getCity();
        }

        public void setCity(String city) {
            address.setCity(city);
        }

        public String getState() {
            return address.getState();
        }

        public void setState(String state) {
            address.setState(state);
        }

        public String getPostalCode() {
            return address.getPostalCode();
        }

        public void setPostalCode(String postalCode) {
            address.setPostalCode(postalCode);
        }

        public String getCountryCode() {
            return address.getCountryCode();
        }

        public void setCountryCode(String countryCode) {
            address.setCountryCode(countryCode);
        }

        public String getLabel() {
            return address.getLabel();
        }

        public void setLabel(String label) {
            address.setLabel(label);
        }

        public String getNotes() {
            return address.getNotes();
        }

        public void setNotes(String notes) {
            address.setNotes(notes);
        }

        public String getFirstName() {
            return address.getFirstName();
        }

        public void setFirstName(String firstName) {
            address.setFirstName(firstName);
        }

        public String getLastName() {
            return address.getLastName();
        }

        public void setLastName(String lastName) {
            address.setLastName(lastName);
        }

        public String getPhoneNumber() {
            return address.getPhoneNumber();
        }

        public void setPhoneNumber(String phoneNumber) {
            address.setPhoneNumber(phoneNumber);
        }

        public GpsCoordinates getLocation() {
            return address.getLocation();
        }

        public void setLocation(GpsCoordinates location) {
            address.setLocation(location);
        }

        public Type getAddressType() {
            return address.getAddressType();
        }

        public void setAddressType(Type addressType) {
            address.setAddressType(addressType);
        }

        public Date getDateAddressUpdated() {
            return address.getDateAddressUpdated();
        }

        public void setDateAddressUpdated(Date dateAddressUpdated) {
            address.setDateAddressUpdated(dateAddressUpdated);
        }

        public String getAddressId() {
            return address.getAddressId();
        }

        public void setAddressId(String addressId) {
            address.setAddressId(addressId);
        }

        /**
         * Each call returns a fresh copy through the copy constructor, so one builder can produce
         * several addresses.
         */
        public Address build() {
            return new Address(address);
        }
    }
}
