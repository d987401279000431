package com.quaberen.agmegm.Class;

public class ClassCheckVersionAPP {
    public String  client_app_version;          // api  -   Frist User : API Initialization GET ตรวจสอบ app Version
    public String  latest_app_version;          // api  -   Frist User : API Initialization GET ตรวจสอบ app Version
    public String  update_application_uri;          // api  -   Frist User : API Initialization GET ตรวจสอบ app Version
    /**
     * A primitive boolean, so it reads false when the response leaves it out.
     */
    public boolean force_update_application;          // api  -   Frist User : API Initialization GET ตรวจสอบ app Version
    public String  msg;           // api  -   Frist User : API Initialization GET ตรวจสอบ app Version
}
