/*
 * Gson maps each JSON key to the field named in its @SerializedName, and the getters and setters
 * expose the fields under camelCase names. Every value, numeric ids included, is held as a String,
 * so callers parse numbers themselves. Most getters return the stored value, which is null when
 * the key was absent. The last five getters substitute "0" or an empty string instead and have no
 * setters.
 */
package com.fendeno.emilocker.distributor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListRetailerModel {
    @Expose
    @SerializedName("added_date")
    private String added_date;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("affilicant_id")
    private String affilicant_id;
    @Expose
    @SerializedName("app_version")
    private String app_version;
    @Expose
    @SerializedName("bypassmail")
    private String bypassmail;
    @Expose
    @SerializedName("city_id")
    private String city_id;
    @SerializedName("city_name")
    private String city_name;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("first_name")
    private String first_name;
    @Expose
    @SerializedName("gst_no")
    private String gst_no;
    @Expose
    @SerializedName("gumasta")
    private String gumasta;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("isDeleted")
    private String isDeleted;
    @Expose
    @SerializedName("last_login")
    private String last_login;
    @Expose
    @SerializedName("last_name")
    private String last_name;
    @Expose
    @SerializedName("login_key")
    private String login_key;
    @SerializedName("login_key_iphone")
    private String login_key_iphone;
    @SerializedName("login_key_tv")
    private String login_key_tv;
    @Expose
    @SerializedName("login_token")
    private String login_token;
    @Expose
    @SerializedName("mobile")
    private String mobile;
    @Expose
    @SerializedName("password")
    private String password;
    @Expose
    @SerializedName("pincode")
    private String pincode;
    @Expose
    @SerializedName("shop_name")
    private String shop_name;
    @Expose
    @SerializedName("state_id")
    private String state_id;
    @SerializedName("state_name")
    private String state_name;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("updated_date")
    private String updated_date;
    @SerializedName("used_key")
    private String used_key;

    public String getStateId() {
        return state_id;
    }

    public void setStateId(String state_id) {
        this.state_id = state_id;
    }

    /**
     * city_id is kept as a String, which matches the String city_id that add_retailer sends.
     */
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

    /**
     * The id arrives as a String, so a caller passing it to an endpoint that takes an int must
     * parse it first.
     */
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

    /**
     * Returns the raw flag text, which is null when the key was absent; this getter does not turn
     * it into a boolean.
     */
    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * A missing used_key reads as "0", so the value can be parsed as a number without a null
     * check; for example, an absent key gives "0", which parses to 0.
     */
    public String getUsedKey() {
        return used_key != null ? used_key : "0";
    }

    /**
     * Follows the same "0" fallback as getUsedKey, so the two login-key counts parse the same way
     * when absent.
     */
    public String getLoginKeyIphone() {
        return login_key_iphone != null ? login_key_iphone : "0";
    }

    public String getLoginKeyTv() {
        return login_key_tv != null ? login_key_tv : "0";
    }

    /**
     * City and state names fall back to an empty string, so they can be joined into text without
     * producing "null".
     */
    public String getCityName() {
        return city_name != null ? city_name : "";
    }

    public String getStateName() {
        return state_name != null ? state_name : "";
    }
}
