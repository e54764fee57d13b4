/*
 * Stand-in for firebase-auth (com.google.firebase.auth), which no registry serves.
 * It signs no one in and reaches no server: signInAnonymously() returns a task that has already
 * failed with a FirebaseException saying that no Firebase Auth service is configured, which the
 * app's code (it starts the sign-in and does not await it) runs past.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<Void> signInAnonymously() {
        return Tasks.forException(new FirebaseException("No Firebase Auth service is configured: not signed in"));
    }
}
