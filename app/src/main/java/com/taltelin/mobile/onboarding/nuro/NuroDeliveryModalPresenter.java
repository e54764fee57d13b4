/*
 * Presenter for the nuro modal, with a static show rule and a dismiss handler.
 */
package com.taltelin.mobile.onboarding.nuro;

import javax.inject.Inject;

public class NuroDeliveryModalPresenter extends NuroDeliveryModalContract.Presenter {

    @Inject
    public NuroDeliveryModalPresenter() {}


    /**
     * Only (true, true, false) returns true; every other combination of the three flags returns
     * false.
     */
    public static boolean shouldShowModal(boolean nuroAvailable, boolean deliverySelected, boolean userHasDismissedNuroModal) {
        return nuroAvailable && deliverySelected && !userHasDismissedNuroModal;
    }

    @Override
    public void dismissClicked() {
        getViewOrThrow().dismissDialog();
    }


}
