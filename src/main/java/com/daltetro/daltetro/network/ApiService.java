package com.daltetro.daltetro.network;

import com.daltetro.daltetro.model.AppContent;
import com.daltetro.daltetro.model.Message;
import com.daltetro.daltetro.model.Rule;

import e.b0;

import g.b_2;
import g.q.a_2;
import g.q.c_2;
import g.q.e_2;
import g.q.f_2;
import g.q.m;
import g.q.r;

/**
 * Every action targets app_code.php and selects its handler through the "a" query value. Field
 * names are not uniform across actions: "username", "user_name" and "user" all appear, as do
 * "phone_id" and "phoneid". Keep each spelling exactly as its action uses it.
 */
public interface ApiService {


    /**
     * Login sends the user name as "username" and the password as "pass_word". Register sends them
     * as "user" and "pass".
     */
    @e_2
    @m("app_code.php?a=login")
    b_2<Message> login(@c_2("key_api") String key,
                       @c_2("username") String user,
                       @c_2("pass_word") String pass,
                       @c_2("phone_id") String phone);

    @e_2
    @m("app_code.php?a=register")
    b_2<Message> register(@c_2("name") String name,
                          @c_2("user") String user,
                          @c_2("pass") String pass,
                          @c_2("phoneid") String phone,
                          @c_2("email") String email,
                          @c_2("key_api") String key);

    @e_2
    @m("app_code.php?a=info_slider")
    b_2<AppContent> getSliderInfo(@c_2("key_api") String key,
                                  @c_2("user_name") String user);

    @e_2
    @m("app_code.php?a=info_user")
    b_2<AppContent> getUserInfo(@c_2("key_api") String key,
                                @c_2("username") String user);


    /**
     * Sends three int filters plus the user name, which here goes under "user_name".
     */
    @e_2
    @m("app_code.php?a=words")
    b_2<AppContent> getWords(@c_2("key_api") String key,
                             @c_2("id_lesson") int id,
                             @c_2("id_book") int idBook,
                             @c_2("select_filter") int filter,
                             @c_2("user_name") String user);

    @e_2
    @m("app_code.php?a=list_video")
    b_2<AppContent> getVideos(@c_2("key_api") String key,
                              @c_2("username") String user);

    @e_2
    @m("app_code.php?a=check_update")
    b_2<AppContent> checkUpdate(@c_2("key_api") String key,
                                @c_2("username") String user);

    @e_2
    @m("app_code.php?a=list_lesson")
    b_2<AppContent> getLessons(@c_2("key_api") String key,
                               @c_2("id_book") int book,
                               @c_2("username") String user);

    @e_2
    @m("app_code.php?a=user_license")
    b_2<Message> getUserLicense(@c_2("key_api") String key,
                                @c_2("id_book") int book,
                                @c_2("username") String user);

    @e_2
    @m("app_code.php?a=update_user")
    b_2<Message> updateUser(@c_2("key_api") String key,
                            @c_2("name") String name,
                            @c_2("email") String email,
                            @c_2("user_name") String user);

    @e_2
    @m("app_code.php?a=send_email")
    b_2<Message> sendEmail(@c_2("key_api") String key,
                           @c_2("user_name") String user);

    /**
     * Unlike every other action, sends no key_api, and passes its single value through a
     * differently annotated parameter.
     */
    @f_2("app_code.php?a=rules")
    b_2<Rule> getRules(@r("select_gh") int select);

    /**
     * Review actions send one prebuilt body instead of named fields, so any key or user value has
     * to be packed into that body.
     */
    @m("app_code.php?a=insert_review")
    b_2<Message> insertReview(@a_2 b0 body);

    @m("app_code.php?a=delete_review")
    b_2<Message> deleteReview(@a_2 b0 body);
}
