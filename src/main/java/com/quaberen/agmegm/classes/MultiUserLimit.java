/*
 * Result subclass wrapping a JSON object that maps type names to boolean flags; the methods need
 * the JSONObject constructor. getTypes lists the keys, and get reads one flag.
 */
package com.quaberen.agmegm.classes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiUserLimit extends Result {
    private JSONObject types;

    public MultiUserLimit(JSONObject types) {
        this.types = types;
    }

    public MultiUserLimit() {
    }

    public String[] getTypes() {
        List<String> types = new ArrayList<String>();
        Iterator<String> keys = this.types.keys();
        while (keys.hasNext()) {
            types.add(keys.next());
        }
        return types.toArray(new String[0]);
    }

    /**
     * True only when no flag is true: {a:false, b:true} gives false, and an empty object gives
     * true.
     */
    public boolean hasLimit() {
        for (int i = 0; i < this.getTypes().length; i++) {
            if (this.get(this.getTypes()[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false when the key is missing or its value cannot be read as a boolean.
     */
    public boolean get(String type) {
        try {
            return this.types.getBoolean(type);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
