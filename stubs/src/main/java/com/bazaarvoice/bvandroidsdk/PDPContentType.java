/*
 * Stand-in for the Bazaarvoice Android SDK (com.bazaarvoice.bvandroidsdk), which no registry serves.
 * It does no Bazaarvoice work and reaches no network: every conversations call fails at once with
 * a ConversationsException saying that no Bazaarvoice service is configured.
 */
package com.bazaarvoice.bvandroidsdk;

public enum PDPContentType {
    Reviews
}
