/*
 * Gson fills this from the sessions reply: a status code and message plus a list of Session rows.
 * Each row has an id, a device name, a last-active text and a flag for the calling device. The
 * getters give 0, empty strings or false for missing keys.
 */
package com.fendeno.emilocker.distributor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Response from Distributor/distributor_sessions. */
public class SessionListModel {

    @Expose@SerializedName("code")
    private Integer code;

    @Expose@SerializedName("message")
    private String message;

    @Expose@SerializedName("sessions")
    private List<Session> sessions;

    public int getCode() { return code != null ? code : 0; }

    public String getMessage() { return message != null ? message : ""; }

    /**
     * Unlike the other getters this one has no default: it is null when the reply has no sessions
     * key.
     */
    public List<Session> getSessions() { return sessions; }

    /** One logged-in device. */
    public static class Session {

        @Expose@SerializedName("id")
        private Integer id;

        @Expose@SerializedName("device_name")
        private String deviceName;

        @Expose@SerializedName("last_active")
        private String lastActive;

        @Expose@SerializedName("is_current")
        private Boolean current;

        public int getId() { return id != null ? id : 0; }

        public String getDeviceName() { return deviceName != null ? deviceName : ""; }

        public String getLastActive() { return lastActive != null ? lastActive : ""; }

        public boolean isCurrent() { return current != null && current; }
    }
}
