package com.taltelin.mobile.store;

/**
 * Marks an activity that can host the store details screen of a store it shows (e.g. a pharmacy
 * confirmation with the pickup store).
 */
public interface StoreDetailsHost {
}
