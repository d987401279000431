/*
 * An empty public class that declares no fields, methods or constructors.
 */
package com.quaberen.agmegm;

public class DataBindingTriggerClass {
}
