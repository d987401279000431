/*
 * Plain holder for app version data: latest and client versions, a message, an update link and a
 * force-update flag.
 */
package com.quaberen.agmegm.classes;

public class AppVersion {
    public String latest_app_version;
    public String msg;
    public boolean force_update_application;
    public String update_application_uri;
    public String client_app_version;
}
