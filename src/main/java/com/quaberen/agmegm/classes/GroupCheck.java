/*
 * Result subclass that adds only a public isGroup flag.
 */
package com.quaberen.agmegm.classes;

public class GroupCheck extends Result {
    public boolean isGroup;
}
