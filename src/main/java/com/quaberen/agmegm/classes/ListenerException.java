/*
 * Unchecked exception for a missing event listener. The Class constructor appends the sender's
 * class name directly after the default message, with no space in between.
 */
package com.quaberen.agmegm.classes;

public class ListenerException extends RuntimeException {
    private static String initialMessage = "Not has event listener";
    public ListenerException() {
        super(initialMessage);
    }

    public ListenerException(String errorMessage) {
        super(errorMessage);
    }

    public ListenerException(Class<?> sender) {
        super(initialMessage + sender.getName());
    }
}
