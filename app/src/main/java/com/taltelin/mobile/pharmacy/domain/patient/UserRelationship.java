/*
 * Turns the repo's patient profiles into light picker entries and stores them back on the repo.
 * getRelationshipList then gives the matching names array, position for position. Each entry keeps
 * its profile's index, so a picked entry leads back to the full profile.
 */
package com.taltelin.mobile.pharmacy.domain.patient;

import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserRepo;

import java.util.ArrayList;
import java.util.List;

/**
 * A patient the signed-in user can act for, as the patient pickers list them.
 */
public class UserRelationship {

    private final String patientNumber;

    private final String patientName;

    private final String relationshipType;

    /**
     * This is the position in repo.getPatientProfiles() when the entries were built. It stays
     * right only while that list keeps the same order and size.
     */
    private final int profileIndex;

    public UserRelationship(String patientNumber, String patientName, String relationshipType, int profileIndex) {
        this.patientNumber = patientNumber;
        this.patientName = patientName;
        this.relationshipType = relationshipType;
        this.profileIndex = profileIndex;
    }

    public String getPatientNumber() {
        return patientNumber;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getRelationshipType() {
        return relationshipType;
    }

    public int getProfileIndex() {
        return profileIndex;
    }

    /**
     * Returns the name, so a view that shows an object through toString displays the patient.
     */
    @Override
    public String toString() {
        return patientName;
    }

    /**
     * One relationship per patient profile of the repo, in profile order.
     */
    public static void populateUserRelationshipsFromPatientProfiles(PharmacyUserRepo repo) {
        List<UserRelationship> relationships = new ArrayList<>();
        List<PatientProfile> profiles = repo.getPatientProfiles();
        for (int i = 0; i < profiles.size(); i++) {
            PatientProfile profile = profiles.get(i);
            relationships.add(new UserRelationship(profile.getPatientNumber(),
                    profile.formatFullNameWithFirstCharacterCapitalized(), profile.getRelationshipType(), i));
        }
        // Replaces the repo's relationships with the new list as a whole.
        repo.setUserRelationships(relationships);
    }

    /**
     * The patient names, for a picker.
     */
    public static String[] getRelationshipList(List<UserRelationship> relationships) {
        // Index i of the array holds the name of relationships.get(i), so a picker position maps
        // straight back to its entry.
        String[] names = new String[relationships.size()];
        for (int i = 0; i < relationships.size(); i++) {
            names[i] = relationships.get(i).getPatientName();
        }
        return names;
    }
}
