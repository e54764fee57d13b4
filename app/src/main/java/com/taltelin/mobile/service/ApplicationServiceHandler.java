package com.taltelin.mobile.service;

/**
 * A {@link ServiceHandler} that answers an expired pharmacy session the same way everywhere in the
 * app: the pharmacy user is signed out.
 */
public abstract class ApplicationServiceHandler extends ServiceHandler {

    private final AuthorizationInterruptionResponder responder = new AuthorizationInterruptionResponder();

    @Override
    protected void onErrorPharmacyUnauthorized() {
        responder.onAuthorizationPharmacyRevoked(getActivity(), getTaltelinContext());
    }
}
