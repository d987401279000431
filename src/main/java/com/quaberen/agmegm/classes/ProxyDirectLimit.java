/*
 * Boolean pass flag plus count and detail, both held as Strings.
 */
package com.quaberen.agmegm.classes;

public class ProxyDirectLimit{
    public boolean pass;
    public String count;
    public String detail;

    public ProxyDirectLimit() {}
}
