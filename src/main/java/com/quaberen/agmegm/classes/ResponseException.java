/*
 * Unchecked exception carrying only a message, so throwers need not declare it.
 */
package com.quaberen.agmegm.classes;

public class ResponseException extends RuntimeException {
    public ResponseException(String message) {
        super(message);
    }
}
