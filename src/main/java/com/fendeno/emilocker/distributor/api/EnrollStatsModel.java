/*
 * Gson fills these fields from the enroll-stats reply, with retailers holding one EnrollStatRow
 * per shop. code and total fall back to 0 when absent, but message, range and retailers are
 * returned as read and may be null.
 */
package com.fendeno.emilocker.distributor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response from Distributor/distributor_retailer_enroll_stats
 */
public class EnrollStatsModel {

    @Expose@SerializedName("code")
    private Integer code;

    @Expose@SerializedName("message")
    private String message;

    @Expose@SerializedName("range")
    private String range;

    @Expose@SerializedName("total")
    private Integer total;

    @Expose@SerializedName("retailers")
    private List<EnrollStatRow> retailers;

    public int getCode() { return code != null ? code : 0; }

    public String getMessage() { return message; }

    public String getRange() { return range; }

    public int getTotal() { return total != null ? total : 0; }

    /**
     * Returns the stored list itself, so changes a caller makes to it change this model. A missing
     * key gives null, not an empty list.
     */
    public List<EnrollStatRow> getRetailers() { return retailers; }
}
