/*
 * Builds SyncStartAction objects for Dagger around a SyncTimerManager: the constructor keeps the
 * provider, and get() resolves it and calls newInstance, creating one SyncStartAction per get()
 * call.
 */
package com.taltelin.mobile.cart.repository;

import com.taltelin.mobile.util.syncmanager.SyncTimerManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncStartAction_Factory implements Factory<SyncStartAction> {
  private final Provider<SyncTimerManager> syncTimerManagerProvider;

  public SyncStartAction_Factory(Provider<SyncTimerManager> syncTimerManagerProvider) {
    this.syncTimerManagerProvider = syncTimerManagerProvider;
  }

  @Override
  public SyncStartAction get() {
    // The SyncTimerManager is resolved on each call, so how the provider is bound decides which
    // instance each action receives.
    return newInstance(syncTimerManagerProvider.get());
  }

  public static SyncStartAction_Factory create(
      Provider<SyncTimerManager> syncTimerManagerProvider) {
    return new SyncStartAction_Factory(syncTimerManagerProvider);
  }

  public static SyncStartAction newInstance(SyncTimerManager syncTimerManager) {
    return new SyncStartAction(syncTimerManager);
  }
}
