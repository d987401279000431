package com.quaberen.agmegm.Class;

/**
 * One field of a verification form: its key (such as "email"), the title shown, and its value,
 * which the form adapters overwrite as the user types.
 */
public class ClassVerifyAccount {

    public String key;
    public String title;
    public String value;

    public ClassVerifyAccount(String key, String title, String value) {
        this.key = key;
        this.title = title;
        this.value = value;
    }
}
