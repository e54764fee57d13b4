package com.taltelin.mobile.commons.service;

import com.taltelin.mobile.service.ServiceEvent;

/**
 * Posted when the product cache was refreshed with products from the service.
 */
public class ProductRefreshEvent extends ServiceEvent {

    public ProductRefreshEvent(ServiceResponseType responseType) {
        super(responseType);
    }
}
