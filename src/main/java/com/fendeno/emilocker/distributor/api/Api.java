/*
 * Declares the Retrofit endpoints the distributor client calls. Retrofit generates the
 * implementation, and each method only builds a Call; nothing is sent until the caller executes or
 * enqueues it. Most endpoints are form-encoded POSTs under Distributor/ that identify the account
 * by a numeric id plus login_token, but the id field is named id, dis_id or distributor_id
 * depending on the endpoint. Replies are parsed by the configured converter into model classes, or
 * left as a raw ResponseBody or Gson JsonObject for the caller to read. All paths are relative, so
 * they resolve against the base URL the Retrofit instance was built with.
 */
package com.fendeno.emilocker.distributor.api;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Api {



    /**
     * city_id and state_id are ints here, so they are always sent because a primitive cannot be
     * null. A String field left null is omitted from the form body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("Distributor/distributor_register")
    Call<RegisterDistributorModel> register_distributor(@Field("first_name") String first_name,
                                                        @Field("last_name") String last_name,
                                                        @Field("email") String email,
                                                        @Field("mobile") String mobile,
                                                        @Field("address") String address,
                                                        @Field("city_id") int city_id,
                                                        @Field("state_id") int state_id,
                                                        @Field("pincode") String pincode,
                                                        @Field("password") String password);

    /**
     * Unlike most calls below, this one takes no id or login_token; device_name is sent along with
     * the credentials.
     */
    @FormUrlEncoded
    @POST("Distributor/distributor_login")
    Call<LoginDistributorModel> login_distributor(@Field("mobile") String mobile,
                                                  @Field("password") String password,
                                                  @Field("device_name") String device_name);

    /**
     * Shares LoginDistributorModel with login_distributor, so the same model parses both replies.
     */
    @FormUrlEncoded
    @POST("Distributor/distributor_active")
    Call<LoginDistributorModel> distributor_active(@Field("id") int id,
                                                   @Field("login_token") String login_token);


    /**
     * Sends both the current and the new password, and names its id field dis_id rather than id.
     */
    @FormUrlEncoded
    @POST("Distributor/changePassword")
    Call<RegisterDistributorModel> change_password(@Field("dis_id") int dis_id,
                                                   @Field("password") String password,
                                                   @Field("newpassword") String newpassword,
                                                   @Field("login_token") String login_token);


    /**
     * image is a plain form string, not a multipart part, so any image data must already be
     * encoded as text by the caller.
     */
    @FormUrlEncoded
    @POST("Distributor/updateProfilePhoto")
    Call<RegisterDistributorModel> update_profile_photo(@Field("dis_id") int dis_id,
                                                        @Field("login_token") String login_token,
                                                        @Field("image") String image);

    /**
     * Sends only the mobile number, with no id or token.
     */
    @FormUrlEncoded
    @POST("Distributor/mobile_check")
    Call<RegisterDistributorModel> number_check(@Field("mobile") String mobile);


    /**
     * Sends a mobile number and a password without any login_token.
     */
    @FormUrlEncoded
    @POST("Distributor/forgot_password")
    Call<RegisterDistributorModel> forgot_password(@Field("mobile") String mobile,
                                                   @Field("password") String password);


    @FormUrlEncoded
    @POST("Distributor/distributor_key")
    Call<DistributorKeyModel> distributor_key(@Field("id") int id,
                                              @Field("login_token") String login_token);

    /**
     * The Java parameter is named id but goes out as distributor_id. retailer_id and amount_key
     * are Strings, so the caller must format any number itself.
     */
    @FormUrlEncoded
    @POST("Distributor/add_key_retailer")
    Call<RegisterDistributorModel> add_key_retailer(@Field("distributor_id") int id,
                                                    @Field("login_token") String login_token,
                                                    @Field("retailer_mobile") String retailer_mobile,
                                                    @Field("retailer_id") String retailer_id,
                                                    @Field("amount_key") String amount_key);

    /**
     * Unlike register_distributor, city_id and state_id are Strings here, so a null value leaves
     * them out of the body instead of forcing a number.
     */
    @FormUrlEncoded
    @POST("Distributor/add_retailer")
    Call<RegisterDistributorModel> add_retailer(@Field("distributor_id") int distributor_id,
                                                @Field("login_token") String login_token,
                                                @Field("shop_name") String shop_name,
                                                @Field("first_name") String first_name,
                                                @Field("last_name") String last_name,
                                                @Field("mobile") String mobile,
                                                @Field("email") String email,
                                                @Field("address") String address,
                                                @Field("city_id") String city_id,
                                                @Field("state_id") String state_id,
                                                @Field("pincode") String pincode,
                                                @Field("gst_no") String gst_no,
                                                @Field("password") String password);

    /**
     * Looks up a retailer by retailer_mobile and shares InformationRetailerModel with
     * distributor_retailers, so one model parses both replies.
     */
    @FormUrlEncoded
    @POST("Distributor/check_retailer")
    Call<InformationRetailerModel> check_retailer(@Field("id") int id,
                                                  @Field("login_token") String login_token,
                                                  @Field("retailer_mobile") String retailer_mobile);


    @FormUrlEncoded
    @POST("Distributor/distributor_retailers")
    Call<InformationRetailerModel> distributor_retailers(@Field("distributor_id") int id,
                                                         @Field("login_token") String login_token);

    /**
     * Sends only shop, name and contact fields; city, state, pincode, GST number and password are
     * not part of this request.
     */
    @FormUrlEncoded
    @POST("Distributor/edit_retailer")
    Call<RegisterDistributorModel> edit_retailer(@Field("distributor_id") int distributor_id,
                                                 @Field("login_token") String login_token,
                                                 @Field("retailer_id") String retailer_id,
                                                 @Field("shop_name") String shop_name,
                                                 @Field("first_name") String first_name,
                                                 @Field("last_name") String last_name,
                                                 @Field("mobile") String mobile,
                                                 @Field("email") String email,
                                                 @Field("address") String address);

    /**
     * status is passed through as a String exactly as the caller gives it.
     */
    @FormUrlEncoded
    @POST("Distributor/retailer_status")
    Call<RegisterDistributorModel> retailer_status(@Field("distributor_id") int distributor_id,
                                                   @Field("login_token") String login_token,
                                                   @Field("retailer_id") String retailer_id,
                                                   @Field("status") String status);

    @FormUrlEncoded
    @POST("Distributor/withdraw_key_retailer")
    Call<RegisterDistributorModel> withdraw_key_retailer(@Field("distributor_id") int distributor_id,
                                                         @Field("login_token") String login_token,
                                                         @Field("retailer_id") String retailer_id,
                                                         @Field("amount_key") String amount_key);

    @FormUrlEncoded
    @POST("Distributor/distributor_recent_transaction_history")
    Call<LicensesHistoryModel> distributor_recent_transaction_history(@Field("login_token") String login_token,
                                                                      @Field("id") int id);

    @FormUrlEncoded
    @POST("Distributor/distributor_key_transfers")
    Call<LicensesHistoryModel> distributor_key_transfers(@Field("login_token") String login_token,
                                                         @Field("id") int id);

    @FormUrlEncoded
    @POST("Distributor/distributor_sessions")
    Call<SessionListModel> distributor_sessions(@Field("distributor_id") int distributorId,
                                                @Field("login_token") String token,
                                                @Field("device_name") String deviceName);

    /**
     * Returns a raw ResponseBody, which the caller must read or close to release the connection.
     */
    @FormUrlEncoded
    @POST("Distributor/distributor_logout_session")
    Call<ResponseBody> distributor_logout_session(@Field("distributor_id") int distributorId,
                                                  @Field("login_token") String token,
                                                  @Field("session_id") int sessionId);

    /**
     * shop_id is a String here, while the warranty endpoints take an int shop_id.
     */
    @FormUrlEncoded
    @POST("Distributor/distributor_devices")
    Call<ResponseBody> distributor_devices(@Field("distributor_id") int id,
                                           @Field("login_token") String login_token,
                                           @Field("shop_id") String shop_id);

    @FormUrlEncoded
    @POST("Distributor/device_refresh")
    Call<RegisterDistributorModel> device_refresh(@Field("dis_id") int dis_id,
                                                  @Field("login_token") String login_token,
                                                  @Field("device_id") int device_id);

    /**
     * Each map entry becomes one form field, so the caller chooses the field names. Retrofit
     * throws if the map, a key or a value is null, rather than skipping it.
     */
    @FormUrlEncoded
    @POST("Distributor/distributor_device_update")
    Call<ResponseBody> distributor_device_update(@FieldMap Map<String, String> params);

    /**
     * The reply stays a raw ResponseBody, so the caller parses the JSON and must close the body.
     */
    @FormUrlEncoded
    @POST("Distributor/distributor_dashboard")
    Call<ResponseBody> distributor_dashboard(@Field("distributor_id") int distributorId,
                                             @Field("login_token") String loginToken);

    /**
     * range, from and to go out as given. Whichever of them is null is omitted, so a caller can
     * send only the ones it uses.
     */
    @FormUrlEncoded
    @POST("Distributor/distributor_retailer_enroll_stats")
    Call<EnrollStatsModel> distributor_retailer_enroll_stats(@Field("distributor_id") int distributorId,
                                                            @Field("login_token") String loginToken,
                                                            @Field("range") String range,
                                                            @Field("from") String from,
                                                            @Field("to") String to);

    /**
     * Both FRP values are optional Strings; a null one is left out of the form body.
     */
    @FormUrlEncoded
    @POST("Distributor/set_frp")
    Call<ResponseBody> set_frp(@Field("distributor_id") int distributorId,
                               @Field("login_token") String loginToken,
                               @Field("frp_gaia") String frpGaia,
                               @Field("frp_email") String frpEmail);

    /**
     * A plain GET with no id or login_token.
     */
    @GET("banners")
    Call<List<BannerModel>> getBanners();

    @GET("geo/states")
    Call<List<GeoModel>> geo_states();

    /**
     * state_id is appended as a query parameter; for example, 5 gives geo/cities?state_id=5.
     */
    @GET("geo/cities")
    Call<List<GeoModel>> geo_cities(@Query("state_id") int state_id);

    /**
     * Sits outside Distributor/ and sends no login_token. All four ints are always sent, and the
     * reply is kept as a JsonObject whose keys the caller reads by name.
     */
    @FormUrlEncoded
    @POST("warranty/keys/dist-allocate")
    Call<JsonObject> warrantyDistAllocate(
            @Field("distributor_id") int distributorId,
            @Field("shop_id") int shopId,
            @Field("plan_id") int planId,
            @Field("count") int count);

    /**
     * A GET that passes distributor_id in the query string instead of a form body.
     */
    @GET("warranty/keys/dist-shops")
    Call<JsonObject> warrantyDistShops(@Query("distributor_id") int distributorId);

    @GET("warranty/keys/dist")
    Call<JsonObject> warrantyDistKeys(@Query("distributor_id") int distributorId);

}
