package com.daltetro.daltetro.request;

import android.content.Context;
import android.widget.Toast;

import com.daltetro.daltetro.Activity.ActivitySplash;
import com.daltetro.daltetro.Activity.Activity_Login;
import com.daltetro.daltetro.model.Message;

import e.w;

import g.l;

import com.daltetro.daltetro.network.ApiClient;
import com.daltetro.daltetro.network.ApiService;

/**
 * Adds one word, identified by word, lesson and book ids, to the current user's review list on the
 * server.
 */
public class AddToFavorites {

    Context context;
    String wordId,lessonId,bookId;

    public AddToFavorites(Context context, String wordId, String lessonId, String bookId){
        this.context=context;
        this.wordId=wordId;
        this.lessonId=lessonId;
        this.bookId=bookId;
    }

    public void addToList(){
        // If no "user_number" is stored, user_name is sent as the empty string.
        String user_name=Activity_Login.prefs.getString("user_number","");

        // multipart form body with the word and the current user
        w.a_2 builder=new w.a_2();
        builder.e(w.f_4);
        // key_api is read from ActivitySplash.instance.latestVersion, so that instance must exist.
        // These field names must match what the server reads.
        builder.a("key_api",ActivitySplash.instance.latestVersion);
        builder.a("id_w",wordId);
        builder.a("id_lesson",lessonId);
        builder.a("id_book",bookId);
        builder.a("user_name",user_name);
        w body=builder.d();

        ApiService service= ApiClient.getRetrofit().d(ApiService.class);
        g.b_2<Message> call=service.addToList(body);
        call.y(new g.d_2<Message>() {
            @Override
            public void b(g.b_2<Message> call, l<Message> response) {
                // The toast is shown only when response.c() is true. No other outcome shows
                // anything.
                if(response.c()){
                    Toast.makeText(context,"کلمه مورد نظر به لیست مرور اضافه شد",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void a(g.b_2<Message> call, Throwable t) {

            }
        });
    }
}
