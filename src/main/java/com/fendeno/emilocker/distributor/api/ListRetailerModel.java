package com.fendeno.emilocker.distributor.api;

import N2.a_2;
import N2.c_2;

public class ListRetailerModel {
    @a_2
    @c_2("added_date")
    private String added_date;
    @a_2
    @c_2("address")
    private String address;
    @a_2
    @c_2("affilicant_id")
    private String affilicant_id;
    @a_2
    @c_2("app_version")
    private String app_version;
    @a_2
    @c_2("bypassmail")
    private String bypassmail;
    @a_2
    @c_2("city_id")
    private String city_id;
    @c_2("city_name")
    private String city_name;
    @a_2
    @c_2("email")
    private String email;
    @a_2
    @c_2("first_name")
    private String first_name;
    @a_2
    @c_2("gst_no")
    private String gst_no;
    @a_2
    @c_2("gumasta")
    private String gumasta;
    @a_2
    @c_2("id")
    private String id;
    @a_2
    @c_2("isDeleted")
    private String isDeleted;
    @a_2
    @c_2("last_login")
    private String last_login;
    @a_2
    @c_2("last_name")
    private String last_name;
    @a_2
    @c_2("login_key")
    private String login_key;
    @c_2("login_key_iphone")
    private String login_key_iphone;
    @c_2("login_key_tv")
    private String login_key_tv;
    @a_2
    @c_2("login_token")
    private String login_token;
    @a_2
    @c_2("mobile")
    private String mobile;
    @a_2
    @c_2("password")
    private String password;
    @a_2
    @c_2("pincode")
    private String pincode;
    @a_2
    @c_2("shop_name")
    private String shop_name;
    @a_2
    @c_2("state_id")
    private String state_id;
    @c_2("state_name")
    private String state_name;
    @a_2
    @c_2("status")
    private String status;
    @a_2
    @c_2("token")
    private String token;
    @a_2
    @c_2("updated_date")
    private String updated_date;
    @c_2("used_key")
    private String used_key;

    public String getStateId() {
        return state_id;
    }

    public void setStateId(String state_id) {
        this.state_id = state_id;
    }

    public String getCityId() {
        return city_id;
    }

    public void setCityId(String city_id) {
        this.city_id = city_id;
    }

    public String getAddedDate() {
        return added_date;
    }

    public void setAddedDate(String added_date) {
        this.added_date = added_date;
    }

    public String getUpdatedDate() {
        return updated_date;
    }

    public void setUpdatedDate(String updated_date) {
        this.updated_date = updated_date;
    }

    public String getLastLogin() {
        return last_login;
    }

    public void setLastLogin(String last_login) {
        this.last_login = last_login;
    }

    public String getLoginToken() {
        return login_token;
    }

    public void setLoginToken(String login_token) {
        this.login_token = login_token;
    }

    public String getLoginKey() {
        return login_key;
    }

    public void setLoginKey(String login_key) {
        this.login_key = login_key;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGstNo() {
        return gst_no;
    }

    public void setGstNo(String gst_no) {
        this.gst_no = gst_no;
    }

    public String getAppVersion() {
        return app_version;
    }

    public void setAppVersion(String app_version) {
        this.app_version = app_version;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFirstName() {
        return first_name;
    }

    public void setFirstName(String first_name) {
        this.first_name = first_name;
    }

    public String getLastName() {
        return last_name;
    }

    public void setLastName(String last_name) {
        this.last_name = last_name;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getBypassmail() {
        return bypassmail;
    }

    public void setBypassmail(String bypassmail) {
        this.bypassmail = bypassmail;
    }

    public String getAffilicantId() {
        return affilicant_id;
    }

    public void setAffilicantId(String affilicant_id) {
        this.affilicant_id = affilicant_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGumasta() {
        return gumasta;
    }

    public void setGumasta(String gumasta) {
        this.gumasta = gumasta;
    }

    public String getShopName() {
        return shop_name;
    }

    public void setShopName(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getUsedKey() {
        return used_key != null ? used_key : "0";
    }

    public String getLoginKeyIphone() {
        return login_key_iphone != null ? login_key_iphone : "0";
    }

    public String getLoginKeyTv() {
        return login_key_tv != null ? login_key_tv : "0";
    }

    public String getCityName() {
        return city_name != null ? city_name : "";
    }

    public String getStateName() {
        return state_name != null ? state_name : "";
    }
}
