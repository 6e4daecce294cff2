/*
 * Adds one word to the current user's review list on the server and reports the result with a
 * toast. The constructor only stores the context and the three ids. addToList reads the stored
 * user number from Activity_Login.prefs, posts everything as a multipart form through
 * ApiService.insertReview and returns at once, and the result arrives later in the callback.
 */
package com.daltetro.daltetro.request;

import android.content.Context;
import android.widget.Toast;

import com.daltetro.daltetro.Activity.ActivitySplash;
import com.daltetro.daltetro.Activity.Activity_Login;
import com.daltetro.daltetro.R;
import com.daltetro.daltetro.model.Message;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.daltetro.daltetro.network.ApiClient;
import com.daltetro.daltetro.network.ApiService;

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
        // A missing "user_number" entry gives an empty string, so the request is still sent, with
        // a blank user_name rather than failing here.
        String user_name=Activity_Login.prefs.getString("user_number","");

        // multipart form body with the word and the current user
        MultipartBody.Builder builder=new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // key_api carries ActivitySplash.instance.latestVersion, so ActivitySplash.instance must
        // already be set when this runs.
        builder.addFormDataPart("key_api",ActivitySplash.instance.latestVersion);
        builder.addFormDataPart("id_w",wordId);
        builder.addFormDataPart("id_lesson",lessonId);
        builder.addFormDataPart("id_book",bookId);
        builder.addFormDataPart("user_name",user_name);
        MultipartBody body=builder.build();

        ApiService service= ApiClient.getRetrofit().create(ApiService.class);
        Call<Message> call=service.insertReview(body);
        // enqueue sends the request off the calling thread, and Retrofit on Android delivers both
        // callbacks on the main thread, which is why they can show toasts directly.
        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                // The toast is shown only when response.isSuccessful() is true. A failed call shows
                // the error toast.
                if(response.isSuccessful()){
                    // An error status also lands in onResponse rather than onFailure, skips this
                    // line and shows nothing.
                    Toast.makeText(context,"کلمه مورد نظر به لیست مرور اضافه شد",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                Toast.makeText(context, R.string.error_res, Toast.LENGTH_SHORT).show();

            }
        });
    }
}
