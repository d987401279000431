/*
 * Holder for one chat message, filled through setters and read through getters, with no checks on
 * any value. meeting_id and account_id have only setters, so they cannot be read back from here.
 * Every field is null until it is set.
 */
package com.quaberen.agmegm.Class;

/**
 * Chat message as listed by command 40015. The timestamp is text and is sorted as text.
 */
public class ClassMessage {

    private String chat_id;
    private String meeting_id;
    private String account_id;
    private String proxy_user_id;
    private String message;
    private String username;
    private String timestamp;

    public String getChat_id() {
        return chat_id;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    public void setMeeting_id(String meeting_id) {
        this.meeting_id = meeting_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getProxy_user_id() {
        return proxy_user_id;
    }

    public void setProxy_user_id(String proxy_user_id) {
        this.proxy_user_id = proxy_user_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Because the timestamp is text, sorting follows characters, not time. For example, "09:05"
     * sorts before "10:00", but "9:05" sorts after "10:00", so only values of one fixed-width
     * format sort in time order.
     */
    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
