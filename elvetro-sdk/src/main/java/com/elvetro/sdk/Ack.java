package com.elvetro.sdk;

import java.util.List;

/**
 * The acknowledgement token of an estimate and the monitoring users' acknowledgements of it.
 */
class Ack {
    String token;
    List<Acked> acked;
}
