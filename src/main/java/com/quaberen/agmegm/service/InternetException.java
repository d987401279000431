/*
 * Unchecked exception that either wraps a cause or carries no message.
 */
package com.quaberen.agmegm.service;

public class InternetException extends RuntimeException {
    public InternetException(Throwable tr) {
        super(tr);
    }

    public InternetException() {

    }
}
