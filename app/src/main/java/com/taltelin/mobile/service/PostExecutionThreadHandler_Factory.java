/*
 * Provides PostExecutionThreadHandler instances. create() returns a single lazily created factory
 * held in the nested holder, and get() and newInstance() each construct a new handler.
 */
package com.taltelin.mobile.service;

import dagger.internal.Factory;

public final class PostExecutionThreadHandler_Factory implements Factory<PostExecutionThreadHandler> {
  @Override
  public PostExecutionThreadHandler get() {
    return newInstance();
  }

  public static PostExecutionThreadHandler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PostExecutionThreadHandler newInstance() {
    return new PostExecutionThreadHandler();
  }

  private static final class InstanceHolder {
    private static final PostExecutionThreadHandler_Factory INSTANCE = new PostExecutionThreadHandler_Factory();
  }
}
