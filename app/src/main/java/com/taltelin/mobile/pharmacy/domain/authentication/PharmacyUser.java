package com.taltelin.mobile.pharmacy.domain.authentication;

/**
 * The user signed in to the pharmacy: id and password, the session token, the machine token of a
 * trusted device, and whether this device is trusted.
 */
public class PharmacyUser {

    private String userId;

    private String password;

    private String sessionToken;

    private MachineToken machineToken = new MachineToken();

    private boolean trustedDevice;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public MachineToken getMachineToken() {
        return machineToken;
    }

    public void setMachineToken(MachineToken machineToken) {
        this.machineToken = machineToken;
    }

    public boolean isTrustedDevice() {
        return trustedDevice;
    }

    public void setTrustedDevice(boolean trustedDevice) {
        this.trustedDevice = trustedDevice;
    }
}
