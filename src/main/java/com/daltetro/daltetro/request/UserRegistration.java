/*
 * Registers a user for a given book, lesson and word while a blocking progress dialog is shown,
 * then reacts to the server's text reply. register enqueues ApiService.register and returns. The
 * callback closes the wait dialog on every path. On "done" its button switches the hosting
 * Activity_Login to the login form. On "numbert" it just closes the dialog. Anything else, an
 * error status or a failed call ends in one literal error toast.
 */
package com.daltetro.daltetro.request;

import android.content.Context;
import android.graphics.Color;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.daltetro.daltetro.Activity.Activity_Login;
import com.daltetro.daltetro.G;
import com.daltetro.daltetro.model.Message;
import com.daltetro.daltetro.network.ApiClient;
import com.daltetro.daltetro.network.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class UserRegistration {

    Context context;
    /**
     * These are stored in constructor order, but register passes them to the service in a
     * different order.
     */
    String phoneNumber,lessonId,lessonName,bookId,wordId;
    SweetAlertDialog resultDialog;

    public UserRegistration(Context context, String phoneNumber, String lessonId, String bookId,String wordId, String lessonName){
        this.context=context;
        this.phoneNumber=phoneNumber;
        this.lessonId=lessonId;
        this.bookId=bookId;
        this.wordId=wordId;
        this.lessonName=lessonName;
    }

    public void register(){

        // non-cancelable wait dialog, closed once the server answers
        final SweetAlertDialog loadingDialog = new SweetAlertDialog(context, 5);
        loadingDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        loadingDialog.setTitleText("لطفا صبر کنید");
        loadingDialog.setCancelable(false);
        loadingDialog.show();


        ApiService service= ApiClient.getRetrofit().create(ApiService.class);
        // Argument order follows ApiService.register, not the constructor: bookId, phoneNumber,
        // lessonId, lessonName, wordId, then G.apiKey. Swapping two of these strings would still
        // compile but send the wrong fields.
        Call<Message> call=service.register(bookId,phoneNumber,lessonId,lessonName,wordId,G.apiKey);
        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                if (response.isSuccessful()){
                    // The reply text is matched exactly: "done" and "numbert" get dialogs, and
                    // every other value falls to the toast.
                    String msg=response.body().getMsg();
                    if(msg.equals("done")){
                        loadingDialog.cancel();
                        resultDialog=new SweetAlertDialog(context,2);
                        resultDialog.setContentText("ثبت نام با موفقیت انجام شد");
                        // Non-cancelable, so the confirm button is the only way to close it, and
                        // showLoginForm always runs first.
                        resultDialog.setCancelable(false);
                        resultDialog.setConfirmButton("بستن", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // The cast requires the constructor's context to be an
                                // Activity_Login; any other context throws ClassCastException when
                                // the button is pressed.
                                final Activity_Login act=(Activity_Login) context;
                                act.showLoginForm();
                                resultDialog.cancel();
                            }
                        });
                        resultDialog.show();
                    }else if(msg.equals("numbert")){
                        loadingDialog.cancel();
                        resultDialog=new SweetAlertDialog(context,3);
                        // Unlike "done", the "numbert" reply only closes its dialog and leaves the
                        // current form as it is.
                        resultDialog.setContentText("شما قبلا ثبت نام کرده اید");
                        resultDialog.setCancelable(false);
                        resultDialog.setConfirmButton("بستن", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                resultDialog.cancel();
                            }
                        });
                        resultDialog.show();
                    }
                    else{
                        loadingDialog.cancel();
                        // This class uses a literal message for errors rather than
                        // R.string.error_res.
                        Toast.makeText(context,"خطا در برقراری ارتباط با سرور",Toast.LENGTH_SHORT).show();
                    }
                }
                else onFailure(call, new HttpException(response));
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                // Also reached for error statuses through the HttpException wrapper, so failed
                // calls and error statuses end with the same toast as unknown replies.
                loadingDialog.cancel();
                Toast.makeText(context,"خطا در برقراری ارتباط با سرور",Toast.LENGTH_SHORT).show();
            }
        });


    }
}
