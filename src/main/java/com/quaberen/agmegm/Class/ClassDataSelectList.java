package com.quaberen.agmegm.Class;

/**
 * One choice of a selectable list: its id, the text shown, and whether it is selected.
 */
public class ClassDataSelectList {

    public String id;
    public String value;
    /**
     * Boxed Boolean, so it can be null; unboxing null throws.
     */
    public Boolean selected;

    public ClassDataSelectList(String id, String value, Boolean selected) {
        this.id = id;
        this.value = value;
        this.selected = selected;
    }
}
