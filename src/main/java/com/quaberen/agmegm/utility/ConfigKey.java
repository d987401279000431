/*
 * Collects string constants used as configuration key names; each value equals its field name,
 * lower-cased for the two upper-case fields.
 */
package com.quaberen.agmegm.utility;

public class ConfigKey {

    public static final String TIME_COUNT_OTP = "time_count_otp";

    public static final String SKIP_SENT_OTP_SMS = "skip_sent_otp_sms";

    /**
     * The redis and name_channel keys keep their field names exactly as the key text, mixed case
     * included, as in name_channel_Web.
     */
    public static final String redis_ip_address = "redis_ip_address";

    public static final String redis_authen = "redis_authen";

    public static final String redis_port = "redis_port";

    public static final String skip_pin_vote = "skip_pin_vote";

    public static final String name_channel_android = "name_channel_android";

    public static final String name_channel_agenda_call = "name_channel_agenda_call";

    public static final String name_channel_Web = "name_channel_Web";

    public static final String name_channel_Web_rtc = "name_channel_Web_rtc";

    public static final String name_channel_clear_user_login = "name_channel_clear_user_login";

    public static final String name_channel_video_call = "name_channel_video_call";
}
