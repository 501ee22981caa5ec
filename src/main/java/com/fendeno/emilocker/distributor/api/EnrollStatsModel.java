package com.fendeno.emilocker.distributor.api;

import N2.a_2;
import N2.c_2;

import java.util.List;

/**
 * Response from Distributor/distributor_retailer_enroll_stats
 */
public class EnrollStatsModel {

    @a_2@c_2("code")
    private Integer code;

    @a_2@c_2("message")
    private String message;

    @a_2@c_2("range")
    private String range;

    @a_2@c_2("total")
    private Integer total;

    @a_2@c_2("retailers")
    private List<EnrollStatRow> retailers;

    public int getCode() { return code != null ? code : 0; }

    public String getMessage() { return message; }

    public String getRange() { return range; }

    public int getTotal() { return total != null ? total : 0; }

    public List<EnrollStatRow> getRetailers() { return retailers; }
}
