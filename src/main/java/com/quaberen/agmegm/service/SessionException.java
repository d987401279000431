/*
 * Unchecked exception; when it is the cause of a failed status future, MyFirebaseMessagingService
 * opens TakeOverDialog.
 */
package com.quaberen.agmegm.service;

public class SessionException extends RuntimeException {
    public SessionException(String errorMessage) {
        super(errorMessage);
    }
}
