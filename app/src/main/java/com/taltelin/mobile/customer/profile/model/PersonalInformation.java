/*
 * Holds a customer's first and last name, home and mobile phone numbers, a home address and a
 * single delivery address, copied from a CustomerProfile or an ExpandedCustomerProfileEntity, or
 * set field by field through the nested Builder. The static from factories hand off to private
 * constructors that do the copying, and entity addresses go through
 * AddressEntityKt.toLegacyAddress so both sources end up with the same Address type. After
 * construction, no setters exist; only the factory that takes an override replaces the mobile
 * number. Instances can be passed between Android components as a Parcelable, and equals and
 * hashCode compare all six fields.
 */
package com.taltelin.mobile.customer.profile.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltelin.mobile.store.model.Address;

import java.util.List;

/**
 * A wrapper class for communicated personal information
 */

public class PersonalInformation implements Parcelable {
    /**
     * Any of the six fields may be null, and the parcel code, equals and hashCode all accept null
     * for each of them.
     */
    private String firstName;
    private String lastName;
    private String homePhoneNumber;
    private String mobilePhoneNumber;
    private Address homeAddress;
    private Address deliveryAddress;

    /**
     * Creates a Personal Information object from a CustomerProfile
     *
     * @param customerProfile a CustomerProfile
     * @return the PersonalInformation statement
     */
    public static PersonalInformation from(final CustomerProfile customerProfile) {
        return new PersonalInformation(customerProfile);
    }

    /**
     * Creates a Personal Information object from a CustomerProfile and an overridden mobile phone
     * number
     *
     * @param overrideMobilePhoneNumber the overridden mobile phone number
     * @param customerProfile           a CustomerProfile
     * @return the PersonalInformation statement
     */
    public static PersonalInformation from(final String overrideMobilePhoneNumber,
                                           final CustomerProfile customerProfile) {
        PersonalInformation personalInformation = new PersonalInformation
                (customerProfile);
        // This replaces the mobile number the constructor just copied from the profile. A null
        // override leaves the field null and does not fall back to the profile's number.
        personalInformation.mobilePhoneNumber = overrideMobilePhoneNumber;

        return personalInformation;
    }

    /**
     * Creates a Personal Information object from an ExpandedCustomerProfileEntity
     *
     * @param profile A profile
     * @return A PersonalInformation statement
     */
    public static PersonalInformation from(final ExpandedCustomerProfileEntity profile) {
        return new PersonalInformation(profile);
    }

    /**
     * This mirrors the CustomerProfile constructor below, except that entity addresses are
     * converted to the legacy Address type before they are stored.
     */
    private PersonalInformation(ExpandedCustomerProfileEntity profile) {
        firstName = profile.getFirstName();
        lastName = profile.getLastName();
        homePhoneNumber = profile.getHomePhoneNumber();
        mobilePhoneNumber = profile.getMobilePhoneNumber();
        homeAddress = AddressEntityKt.toLegacyAddress(profile.getHomeAddress());

        // Only the first delivery address is kept. A list of three addresses keeps the one at
        // index 0 and drops the other two, and a null or empty list leaves deliveryAddress null.
        List<AddressEntity> deliveryAddresses = profile.getDeliveryAddresses();
        if (deliveryAddresses != null && deliveryAddresses.size() > 0) {
            deliveryAddress = AddressEntityKt.toLegacyAddress(deliveryAddresses.get(0));
        } else {
            deliveryAddress = null;
        }
    }

    /**
     * Takes the builder's values as they stand when build() runs, so any field that was never set
     * stays null.
     */
    private PersonalInformation(Builder builder) {
        firstName = builder.firstName;
        lastName = builder.lastName;
        homePhoneNumber = builder.homePhoneNumber;
        mobilePhoneNumber = builder.mobilePhoneNumber;
        homeAddress = builder.homeAddress;
        deliveryAddress = builder.deliveryAddress;
    }

    private PersonalInformation(final CustomerProfile customerProfile) {
        firstName = customerProfile.getFirstName();
        lastName = customerProfile.getLastName();
        homePhoneNumber = customerProfile.getHomePhoneNumber();
        mobilePhoneNumber = customerProfile.getMobilePhoneNumber();
        homeAddress = customerProfile.getHomeAddress();

        // The same rule as in the entity constructor applies: the first entry wins, and a null or
        // empty list leaves deliveryAddress null.
        List<Address> deliveryAddresses = customerProfile.getAllDeliveryAddresses();
        if (deliveryAddresses != null && deliveryAddresses.size() > 0) {
            deliveryAddress = deliveryAddresses.get(0);
        } else {
            deliveryAddress = null;
        }
    }

    /**
     * Gets the first name of the personal information object
     *
     * @return the first name
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * Gets the last name of the personal information object
     *
     * @return the last name
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * Gets the home phone number of the personal information object
     *
     * @return the home phone number
     */
    public String getHomePhoneNumber() {
        return homePhoneNumber;
    }

    /**
     * Gets the mobile phone number of the personal information object
     *
     * @return the mobile phone number
     */
    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    /**
     * Gets the home address of the personal information object
     *
     * @return the home address
     */
    public Address getHomeAddress() {
        return homeAddress;
    }

