package com.fendeno.emilocker.distributor.api;

import N2.a_2;
import N2.c_2;

/** Enrollment count per retailer for a selected date range. */
public class EnrollStatRow {

    @a_2@c_2("shop_id")
    private Integer shopId;

    @a_2@c_2("shop_name")
    private String shopName;

    @a_2@c_2("shop_mobile")
    private String shopMobile;

    @a_2@c_2("enroll_count")
    private Integer enrollCount;

    public int getEnrollCount() { return enrollCount != null ? enrollCount : 0; }

    public int getShopId() { return shopId != null ? shopId : 0; }

    public String getShopName() { return shopName != null ? shopName : ""; }

    public String getShopMobile() { return shopMobile != null ? shopMobile : ""; }
}
