/*
 * Checked exception that carries only a caller-supplied error message.
 */
package com.quaberen.agmegm.classes;

public class FieldException extends Exception {
    public FieldException(String errorMessage) {
        super(errorMessage);
    }
}
