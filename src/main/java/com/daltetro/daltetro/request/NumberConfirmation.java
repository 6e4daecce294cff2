/*
 * Updates the user's details on the server while a blocking progress dialog is shown, then turns
 * the server's text reply into a result dialog or a toast. confirm starts the asynchronous
 * updateUser call and returns. The callback closes the wait dialog on every path. For the two
 * known replies it shows a dialog whose button calls ProfileFragment.instance.onResultConfirmed.
 * Error statuses are wrapped and routed to onFailure, so they share its handling.
 */
package com.daltetro.daltetro.request;

import android.content.Context;
import android.graphics.Color;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.daltetro.daltetro.Activity.ActivitySplash;
import com.daltetro.daltetro.Activity.Activity_Login;
import com.daltetro.daltetro.R;
import com.daltetro.daltetro.model.Message;
import com.daltetro.daltetro.network.ApiClient;
import com.daltetro.daltetro.network.ApiService;
import com.daltetro.daltetro.fragment.ProfileFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Sends the name and e-mail the user entered, together with the stored user name, and
 * reports the outcome in a dialog.
 */
public class NumberConfirmation {

    Context context;
    String name,email;
    /**
     * Kept in a field so the button listener can cancel the dialog it belongs to; each reply
     * replaces it with a new instance.
     */
    SweetAlertDialog resultDialog;

    public NumberConfirmation(Context context,String name,String email){
        this.context=context;
        this.name=name;
        this.email=email;
    }

    public void confirm(){
        // non-cancelable wait dialog, closed once the server answers
        final SweetAlertDialog loadingDialog = new SweetAlertDialog(context, 5);
        loadingDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        loadingDialog.setTitleText("لطفا صبر کنید");
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        // A missing "user_number" entry gives an empty string, which is still sent as the user
        // name.
        String user_name=Activity_Login.prefs.getString("user_number","");

        ApiService service= ApiClient.getRetrofit().create(ApiService.class);
        // Arguments follow the order of ApiService.updateUser:
        // ActivitySplash.instance.latestVersion first, then name, email and the stored user
        // number.
        Call<Message> call=service.updateUser(ActivitySplash.instance.latestVersion,name,email,user_name);
        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                if (response.isSuccessful()){
                    // getMsg picks the branch by exact, case-sensitive match: "done", "no_reg", or
                    // anything else, which falls to the toast.
                    String msg=response.body().getMsg();
                    if(msg.equals("done")){
                        // Each branch cancels loadingDialog before showing its own output, because
                        // the wait dialog is non-cancelable and the user cannot close it.
                        loadingDialog.cancel();
                        resultDialog=new SweetAlertDialog(context,2);
                        resultDialog.setContentText("ویرایش شد");
                        // Non-cancelable, so the confirm button is the only way out, and
                        // onResultConfirmed always runs before this dialog closes.
                        resultDialog.setCancelable(false);
                        resultDialog.setConfirmButton(context.getResources().getString(R.string.bastan), new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // ProfileFragment.instance is read when the button is pressed, not
                                // when the call started, so it must still be set at that moment.
                                ProfileFragment.instance.onResultConfirmed();
                                resultDialog.cancel();
                            }
                        });
                        resultDialog.show();
                    }else if(msg.equals("no_reg")){
                        loadingDialog.cancel();
                        resultDialog=new SweetAlertDialog(context,3);
                        // The "no_reg" reply uses a different dialog type and text, but its button
                        // runs the same two steps as the "done" branch.
                        resultDialog.setContentText(context.getResources().getString(R.string.registernumber_n));
                        resultDialog.setCancelable(false);
                        resultDialog.setConfirmButton(context.getResources().getString(R.string.bastan), new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // Like the success branch, closes the profile sheet.
                                ProfileFragment.instance.onResultConfirmed();
                                resultDialog.cancel();
                            }
                        });
                        resultDialog.show();
                    }
                    else{
                        loadingDialog.cancel();
                        // Unknown replies get no dialog, only the shared error toast.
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
