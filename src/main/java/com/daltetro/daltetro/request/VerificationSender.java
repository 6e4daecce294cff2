/*
 * Calls the server's sendEmail action for an entered phone number while a blocking progress dialog
 * is shown. sendCode returns right after enqueueing. The callback closes the wait dialog on every
 * path and maps the reply text to a result dialog or an error toast. For both known replies,
 * "done" and "no_reg", the dialog button calls ForgetPassFragment.instance.onResultConfirmed, so
 * that fragment instance must be set when the user presses it.
 */
package com.daltetro.daltetro.request;

import android.content.Context;
import android.graphics.Color;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.daltetro.daltetro.G;
import com.daltetro.daltetro.R;
import com.daltetro.daltetro.model.Message;
import com.daltetro.daltetro.network.ApiClient;
import com.daltetro.daltetro.network.ApiService;
import com.daltetro.daltetro.fragment.ForgetPassFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class VerificationSender {

    Context context;
    String phoneNumber;
    /**
     * Kept in a field so the listener can cancel it; each reply overwrites it.
     */
    SweetAlertDialog resultDialog;

    public VerificationSender(Context context,String phoneNumber){
        this.context=context;
        this.phoneNumber=phoneNumber;
    }

    public void sendCode(){
        // non-cancelable wait dialog, closed once the server answers
        final SweetAlertDialog loadingDialog = new SweetAlertDialog(context, 5);
        loadingDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        loadingDialog.setTitleText("لطفا صبر کنید");
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        ApiService service= ApiClient.getRetrofit().create(ApiService.class);
        // This call sends G.apiKey with the entered phone number and reads no stored user number,
        // unlike the classes that use ActivitySplash.instance.latestVersion.
        Call<Message> call=service.sendEmail(G.apiKey,phoneNumber);
        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                if (response.isSuccessful()){
                    // The text is compared exactly, so only "done" and "no_reg" get dialogs, and
                    // any other value gets the toast.
                    String msg=response.body().getMsg();
                    if(msg.equals("done")){
                        // Each branch closes the non-cancelable wait dialog itself, since the user
                        // has no way to dismiss it.
                        loadingDialog.cancel();
                        resultDialog=new SweetAlertDialog(context,2);
                        resultDialog.setContentText(context.getResources().getString(R.string.sendemail));
                        // Non-cancelable, so the button is the only exit, and onResultConfirmed
                        // always runs before the dialog closes.
                        resultDialog.setCancelable(false);
                        resultDialog.setConfirmButton(context.getResources().getString(R.string.bastan), new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // ForgetPassFragment.instance is read at click time, not when
                                // sendCode ran.
                                ForgetPassFragment.instance.onResultConfirmed();
                                resultDialog.cancel();
                            }
                        });
                        resultDialog.show();
                    }else if(msg.equals("no_reg")){
                        loadingDialog.cancel();
                        resultDialog=new SweetAlertDialog(context,3);
                        // "no_reg" shows a different dialog type and text, but its button does
                        // exactly what the "done" button does.
                        resultDialog.setContentText(context.getResources().getString(R.string.registernumber_n));
                        resultDialog.setCancelable(false);
                        resultDialog.setConfirmButton(context.getResources().getString(R.string.bastan), new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                ForgetPassFragment.instance.onResultConfirmed();
                                resultDialog.cancel();
                            }
                        });
                        resultDialog.show();
                    }
                    else{
                        loadingDialog.cancel();
                        // Unknown replies show the same toast as error statuses and failed calls.
                        Toast.makeText(context,context.getResources().getString(R.string.error_res),Toast.LENGTH_SHORT).show();
                    }
                }
                else onFailure(call, new HttpException(response));
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                // An error status or a failed call closes the wait dialog and shows the same toast.
                loadingDialog.cancel();
                Toast.makeText(context,context.getResources().getString(R.string.error_res),Toast.LENGTH_SHORT).show();

            }
        });


    }
}
