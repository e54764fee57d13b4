/*
 * Supplies ErrorHandlingCallAdapter.Factory, which needs no inputs. create returns one shared
 * instance of this class, and each get() builds a new adapter factory.
 */
package com.taltelin.mobile.http;

import dagger.internal.Factory;

public final class ErrorHandlingCallAdapter_Factory_Factory implements Factory<ErrorHandlingCallAdapter.Factory> {
  @Override
  public ErrorHandlingCallAdapter.Factory get() {
    return newInstance();
  }

  public static ErrorHandlingCallAdapter_Factory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ErrorHandlingCallAdapter.Factory newInstance() {
    return new ErrorHandlingCallAdapter.Factory();
  }

  /**
   * The holder defers building the shared instance until create first touches it, and JVM class
   * initialization makes that happen once.
   */
  private static final class InstanceHolder {
    private static final ErrorHandlingCallAdapter_Factory_Factory INSTANCE = new ErrorHandlingCallAdapter_Factory_Factory();
  }
}
