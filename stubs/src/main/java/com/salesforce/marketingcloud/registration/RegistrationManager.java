/*
 * Stand-in for the Salesforce Marketing Cloud SDK (com.salesforce.marketingcloud), which no registry
 * serves. It does no Marketing Cloud work and sends nothing: it keeps the push token, contact key
 * and attributes it is given in memory, and no push message is ever a Marketing Cloud one.
 */
package com.salesforce.marketingcloud.registration;

import androidx.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RegistrationManager {
    private String contactKey;
    private final Map<String, String> attributes = new LinkedHashMap<>();

    public RegistrationManager() {
    }

    /** No registration reaches a service here, so no event ever comes and the listener is not kept. */
    public void registerForRegistrationEvents(RegistrationEventListener listener) {
    }

    public Editor edit() {
        return new Editor();
    }

    @Override
    public String toString() {
        return "contactKey=" + contactKey + ", attributes=" + attributes;
    }

    public interface RegistrationEventListener {
        void onRegistrationReceived(@NonNull Registration registration);
    }

    /** Collects the changes; commit() keeps them locally. */
    public final class Editor {
        private String newContactKey;
        private final Map<String, String> newAttributes = new LinkedHashMap<>();

        Editor() {
        }

        public Editor setContactKey(String contactKey) {
            newContactKey = contactKey;
            return this;
        }

        public Editor setAttribute(String key, String value) {
            newAttributes.put(key, value);
            return this;
        }

        public boolean commit() {
            if (newContactKey != null) {
                contactKey = newContactKey;
            }
            attributes.putAll(newAttributes);
            return true;
        }
    }
}
