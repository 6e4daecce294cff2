/*
 * Fetches the server's reply for one lesson and the stored user through ApiService.getUserLicense
 * and hands the reply text to an ApiCallback, with a LoadingDialog shown meanwhile. The
 * constructor shows the dialog at once, and only sync dismisses it, so each instance needs a
 * matching sync call. An error status is wrapped in HttpException and sent through onFailure, so
 * the caller gets either onSuccess with the message or onError.
 */
package com.daltetro.daltetro.request;

import android.content.Context;

import com.daltetro.daltetro.Activity.ActivitySplash;
import com.daltetro.daltetro.Activity.Activity_Login;
import com.daltetro.daltetro.LoadingDialog;
import com.daltetro.daltetro.model.Message;
import com.daltetro.daltetro.network.ApiCallback;
import com.daltetro.daltetro.network.ApiClient;
import com.daltetro.daltetro.network.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ProgressSync {

    int lessonId;
    LoadingDialog progressTracker;

    /**
     * The context is used only to build the dialog and is not kept.
     */
    public ProgressSync(Context context,int lessonId){
        this.lessonId=lessonId;
        progressTracker=new LoadingDialog(context);
        progressTracker.show();
    }

    public void sync(final ApiCallback callback){
        String user_name=Activity_Login.prefs.getString("user_number","");
        ApiService service= ApiClient.getRetrofit().create(ApiService.class);
        Call<Message> call=service.getUserLicense(ActivitySplash.instance.latestVersion,lessonId,user_name);
        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                if (response.isSuccessful()){
                    String message=response.body().getMsg();
                    // The callback runs before the dialog is dismissed, so anything it shows
                    // appears while the indicator is still up.
                    callback.onSuccess(message);

                    // the loading indicator is closed after a successful answer, or in onFailure
                    progressTracker.dismiss();
                }
                else onFailure(call, new HttpException(response));
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                // For an error status, t is the HttpException built in onResponse, so the caller
                // can read the status code from it.
                callback.onError(t);
                progressTracker.dismiss();
            }
        });
    }
}
