/*
 * Keeps the pharmacy sign-in state in the preference store and the rest of the session in memory.
 * Only the sign-in flag, expiry time, ids, tokens, menu choice and trusted-user list outlive the
 * object. The constructor copies the stored user id and tokens into the in-memory pharmacy user,
 * but the setters for those preferences write only to the store. That copy therefore repeats only
 * through setPharmacyCacheValuesFromPreferenceValues. Sign-in counts only while the stored expiry
 * lies ahead of the clock, and trusted users are re-read from their JSON on each access and
 * rewritten whole on each change.
 */
package com.taltelin.mobile.pharmacy.domain.repos;

import com.google.gson.reflect.TypeToken;
import com.taltelin.mobile.context.TaltelinPreferencesManager;
import com.taltelin.mobile.pharmacy.domain.authentication.MachineToken;
import com.taltelin.mobile.pharmacy.domain.authentication.PharmacyUser;
import com.taltelin.mobile.pharmacy.domain.patient.PatientProfile;
import com.taltelin.mobile.pharmacy.domain.patient.UserRelationship;
import com.taltelin.mobile.pharmacy.domain.refills.RefillCartItem;
import com.taltelin.mobile.pharmacy.refillslist.model.RefillsOrderModel;
import com.taltelin.mobile.util.json.JsonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The pharmacy session of the app's user: whether and as whom they are signed in to the pharmacy
 * (kept on the device, and valid for {@link #LOGIN_VALID_MILLIS} after the last pharmacy call), the
 * users trusted on this device with their machine tokens, the patient profiles and which one is in
 * use, and the refill cart with the order being checked out.
 */
public class PharmacyUserRepo {

    /**
     * Fifteen minutes: 15 × 60 × 1000 = 900,000 ms.
     */
    static final long LOGIN_VALID_MILLIS = 15 * 60 * 1000;

    private static final String PREFERENCE_SIGNED_IN = "pharmacyUserSignedIn";
    private static final String PREFERENCE_USER_ID = "pharmacyUserId";
    private static final String PREFERENCE_SESSION_TOKEN = "pharmacySessionToken";
    private static final String PREFERENCE_MACHINE_TOKEN = "pharmacyMachineToken";
    private static final String PREFERENCE_TRUSTED_USERS = "pharmacyTrustedUsers";
    private static final String PREFERENCE_LOGIN_EXPIRE_TIME = "pharmacyLoginExpireTime";
    private static final String PREFERENCE_MENU_OPTION = "pharmacyMenuOptionSelected";

    private final TaltelinPreferencesManager preferences;

    private PharmacyUser pharmacyUser = new PharmacyUser();
    private List<PatientProfile> patientProfiles = new ArrayList<>();
    private List<UserRelationship> userRelationships = new ArrayList<>();
    /**
     * Position in patientProfiles of the profile in use. It is set to 0 on sign-out, and also when
     * a new profile list is too short for it.
     */
    private int patientProfileIndexBeingUsed;
    private boolean patientSelectorInCustomerTypeMode;
    private boolean patientSelectorCustomerIsRetail = true;
    /**
     * Final, so every holder of getRefillCartItems sees the same list; emptying goes through
     * clear() rather than a new list.
     */
    private final List<RefillCartItem> refillCartItems = new ArrayList<>();
    /**
     * Replaced rather than cleared by clearRefillsOrderModel, so a reference taken earlier keeps
     * the old order.
     */
    private RefillsOrderModel refillsOrderModel = new RefillsOrderModel();

    public PharmacyUserRepo(TaltelinPreferencesManager preferences) {
        this.preferences = preferences;
        // Runs here so the pharmacy user starts out with the stored id and tokens.
        setPharmacyCacheValuesFromPreferenceValues();
    }

    TaltelinPreferencesManager getPreferences() {
        return preferences;
    }

    /**
     * Signed in, and the session not expired.
     */
    public boolean isUserPharmacySignedIn() {
        // Both conditions must hold. With no stored expiry, the default of 0 is never ahead of the
        // clock, so the stored flag alone is not enough. For example, a session set at 10:00 and
        // not refreshed is valid until just before 10:15.
        return preferences.getBoolean(PREFERENCE_SIGNED_IN, false)
                && System.currentTimeMillis() < preferences.getLong(PREFERENCE_LOGIN_EXPIRE_TIME, 0L);
    }

    public void setPreferenceUserPharmacySignInStatus(boolean signedIn) {
        preferences.setBoolean(PREFERENCE_SIGNED_IN, signedIn);
        if (signedIn) {
            // Signing in starts a fresh window; passing false writes only the flag and leaves the
            // stored expiry as it was.
            resetLoginExpireTime();
        }
    }

    /**
     * A pharmacy call succeeded: the session lasts another {@link #LOGIN_VALID_MILLIS}.
     */
    public void resetLoginExpireTime() {
        preferences.setLong(PREFERENCE_LOGIN_EXPIRE_TIME, System.currentTimeMillis() + LOGIN_VALID_MILLIS);
    }

    public String getPreferenceUserId() {
        return preferences.getString(PREFERENCE_USER_ID, null);
    }

    public void setPreferenceUserId(String userId) {
        preferences.setString(PREFERENCE_USER_ID, userId);
    }

    public void setPreferenceSessionTokenValue(String token) {
        preferences.setString(PREFERENCE_SESSION_TOKEN, token);
    }

    public String getPreferenceSessionTokenValue() {
        return preferences.getString(PREFERENCE_SESSION_TOKEN, null);
    }

    public void setPreferenceMachineTokenValue(String token) {
        preferences.setString(PREFERENCE_MACHINE_TOKEN, token);
    }

    public String getPreferenceMachineTokenValue() {
        return preferences.getString(PREFERENCE_MACHINE_TOKEN, null);
    }

    public void setPreferenceMenuOptionSelected(String option) {
        preferences.setString(PREFERENCE_MENU_OPTION, option);
    }

    public String getPreferenceMenuOptionSelected() {
        return preferences.getString(PREFERENCE_MENU_OPTION, null);
    }

    /**
     * Fills the pharmacy user in from what the device keeps.
     */
    public void setPharmacyCacheValuesFromPreferenceValues() {
        pharmacyUser.setUserId(getPreferenceUserId());
        pharmacyUser.setSessionToken(getPreferenceSessionTokenValue());
        // A new MachineToken on each call, holding the stored value or null.
        MachineToken machineToken = new MachineToken();
        machineToken.setValue(getPreferenceMachineTokenValue());
        pharmacyUser.setMachineToken(machineToken);
    }

    /**
     * Forgets the session, the profiles and the cart; the users trusted on this device stay.
     */
    public void signOutOfPharmacy() {
        // Writes the flag as false rather than removing it; the stored user id and menu choice
        // stay in place.
        preferences.setBoolean(PREFERENCE_SIGNED_IN, false);
        preferences.remove(PREFERENCE_SESSION_TOKEN);
        preferences.remove(PREFERENCE_MACHINE_TOKEN);
        preferences.remove(PREFERENCE_LOGIN_EXPIRE_TIME);
        // Of the in-memory user, only the session token is cleared; its user id and machine token
        // object stay.
        pharmacyUser.setSessionToken(null);
        patientProfiles = new ArrayList<>();
        userRelationships = new ArrayList<>();
        patientProfileIndexBeingUsed = 0;
        // Cleared in place because the cart list is final and may be held by callers.
        refillCartItems.clear();
        clearRefillsOrderModel();
    }

    public PharmacyUser getPharmacyUser() {
        return pharmacyUser;
    }

    public void setPharmacyUser(PharmacyUser pharmacyUser) {
        this.pharmacyUser = pharmacyUser;
    }

    // Trusted users

    public List<PharmacyUser> getListOfTrustedUsers() {
        // Parsed anew each time, so callers get their own list, and their changes reach the store
        // only through saveTrustedUsers.
        List<PharmacyUser> users = JsonHelper.parse(preferences.getString(PREFERENCE_TRUSTED_USERS, null),
                new TypeToken<List<PharmacyUser>>() { }.getType());
        // A null parse result becomes a new empty list.
        return users == null ? new ArrayList<>() : users;
    }

    private void saveTrustedUsers(List<PharmacyUser> users) {
        // Stores a stripped copy of each user: only the id and the machine token, flagged as
        // trusted. A session token or any other field of the passed user is not written.
        List<PharmacyUser> kept = new ArrayList<>();
        for (PharmacyUser user : users) {
            PharmacyUser trusted = new PharmacyUser();
            trusted.setUserId(user.getUserId());
            trusted.setMachineToken(user.getMachineToken());
            trusted.setTrustedDevice(true);
            kept.add(trusted);
        }
        preferences.setString(PREFERENCE_TRUSTED_USERS, JsonHelper.encode(kept));
    }

    /**
     * The trusted user with this id (ignoring case), or null.
     */
    public PharmacyUser checkIfUserIsAlreadyInTrustedList(String userId) {
        // A null id matches no one.
        if (userId == null) {
            return null;
        }
        for (PharmacyUser user : getListOfTrustedUsers()) {
            // Case is ignored, so "ABC" finds "abc"; if an id was added twice, the first match
            // wins.
            if (userId.equalsIgnoreCase(user.getUserId())) {
                return user;
            }
        }
        return null;
    }

    public void addUserToListOfTrustedUsers(PharmacyUser user) {
        List<PharmacyUser> users = getListOfTrustedUsers();
        // Appends without checking for the same id, so adding one user twice stores two entries.
        users.add(user);
        saveTrustedUsers(users);
    }

    public void removeUserFromListOfTrustedUsers(String userId) {
        List<PharmacyUser> users = new ArrayList<>();
        for (PharmacyUser user : getListOfTrustedUsers()) {
            // Keeps every user whose id differs, ignoring case. A null id removes nobody but still
            // rewrites the list in its stripped form.
            if (userId == null || !userId.equalsIgnoreCase(user.getUserId())) {
                users.add(user);
            }
        }
        saveTrustedUsers(users);
    }

    // Patient profiles

    public List<PatientProfile> getPatientProfiles() {
        return patientProfiles;
    }

    public void setPatientProfiles(List<PatientProfile> profiles) {
        // Copied, so later changes to the caller's list do not reach the repo; null becomes an
        // empty list.
        this.patientProfiles = profiles == null ? new ArrayList<>() : new ArrayList<>(profiles);
        // An index past the new list falls back to 0; for example, index 3 with 2 profiles becomes
        // 0. A negative index is left as it is.
        if (patientProfileIndexBeingUsed >= patientProfiles.size()) {
            patientProfileIndexBeingUsed = 0;
        }
    }

    public List<UserRelationship> getUserRelationships() {
        return userRelationships;
    }

    public void setUserRelationships(List<UserRelationship> userRelationships) {
        this.userRelationships = userRelationships;
    }

    public int getPatientProfileIndexBeingUsed() {
        return patientProfileIndexBeingUsed;
    }

    public void setPatientProfileIndexBeingUsed(int index) {
        this.patientProfileIndexBeingUsed = index;
    }

    /**
     * The primary profile, or null when no profiles are loaded.
     */
    public PatientProfile getDefaultProfile() {
        // The first profile flagged primary wins; without one, the first profile stands in.
        for (PatientProfile profile : patientProfiles) {
            if (profile.isPrimary()) {
                return profile;
            }
        }
        return patientProfiles.isEmpty() ? null : patientProfiles.get(0);
    }

    public void setDefaultAsPatientProfileIndexBeingUsed() {
        PatientProfile defaultProfile = getDefaultProfile();
        // indexOf looks up the very object taken from this list, so the result is a valid index;
        // with no profiles the index is 0.
        patientProfileIndexBeingUsed = defaultProfile == null ? 0 : patientProfiles.indexOf(defaultProfile);
    }

    /**
     * The profile in use, or null when no profiles are loaded.
     */
    public PatientProfile getPatientProfileCacheBeingUsed() {
        // Guards against an index set directly through setPatientProfileIndexBeingUsed, which
        // stores any value unchecked.
        if (patientProfileIndexBeingUsed < 0 || patientProfileIndexBeingUsed >= patientProfiles.size()) {
            return null;
        }
        return patientProfiles.get(patientProfileIndexBeingUsed);
    }

    public boolean defaultUserHasLoytaltyCard() {
        PatientProfile profile = getDefaultProfile();
        // Both a null and an empty card number count as no card.
        return profile != null && profile.getLoyaltyCardNumber() != null && !profile.getLoyaltyCardNumber().isEmpty();
    }

    public boolean getPatientSelectorInCustomerTypeMode() {
        return patientSelectorInCustomerTypeMode;
    }

    public void setPatientSelectorInCustomerTypeMode(boolean customerTypeMode) {
        this.patientSelectorInCustomerTypeMode = customerTypeMode;
    }

    public boolean getPatientSelectorCustomerIsRetail() {
        return patientSelectorCustomerIsRetail;
    }

    public void setPatientSelectorCustomerIsRetail(boolean retail) {
        this.patientSelectorCustomerIsRetail = retail;
    }

    // Refill cart and order

    public List<RefillCartItem> getRefillCartItems() {
        return refillCartItems;
    }

    public boolean isRefillCartEmpty() {
        return refillCartItems.isEmpty();
    }

    public void initializeRefillCart() {
        // Empties the existing list rather than making a new one, so held references see the empty
        // cart.
        refillCartItems.clear();
    }

    public RefillsOrderModel getRefillsOrderModel() {
        return refillsOrderModel;
    }

    public void clearRefillsOrderModel() {
        refillsOrderModel = new RefillsOrderModel();
    }
}
