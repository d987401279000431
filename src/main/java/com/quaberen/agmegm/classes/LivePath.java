/*
 * Plain holder of the two strings live_th and live_en.
 */
package com.quaberen.agmegm.classes;

public class LivePath {
    public String live_th;
    public String live_en;
}
