/*
 * Gson maps the login reply's snake_case keys onto these boxed fields, and each getter turns a
 * missing key into 0 or an empty string, so callers never get null from this class.
 */
package com.fendeno.emilocker.distributor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Response from Distributor/distributor_login: the distributor's session and details. */
public class LoginDistributorModel {

    @Expose@SerializedName("code")
    private Integer code;

    @Expose@SerializedName("message")
    private String message;

    @Expose@SerializedName("id")
    private Integer id;

    @Expose@SerializedName("login_token")
    private String loginToken;

    @Expose@SerializedName("name")
    private String name;

    @Expose@SerializedName("email")
    private String email;

    @Expose@SerializedName("mobile")
    private String mobile;

    @Expose@SerializedName("address")
    private String address;

    @Expose@SerializedName("profile_image")
    private String profileImage;

    /**
     * A missing code reads as 0 rather than null, so comparing it with a status such as 200 cannot
     * throw.
     */
    public int getCode() { return code != null ? code : 0; }

    public String getMessage() { return message != null ? message : ""; }

    public int getId() { return id != null ? id : 0; }

    /**
     * An absent token becomes the empty string, not null, so it can be stored and compared without
     * a null check.
     */
    public String getLoginToken() { return loginToken != null ? loginToken : ""; }

    public String getName() { return name != null ? name : ""; }

    public String getEmail() { return email != null ? email : ""; }

    public String getMobile() { return mobile != null ? mobile : ""; }

    public String getAddress() { return address != null ? address : ""; }

    public String getProfileImage() { return profileImage != null ? profileImage : ""; }
}
