/*
 * Unchecked exception with either a fixed message or a wrapped cause.
 */
package com.quaberen.agmegm.service;

public class HostException extends RuntimeException {
    public HostException() {
        super("can't connect to ");
    }

    public HostException(Throwable tr) {
        super(tr);
    }
}
