/*
 * A ServiceHandler that ignores successful results and reacts to a pharmacy-unauthorized error
 * through its own responder, using the injected TaltelinContext.
 */
package com.taltelin.mobile.service;

import android.os.Bundle;

import com.taltelin.mobile.context.TaltelinContext;

import javax.inject.Inject;

public class FakeHandler extends ServiceHandler {
    private TaltelinContext taltelinContext;

    AuthorizationInterruptionResponder responder;


    @Inject
    public FakeHandler(TaltelinContext taltelinContext) {
        this.responder = new AuthorizationInterruptionResponder();
        this.taltelinContext = taltelinContext;
    }

    @Override
    public void onSuccess(Bundle b) {

    }

    @Override
    protected void onErrorPharmacyUnauthorized() {
        // getActivity() stays null until setReceiverReady supplies an activity, and in that case
        // the responder does nothing.
        responder.onAuthorizationPharmacyRevoked(getActivity(), getTaltelinContext());
    }

    @Override
    public TaltelinContext getTaltelinContext() {
        return taltelinContext;
    }
}
