package com.elvetro.sdk;

/**
 * The user session's state: Unknown until validated, Valid once the app's keys are accepted,
 * Registered with a tracking identifier, Tracking while trips are open. A rejected key
 * (InvalidAuth) holds until the next validation.
 */
public enum CSSessionState {
    Unknown, InvalidAuth, Valid, Registered, Tracking;

    /**
     * @return the state after the event; this state when the event changes nothing
     */
    CSSessionState onEvent(CSSessionStateEvent event) {
        switch (event) {
            case ValidateSuccess:
                return (this == Unknown || this == InvalidAuth) ? Valid : this;
            case ValidateFailure:
                return InvalidAuth;
            case RegisterSuccess:
                return (this == Valid) ? Registered : this;
            case UnregisterSuccess:
                return (this == Registered || this == Tracking) ? Valid : this;
            case StartTripSuccess:
            case TripsListNotEmpty:
                return (this == Registered) ? Tracking : this;
            case TripsListEmpty:
                return (this == Tracking) ? Registered : this;
            default:
                return this;
        }
    }
}
