/*
 * Retrofit interface listing the backend endpoints; each method returns an unexecuted Call that
 * the caller must execute or enqueue, and the response body is converted into the named response
 * type. Most endpoints are form-encoded POSTs whose parameters become @Field entries in one form
 * body. Every path begins with "/", so Retrofit resolves it from the root of the base URL's host
 * and drops any path the base URL carries.
 */
package com.elrilio.www.clashtracker.Network;

import com.elrilio.www.clashtracker.Network.Responses.ClanDetailsResponse;
import com.elrilio.www.clashtracker.Network.Responses.DeviceRegisterResponse;
import com.elrilio.www.clashtracker.Network.Responses.GetAchievementsResponse;
import com.elrilio.www.clashtracker.Network.Responses.GetBestBaseResponse;
import com.elrilio.www.clashtracker.Network.Responses.GetBuilderBaseDetailsResponseModal;
import com.elrilio.www.clashtracker.Network.Responses.GetClanLogoResponse;
import com.elrilio.www.clashtracker.Network.Responses.GetProDetails;
import com.elrilio.www.clashtracker.Network.Responses.GetTroopsInfoResponse;
import com.elrilio.www.clashtracker.Network.Responses.GetUpdateDetailsResponse;
import com.elrilio.www.clashtracker.Network.Responses.GodResponse;
import com.elrilio.www.clashtracker.Network.Responses.TagRegisterResponseModal;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Retrofit interface which has the API information.
 */
public interface NetworkCalls {

    @FormUrlEncoded
    @POST("/god/god/")
    Call<GodResponse> getGod(@Field("url") String request);

    /**
     * Plain GET with no parameters or body.
     */
    @GET("/api/v2/get_pro_details/")
    Call<GetProDetails> getProVersionDetails();

    /**
     * All three values go into one form body; Retrofit omits a field whose value is null instead
     * of sending an empty one.
     */
    @FormUrlEncoded
    @POST("/api/v1/store/")
    Call<DeviceRegisterResponse> updateDeviceDetails (@Field("device_id") final String deviceID,
                                                      @Field("email") final String email, @Field("token") final String token);

    /**
     * The Integer is sent as its decimal text, so version 12 posts currentVersion=12; a null
     * version drops the field.
     */
    @FormUrlEncoded
    @POST("/api/v1/update/")
    Call<GetUpdateDetailsResponse> getUpdateDetails (@Field("currentVersion") final Integer
                                                             currentVersionCode);

    /**
     * The reply must be a JSON array; each element becomes one GetBestBaseResponse in the returned
     * list.
     */
    @FormUrlEncoded
    @POST("/api/v2/bases/")
    Call<List<GetBestBaseResponse>> getBestBases (@Field("currentTownhallVersion") final String
                                                               currentTownhallVersionNumber, @Field("baseType") final String baseType);

    /**
     * Like the base endpoint, this one expects an array and yields one object per array element.
     */
    @FormUrlEncoded
    @POST("/api/v2/player/achievements/")
    Call<List<GetAchievementsResponse>> getAchievementsInfo(@Field("user_tag") final String usertag);

    /**
     * Tags are URL-encoded before sending, so a character such as "#" reaches the server
     * percent-encoded.
     */
    @FormUrlEncoded
    @POST("/api/v2/player/basic_info/")
    Call<TagRegisterResponseModal> getUser(@Field("user_tag") final String userTag);

    @FormUrlEncoded
    @POST("/api/v1/clan/members/")
    Call<ClanDetailsResponse> getClanDetails(@Field
                                                     ("clan_tag") final String clantag);
    @FormUrlEncoded
    @POST("/api/v1/clan/logo/")
    Call<GetClanLogoResponse> getClanLogoUrl(@Field
                                                     ("clan_tag") final String clantag);
    /**
     * Reply is one object holding the three troop, spell and hero lists.
     */
    @FormUrlEncoded
    @POST("/api/v1/player/troops/")
    Call<GetTroopsInfoResponse> getTroopsInfo(@Field
                                                      ("user_tag") final String userTag);
    @FormUrlEncoded
    @POST("/api/v1/player/builder_base_info/")
    Call<GetBuilderBaseDetailsResponseModal> getBuilderBaseDetails(@Field
                                                                           ("user_tag")final String userTag);
}
