package com.elvetro.sdk;

/**
 * The monitoring session user's reply to a user's status (e.g. arrived), naming the
 * acknowledgement token the server gave that status.
 */
class CustomerArrivalAck {
    final String token;
    final String status;
    final String response;

    CustomerArrivalAck(String token, String status, String response) {
        this.token = token;
        this.status = status;
        this.response = response;
    }
}
