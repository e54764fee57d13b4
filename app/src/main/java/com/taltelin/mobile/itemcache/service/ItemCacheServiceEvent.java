package com.taltelin.mobile.itemcache.service;

import com.taltelin.mobile.service.ServiceEvent;

/**
 * Posted by {@link ItemCacheIntentService} when it has finished populating the item cache.
 */
public class ItemCacheServiceEvent extends ServiceEvent {

    public ItemCacheServiceEvent(ServiceResponseType responseType) {
        super(responseType);
    }
}
