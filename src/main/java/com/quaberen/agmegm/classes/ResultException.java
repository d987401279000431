/*
 * Unchecked exception holding only a message, a type separate from ResponseException.
 */
package com.quaberen.agmegm.classes;

public class ResultException extends RuntimeException {
    public ResultException(String message) {
        super(message);
    }
}
