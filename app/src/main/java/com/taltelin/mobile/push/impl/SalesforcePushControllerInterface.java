package com.taltelin.mobile.push.impl;

import com.salesforce.marketingcloud.registration.RegistrationManager;

/**
 * A push controller backed by the Marketing Cloud SDK, which also hears of the SDK's
 * registrations.
 */
public interface SalesforcePushControllerInterface
        extends PushControllerInterface, RegistrationManager.RegistrationEventListener {
}
