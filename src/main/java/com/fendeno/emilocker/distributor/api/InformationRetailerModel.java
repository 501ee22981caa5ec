/*
 * Gson model for the retailer-list answer. The boxed fields let the getters turn a missing code
 * into 0 and a missing message into "". getData still returns null when data is absent.
 */
package com.fendeno.emilocker.distributor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Response from Distributor/distributor_retailers. */
public class InformationRetailerModel {

    @Expose@SerializedName("code")
    private Integer code;

    @Expose@SerializedName("message")
    private String message;

    @Expose@SerializedName("data")
    private List<ListRetailerModel> data;

    /**
     * 0 never equals 200, so callers treat a missing code as a failure.
     */
    public int getCode() { return code != null ? code : 0; }

    public String getMessage() { return message != null ? message : ""; }

    public List<ListRetailerModel> getData() { return data; }
}