    /**
     * Gets the delivery address of the personal information object
     *
     * @return the delivery address
     */
    public Address getDeliveryAddress() {
        return deliveryAddress;
    }

    // /////////////////////////////////////////////////////
    // Parcelable Implementation
    // /////////////////////////////////////////////////////
    @Override
    public int describeContents() {
        // Zero declares that the parceled contents hold no file descriptors or other special
        // objects.
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor below. Adding,
     * removing or reordering a field on one side without the other makes values land in the wrong
     * fields on read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.homePhoneNumber);
        dest.writeString(this.mobilePhoneNumber);
        dest.writeParcelable(this.homeAddress, flags);
        dest.writeParcelable(this.deliveryAddress, flags);
    }

    protected PersonalInformation(Parcel in) {
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.homePhoneNumber = in.readString();
        this.mobilePhoneNumber = in.readString();
        // The Address class loader lets the parcel locate the Address type when unmarshalling. A
        // null written by writeParcelable comes back as null.
        this.homeAddress = in.readParcelable(Address.class.getClassLoader());
        this.deliveryAddress = in.readParcelable(Address.class.getClassLoader());
    }

    /**
     * Android looks up this public static field by name to rebuild instances from a Parcel.
     */
    public static final Creator<PersonalInformation> CREATOR = new Creator<PersonalInformation>() {
        @Override
        public PersonalInformation createFromParcel(Parcel source) {
            return new PersonalInformation(source);
        }

        @Override
        public PersonalInformation[] newArray(int size) {
            return new PersonalInformation[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass() rather than using instanceof means an instance of any subclass
        // never equals a plain PersonalInformation.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PersonalInformation that = (PersonalInformation) o;

        // Each field is compared in a null-safe way: two nulls count as equal, while a null and a
        // non-null value do not.
        if (firstName != null ? !firstName.equals(that.firstName) : that.firstName != null) {
            return false;
        }
        if (lastName != null ? !lastName.equals(that.lastName) : that.lastName != null) {
            return false;
        }
        if (homePhoneNumber != null ? !homePhoneNumber.equals(that.homePhoneNumber) : that
                .homePhoneNumber != null) {
            return false;
        }
        if (mobilePhoneNumber != null ? !mobilePhoneNumber.equals(that
                .mobilePhoneNumber) : that.mobilePhoneNumber != null) {
            return false;
        }
        // Addresses match only as far as Address.equals says they do, and the same holds for the
        // delivery address on the next check.
        if (homeAddress != null ? !homeAddress.equals(that.homeAddress) : that.homeAddress != null) {
            return false;
        }
        return deliveryAddress != null ? deliveryAddress.equals(that.deliveryAddress) : that
                .deliveryAddress == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields as equals, so equal objects get equal hashes. A null field
        // contributes 0, so an object with every field null hashes to 0. The first name's hash is
        // multiplied by 31 five times, and int overflow simply wraps.
        int result = firstName != null ? firstName.hashCode() : 0;
        result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
        result = 31 * result + (homePhoneNumber != null ? homePhoneNumber.hashCode() : 0);
        result = 31 * result + (mobilePhoneNumber != null ? mobilePhoneNumber.hashCode() : 0);
        result = 31 * result + (homeAddress != null ? homeAddress.hashCode() : 0);
        result = 31 * result + (deliveryAddress != null ? deliveryAddress.hashCode() : 0);
        return result;
    }

    /**
     * Collects values through chained setters that each return this, then build() copies them into
     * a new PersonalInformation. A builder can be reused, and each later build() sees its current
     * values.
     */
    public static final class Builder {

        private Address deliveryAddress;

        private Address homeAddress;

        private String firstName;

        private String homePhoneNumber;

        private String lastName;

        private String mobilePhoneNumber;

        public Builder() {
        }

        public Builder setFirstName(String value) {
            firstName = value;
            return this;
        }

        public Builder setLastName(String value) {
            lastName = value;
            return this;
        }

        public Builder setHomePhoneNumber(String value) {
            homePhoneNumber = value;
            return this;
        }

        public Builder setMobilePhoneNumber(String value) {
            mobilePhoneNumber = value;
            return this;
        }

        public Builder setHomeAddress(Address value) {
            homeAddress = value;
            return this;
        }

        public Builder setDeliveryAddress(Address value) {
            deliveryAddress = value;
            return this;
        }

        /**
         * Prefills the name and both phone numbers from the entity and converts the home address
         * only when one is present. No delivery address is set here, so the built object's
         * deliveryAddress stays null unless setDeliveryAddress is called before build().
         */
        public static Builder fromCustomerProfile(ExpandedCustomerProfileEntity entity) {
            Builder personalInformationBuilder = new Builder()
                    .setFirstName(entity.getFirstName())
                    .setLastName(entity.getLastName())
                    .setHomePhoneNumber(entity.getHomePhoneNumber())
                    .setMobilePhoneNumber(entity.getMobilePhoneNumber());
            if (entity.getHomeAddress() != null) {
                personalInformationBuilder.setHomeAddress(
                        AddressEntityKt.toLegacyAddress(entity.getHomeAddress()));
            }
            return personalInformationBuilder;
        }

        public PersonalInformation build() {
            return new PersonalInformation(this);
        }
    }
}
