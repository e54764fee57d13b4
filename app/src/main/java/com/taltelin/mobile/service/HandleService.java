package com.taltelin.mobile.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a {@link ServiceEventHandler} that receives the {@link ServiceEvent}s of its
 * one parameter's type (and its subtypes).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface HandleService {

    /**
     * Deliver on the main thread instead of the thread that posts the event.
     */
    boolean RunOnUiThread() default false;

    /**
     * Also deliver the last such event that was posted before the handler registered.
     */
    boolean PersistEvent() default false;
}
