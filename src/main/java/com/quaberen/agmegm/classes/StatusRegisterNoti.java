/*
 * Payload parsed by TakeOverSubscriber.statusRegisterNoti, which reads only noti_type and
 * account_id from it.
 */
package com.quaberen.agmegm.classes;

public class StatusRegisterNoti {
    public String noti_type;
    public String title;
    public String data;
    public String desc;
    public String proxy_id;
    public String register_id;
    public String meeting_id;
    public String account_id;
    public String meeting_observer_id;
}
