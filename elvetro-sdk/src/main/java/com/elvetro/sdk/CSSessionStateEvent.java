package com.elvetro.sdk;

/**
 * What happened to the session; each may move it to another {@link CSSessionState}.
 */
public enum CSSessionStateEvent {
    ValidateSuccess,
    ValidateFailure,
    RegisterSuccess,
    UnregisterSuccess,
    StartTripSuccess,
    StartTripFailure,
    CancelTripSuccess,
    CancelTripFailure,
    CompleteTripSuccess,
    CompleteTripFailure,
    TripsListEmpty,
    TripsListNotEmpty,
    GotFirstLocationLock
}
