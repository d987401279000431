/*
 * Callback interface whose onRemove receives a register_id and a name.
 */
package com.quaberen.agmegm.classes;

public interface OnRemoveAccountListener {
    void onRemove(String register_id, String name);
}
