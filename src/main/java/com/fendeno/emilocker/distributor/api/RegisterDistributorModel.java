/*
 * Holds the backend's bare code-and-message reply, read by Gson; the getters give 0 and an empty
 * string when either key is missing, never null.
 */
package com.fendeno.emilocker.distributor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Plain answer of the backend: a code and a message. */
public class RegisterDistributorModel {

    @Expose@SerializedName("code")
    private Integer code;

    @Expose@SerializedName("message")
    private String message;

    public int getCode() { return code != null ? code : 0; }

    public String getMessage() { return message != null ? message : ""; }
}
