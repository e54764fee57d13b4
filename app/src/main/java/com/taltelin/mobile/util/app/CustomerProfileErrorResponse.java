package com.taltelin.mobile.util.app;

/**
 * The error body of the customer profile services.
 */
public class CustomerProfileErrorResponse extends BaseDetailErrorResponse {
}
