/*
 * Pairs each accuracy level with an integer: HIGH is 1, LOW 0.
 */
package com.elvetro.sdk;

enum AccuracyLevel {
    HIGH(1), LOW(0);

    public final int value;

    private AccuracyLevel(int v) {
        value = v;
    }
}
