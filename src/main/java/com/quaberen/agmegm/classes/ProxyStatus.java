/*
 * Result subclass carrying status, status_detail, status_proxy_offline, type_proxy,
 * accept_terms_proxy and participant_id.
 */
package com.quaberen.agmegm.classes;

public class ProxyStatus extends Result {
    public String status;
    public String status_detail;
    public String status_proxy_offline;
    public String type_proxy;
    public String accept_terms_proxy;
    public String participant_id;
}
