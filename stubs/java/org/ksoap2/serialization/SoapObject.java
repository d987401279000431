// Stand-in for org.ksoap2.serialization.SoapObject (ksoap2-android), which no registry serves
// here: a named element with ordered, named properties.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/** A SOAP element's ordered list of named property values; namespace and name are not kept. */
public class SoapObject {

    private final List<String> names = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    public SoapObject(String namespace, String name) {
    }

    /** Appends a property and returns this object. */
    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    /** The value at index; IndexOutOfBoundsException when there is none. */
    public Object getProperty(int index) {
        return values.get(index);
    }

    /** The first value with this name; RuntimeException when there is none. */
    public Object getProperty(String name) {
        int i = names.indexOf(name);
        if (i < 0) {
            throw new RuntimeException("illegal property: " + name);
        }
        return values.get(i);
    }
}
