/*
 * Holds one row of the enrollment stats reply, filled by Gson from the JSON key on each field. The
 * getters turn a missing value into 0 or an empty string, so callers never receive null.
 */
package com.fendeno.emilocker.distributor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Enrollment count per retailer for a selected date range. */
public class EnrollStatRow {

    @Expose@SerializedName("shop_id")
    private Integer shopId;

    @Expose@SerializedName("shop_name")
    private String shopName;

    @Expose@SerializedName("shop_mobile")
    private String shopMobile;

    @Expose@SerializedName("enroll_count")
    private Integer enrollCount;

    /**
     * The boxed field is null when the key is absent; for example, a row without enroll_count
     * reports 0.
     */
    public int getEnrollCount() { return enrollCount != null ? enrollCount : 0; }

    public int getShopId() { return shopId != null ? shopId : 0; }

    public String getShopName() { return shopName != null ? shopName : ""; }

    public String getShopMobile() { return shopMobile != null ? shopMobile : ""; }
}
