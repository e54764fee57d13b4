package com.elvetro.sdk;

/**
 * One acknowledgement: by which monitoring user, of which status, when.
 */
class Acked {
    String tid;
    String status;
    String timestamp;
}
