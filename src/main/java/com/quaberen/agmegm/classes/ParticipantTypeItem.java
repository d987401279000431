/*
 * Holds one participant type as five public String fields that also have plain getters and
 * setters, so direct field access and accessor calls read and change the same values.
 */
package com.quaberen.agmegm.classes;

/**
 * Model of each participant type that can be present in register.
 */
public class ParticipantTypeItem {
    public String meeting_type_id;
    public String register_type_th;    // thai name
    public String register_type_en;    // english name
    public String register_type_mobile_id;
    /**
     * Kept as a String that nothing here parses, so any numeric comparison of levels needs
     * conversion first.
     */
    public String level;

    /**
     * Accessors neither copy nor check values; a field never set returns null.
     */
    public String getMeeting_type_id() {
        return meeting_type_id;
    }

    public void setMeeting_type_id(String meeting_type_id) {
        this.meeting_type_id = meeting_type_id;
    }

    public String getRegister_type_th() {
        return register_type_th;
    }

    public void setRegister_type_th(String register_type_th) {
        this.register_type_th = register_type_th;
    }

    public String getRegister_type_en() {
        return register_type_en;
    }

    public void setRegister_type_en(String register_type_en) {
        this.register_type_en = register_type_en;
    }

    public String getRegister_type_mobile_id() {
        return register_type_mobile_id;
    }

    public void setRegister_type_mobile_id(String register_type_mobile_id) {
        this.register_type_mobile_id = register_type_mobile_id;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
