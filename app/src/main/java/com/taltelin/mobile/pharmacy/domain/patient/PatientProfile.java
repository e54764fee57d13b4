/*
 * Keeps one patient's names, contact details, notification choices and address, plus static
 * helpers that work across the profile list. formatFullNameWithFirstCharacterCapitalized builds
 * the display name that UserRelationship copies into its picker entries. sortThePatientProfiles
 * orders a list in place with the primary profile on top. convertCountryCodes rewrites encoded
 * address JSON.
 */
package com.taltelin.mobile.pharmacy.domain.patient;

import com.taltelin.mobile.pharmacy.domain.PhoneNumber;
import com.taltelin.mobile.pharmacy.util.PharmacyExtensionsKt;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A person (or pet) whose prescriptions the signed-in pharmacy user manages: the user's own profile
 * (the primary one) and those of family members, with how each wants to be notified.
 */
public class PatientProfile {

    public static final String RELATIONSHIP_SELF = "SELF";

    private String patientNumber = "";
    private String firstName = "";
    private String lastName = "";
    /**
     * A new profile counts as the user's own until a relationship is set; the sort ranks it
     * through profileRelationship.
     */
    private String relationshipType = RELATIONSHIP_SELF;
    private boolean primary;
    private String eprnAccountNumber;
    private String email;
    private String loyaltyCardNumber;
    private PhoneNumber mobile;
    private PhoneNumber homePhone;
    private boolean notifyByEmail;
    private boolean notifyByText;
    private boolean notifyByVoice;
    private boolean enrolledForAutoRefill;
    /**
     * Starts as a default NotificationSettings, so getNotificationSettings returns an object until
     * a caller sets null.
     */
    private NotificationSettings notificationSettings = new NotificationSettings();
    /**
     * Unlike the settings, the address starts null.
     */
    private PPSRXAddress address;

    public String getPatientNumber() {
        return patientNumber;
    }

    public void setPatientNumber(String patientNumber) {
        this.patientNumber = patientNumber;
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

    /**
     * SELF, CHILD, OTHER_ADULT or PET.
     */
    public String getRelationshipType() {
        return relationshipType;
    }

    public void setRelationshipType(String relationshipType) {
        this.relationshipType = relationshipType;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public String getEprnAccountNumber() {
        return eprnAccountNumber;
    }

    public void setEprnAccountNumber(String eprnAccountNumber) {
        this.eprnAccountNumber = eprnAccountNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLoyaltyCardNumber() {
        return loyaltyCardNumber;
    }

    public void setLoyaltyCardNumber(String loyaltyCardNumber) {
        this.loyaltyCardNumber = loyaltyCardNumber;
    }

    public PhoneNumber getMobile() {
        return mobile;
    }

    public void setMobile(PhoneNumber mobile) {
        this.mobile = mobile;
    }

    public PhoneNumber getHomePhone() {
        return homePhone;
    }

    public void setHomePhone(PhoneNumber homePhone) {
        this.homePhone = homePhone;
    }

    public boolean getNotifyByEmail() {
        return notifyByEmail;
    }

    public void setNotifyByEmail(boolean notifyByEmail) {
        this.notifyByEmail = notifyByEmail;
    }

    public boolean getNotifyByText() {
        return notifyByText;
    }

    public void setNotifyByText(boolean notifyByText) {
        this.notifyByText = notifyByText;
    }

    public boolean getNotifyByVoice() {
        return notifyByVoice;
    }

    public void setNotifyByVoice(boolean notifyByVoice) {
        this.notifyByVoice = notifyByVoice;
    }

    public boolean getEnrolledForAutoRefill() {
        return enrolledForAutoRefill;
    }

    public void setEnrolledForAutoRefill(boolean enrolledForAutoRefill) {
        this.enrolledForAutoRefill = enrolledForAutoRefill;
    }

    public NotificationSettings getNotificationSettings() {
        return notificationSettings;
    }

    public void setNotificationSettings(NotificationSettings notificationSettings) {
        this.notificationSettings = notificationSettings;
    }

    public PPSRXAddress getAddress() {
        return address;
    }

    public void setAddress(PPSRXAddress address) {
        this.address = address;
    }

    /**
     * "Jane Doe" from "JANE" and "DOE".
     */
    public String formatFullNameWithFirstCharacterCapitalized() {
        return capitalize(firstName) + " " + capitalize(lastName);
    }

    /**
     * Lower-cases the whole name in the US locale, then raises only the first character, so
     * "mcDONALD" gives "Mcdonald". A null or empty part gives "", so a profile with no first name
     * reads " Doe" with a leading space.
     */
    private static String capitalize(String name) {
        if (name == null || name.isEmpty()) {
            return "";
        }
        String lower = name.toLowerCase(Locale.US);
        return Character.toUpperCase(lower.charAt(0)) + lower.substring(1);
    }

    /**
     * The primary profile first, then by relationship (self, child, other adult, pet), then by first
     * name.
     */
    public static void sortThePatientProfiles(List<PatientProfile> profiles) {
        // A null list is left alone.
        if (profiles == null) {
            return;
        }
        // Sorts the caller's list in place. Collections.sort is stable, so profiles that tie on
        // all three keys keep their earlier order.
        Collections.sort(profiles, (a, b) -> {
            // Only one of the two is primary here, and that one goes first.
            if (a.isPrimary() != b.isPrimary()) {
                return a.isPrimary() ? -1 : 1;
            }
            // The profile whose relationship has the lower sort order comes first.
            int byRelationship = Integer.compare(
                    PharmacyExtensionsKt.profileRelationship(a).getSortOrder(),
                    PharmacyExtensionsKt.profileRelationship(b).getSortOrder());
            if (byRelationship != 0) {
                return byRelationship;
            }
            // A null first name compares as the text "null", because String.valueOf turns null
            // into that. Case is ignored, so "amy" and "Amy" tie.
            return String.valueOf(a.getFirstName()).compareToIgnoreCase(String.valueOf(b.getFirstName()));
        });
    }

    /**
     * The pharmacy system takes three-letter country codes: "US" becomes "USA" in the given JSON.
     */
    public static String convertCountryCodes(String json) {
        // This is plain text replacement. It matches only the compact form with no space around
        // the colon, and it replaces every occurrence. A null string passes through as null. For
        // example, {"countryCode":"US"} becomes {"countryCode":"USA"}. An existing "USA" is left
        // alone, because the closing quote must come right after US.
        return json == null ? null : json.replace("\"countryCode\":\"US\"", "\"countryCode\":\"USA\"");
    }
}
