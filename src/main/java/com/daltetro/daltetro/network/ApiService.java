/*
 * Declares the server calls for Retrofit, which builds the implementation. Every method targets
 * the same PHP script and picks the action through the a query parameter. Most post form fields
 * that include key_api and a user name, and Gson turns the reply into Message, AppContent or Rule.
 * Callers get back a Call to run with execute or enqueue.
 */
package com.daltetro.daltetro.network;

import com.daltetro.daltetro.model.AppContent;
import com.daltetro.daltetro.model.Message;
import com.daltetro.daltetro.model.Rule;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {


    @FormUrlEncoded
    @POST("app_code.php?a=login")
    Call<Message> login(@Field("key_api") String key,
                       @Field("username") String user,
                       @Field("pass_word") String pass,
                       @Field("phone_id") String phone);

    @FormUrlEncoded
    @POST("app_code.php?a=register")
    Call<Message> register(@Field("name") String name,
                          @Field("user") String user,
                          @Field("pass") String pass,
                          @Field("phoneid") String phone,
                          @Field("email") String email,
                          @Field("key_api") String key);

    @FormUrlEncoded
    @POST("app_code.php?a=info_slider")
    Call<AppContent> getHome(@Field("key_api") String key,
                            @Field("user_name") String user);

    @FormUrlEncoded
    @POST("app_code.php?a=info_user")
    Call<AppContent> getUserInfo(@Field("key_api") String key,
                                @Field("username") String user);


    /**
     * Integer parameters go into the form body as their decimal text, alongside key_api and the
     * user name.
     */
    @FormUrlEncoded
    @POST("app_code.php?a=words")
    Call<AppContent> getWords(@Field("key_api") String key,
                             @Field("id_lesson") int id,
                             @Field("id_book") int idBook,
                             @Field("select_filter") int filter,
                             @Field("user_name") String user);

    @FormUrlEncoded
    @POST("app_code.php?a=list_video")
    Call<AppContent> getVideos(@Field("key_api") String key,
                              @Field("username") String user);

    @FormUrlEncoded
    @POST("app_code.php?a=check_update")
    Call<AppContent> checkUpdate(@Field("key_api") String key,
                                @Field("username") String user);

    @FormUrlEncoded
    @POST("app_code.php?a=list_lesson")
    Call<AppContent> getLessons(@Field("key_api") String key,
                               @Field("id_book") int book,
                               @Field("username") String user);

    @FormUrlEncoded
    @POST("app_code.php?a=user_license")
    Call<Message> getUserLicense(@Field("key_api") String key,
                                @Field("id_book") int book,
                                @Field("username") String user);

    @FormUrlEncoded
    @POST("app_code.php?a=update_user")
    Call<Message> updateUser(@Field("key_api") String key,
                            @Field("name") String name,
                            @Field("email") String email,
                            @Field("user_name") String user);

    @FormUrlEncoded
    @POST("app_code.php?a=send_email")
    Call<Message> sendEmail(@Field("key_api") String key,
                           @Field("user_name") String user);

    /**
     * The only GET call: it has no form body and no key_api, and select_gh travels in the query
     * string next to a=rules.
     */
    @GET("app_code.php?a=rules")
    Call<Rule> getRules(@Query("select_gh") int select);

    /**
     * Raw-body calls send the RequestBody's own content type and bytes unchanged, so the caller
     * builds the whole payload.
     */
    @POST("app_code.php?a=insert_review")
    Call<Message> insertReview(@Body RequestBody body);

    @POST("app_code.php?a=delete_review")
    Call<Message> deleteReview(@Body RequestBody body);
}
