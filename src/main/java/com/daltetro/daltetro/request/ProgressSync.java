package com.daltetro.daltetro.request;

import android.content.Context;

import com.daltetro.daltetro.Activity.ActivitySplash;
import com.daltetro.daltetro.Activity.Activity_Login;
import com.daltetro.daltetro.LoadingDialog;
import com.daltetro.daltetro.model.Message;
import com.daltetro.daltetro.network.ApiCallback;
import com.daltetro.daltetro.network.ApiClient;
import com.daltetro.daltetro.network.ApiService;

import g.l;

/**
 * Sends a lesson id for the stored user to the server and passes the reply text to an ApiCallback.
 */
public class ProgressSync {

    int lessonId;
    LoadingDialog progressTracker;

    /**
     * The loading dialog shows as soon as the object is built, before sync() is called. context is
     * used only for that dialog.
     */
    public ProgressSync(Context context,int lessonId){
        this.lessonId=lessonId;
        progressTracker=new LoadingDialog(context);
        progressTracker.show();
    }

    public void sync(final ApiCallback callback){
        String user_name=Activity_Login.prefs.getString("user_number","");
        ApiService service= ApiClient.getRetrofit().d(ApiService.class);
        g.b_2<Message> call=service.syncProgress(ActivitySplash.instance.latestVersion,lessonId,user_name);
        call.y(new g.d_2<Message>() {
            @Override
            public void b(g.b_2<Message> call, l<Message> response) {
                if (response.c()){
                    String message=response.a().getMsg();
                    // onSuccess runs before the dialog is dismissed, so if it throws, the dialog
                    // stays on screen.
                    callback.onSuccess(message);

                    // the loading indicator is only closed after a successful answer
                    progressTracker.dismiss();
                }
            }

            @Override
            public void a(g.b_2<Message> call, Throwable t) {
                // The failure is passed to the callback unchanged.
                callback.onError(t);
            }
        });
    }
}
