/*
 * Holds hex colour strings in eight families of three shades each; colorSet lists the families,
 * and minimalKey gives each one a short key at the same index.
 */
package com.quaberen.agmegm.utility;

public class ColorCode {
    public static final String red[] = { "#FF0000", "#DA251D", "#A81418" };

    public static final String orange[] = { "#F66E23", "#C66200", "#AA5400" };

    public static final String yellow[] = { "#FFDD00", "#FFBE00", "#D2A100" };

    public static final String pink[] = { "#F790CC", "#F359B3", "#ED078E" };

    public static final String green[] = { "#B1D233", "#00BF78", "#008000" };

    public static final String blue[] = { "#232A62", "#111583", "#0A549D" };

    public static final String light_blue[] = { "#01ACFB", "#39BEFB", "#8EDAFD" };

    public static final String violet[] = { "#4B2886", "#6E2886", "#7923BB" };

    /**
     * Index-aligned with minimalKey, so colorSet[6] is light_blue and pairs with "lb".
     */
    public static final String[][] colorSet = { red, orange, yellow, pink, green, blue, light_blue, violet };

    public static final String[] minimalKey = { "r", "o", "y", "p", "g", "b", "lb", "v" };
}
