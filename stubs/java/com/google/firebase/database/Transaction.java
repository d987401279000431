// Stand-in for com.google.firebase.database.Transaction (Firebase Realtime Database), which no
// registry serves here: only the static abort() that a caller makes.
package com.google.firebase.database;

/** Realtime Database transaction helpers; this app uses no database, so abort() only makes a result. */
public final class Transaction {

    private Transaction() {
    }

    /** A result that tells a transaction to stop without writing. */
    public static Result abort() {
        return new Result();
    }

    /** The outcome of a transaction step. */
    public static final class Result {
        Result() {
        }
    }
}
