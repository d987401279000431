/*
 * Empty marker interface that declares no methods for implementers.
 */
package com.quaberen.agmegm.classes;

public interface ViewHolder {
}
