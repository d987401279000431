/*
 * Adds uuid and mode to StatusVideoCall, both starting as empty strings.
 */
package com.quaberen.agmegm.classes;

public class TakeOver extends StatusVideoCall {
    public String uuid = "";
    public String mode = "";
    public TakeOver() {
    }
}
