/*
 * Turns a PersonalInformation model into a Gson-serialisable contract. fromModel runs the private
 * constructor, which sets whitespace-only names and phone numbers to null and gathers the home and
 * delivery addresses into a list. clearAddresses lets a caller drop that list after construction.
 * equals and hashCode cover all five fields, so two contracts built from equal input compare
 * equal.
 */
package com.taltelin.mobile.customer.profile.contract;

import com.google.gson.annotations.Expose;
import com.taltelin.mobile.customer.profile.model.PersonalInformation;
import com.taltelin.mobile.store.contract.AddressContract;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PersonalInformationContract {
    @Expose
    private String firstName;
    @Expose
    private String lastName;
    @Expose
    private String homePhoneNumber;
    @Expose
    private String mobilePhoneNumber;
    @Expose
    private List<AddressContract> addresses;

    /**
     * Map a PersonalInformationContract from a model.
     *
     * @param personalInformation user information
     * @return PersonalInformationContract with valued fields
     */
    public static PersonalInformationContract fromModel(PersonalInformation personalInformation) {
        return new PersonalInformationContract(personalInformation);
    }

    /**
     * Private, so fromModel is the only way in. personalInformation must be non-null, because its
     * getters are called without a check.
     */
    private PersonalInformationContract(PersonalInformation personalInformation) {
        // For example, "  " becomes null, while " Ann " is kept as it is, untrimmed.
        this.firstName = convertEmptyToNull(personalInformation.getFirstName());
        this.lastName = convertEmptyToNull(personalInformation.getLastName());
        this.homePhoneNumber = convertEmptyToNull(personalInformation.getHomePhoneNumber());
        this.mobilePhoneNumber = convertEmptyToNull(personalInformation.getMobilePhoneNumber());
        this.addresses = mapAddresses(personalInformation);
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getHomePhoneNumber() {
        return homePhoneNumber;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public List<AddressContract> getAddresses() {
        return addresses;
    }

    /**
     * Clear addresses.
     */
    public void clearAddresses() {
        // Sets the field to null rather than an empty list. With Gson's default settings a null
        // field is left out of the JSON, whereas an empty list would be written as [].
        addresses = null;
    }

    private List<AddressContract> mapAddresses(PersonalInformation personalInformation) {
        // Returns null, not an empty list, when both addresses are absent, which matches what
        // clearAddresses leaves behind.
        if (personalInformation.getHomeAddress() == null && personalInformation.getDeliveryAddress() == null) {
            return null;
        }

        // Home is added before delivery. List.equals compares by position, so this order affects
        // equals.
        List<AddressContract> addressContracts = new ArrayList<>();
        if (personalInformation.getHomeAddress() != null) {
            addressContracts.add(AddressContract.fromModel(personalInformation.getHomeAddress()));
        }

        if (personalInformation.getDeliveryAddress() != null) {
            addressContracts.add(AddressContract.fromModel(personalInformation.getDeliveryAddress()));
        }

        return addressContracts;
    }

    private String convertEmptyToNull(String value) {
        // Only whitespace-only strings are changed. Null passes through as null.
        if (value != null && value.trim().isEmpty()) {
            return null;
        } else {
            return value;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || PersonalInformationContract.class != obj.getClass()) {
            return false;
        }

        PersonalInformationContract other = (PersonalInformationContract) obj;
        // True only when all five Objects.equals checks pass. A null addresses list and an empty
        // one count as unequal.
        return !(!Objects.equals(firstName, other.firstName)
                || !Objects.equals(lastName, other.lastName)
                || !Objects.equals(homePhoneNumber, other.homePhoneNumber)
                || !Objects.equals(mobilePhoneNumber, other.mobilePhoneNumber)
                || !Objects.equals(addresses, other.addresses));
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields as equals uses. clearAddresses changes the hash, so don't
        // call it while the object sits in a HashSet or serves as a HashMap key.
        return Objects.hash(
                firstName,
                lastName,
                homePhoneNumber,
                mobilePhoneNumber,
                addresses
        );
    }
}
