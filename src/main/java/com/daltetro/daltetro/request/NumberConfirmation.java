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
import com.daltetro.daltetro.fragment.ForgetPassFragment;
import com.daltetro.daltetro.fragment.ProfileFragment;

/**
 * Sends a phone number and the code the user entered, together with the stored user name, and
 * reports the outcome in a dialog.
 */
public class NumberConfirmation {

    Context context;
    String phoneNumber,code;
    SweetAlertDialog resultDialog;

    public NumberConfirmation(Context context,String phoneNumber,String code){
        this.context=context;
        this.phoneNumber=phoneNumber;
        this.code=code;
    }

    public void confirm(){
        // non-cancelable wait dialog, closed once the server answers
        final SweetAlertDialog loadingDialog = new SweetAlertDialog(context, 5);
        loadingDialog.h().a(Color.parseColor("#A5DC86"));
        loadingDialog.s("لطفا صبر کنید");
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        // If no "user_number" is stored, the empty string is sent.
        String user_name=Activity_Login.prefs.getString("user_number","");

        ApiService service= ApiClient.getRetrofit().d(ApiService.class);
        // The first argument is ActivitySplash.instance.latestVersion, so the splash instance must
        // be set before confirm() runs.
        g.b_2<Message> call=service.confirmNumber(ActivitySplash.instance.latestVersion,phoneNumber,code,user_name);
        call.y(new g.d_2<Message>() {
            @Override
            public void b(g.b_2<Message> call, g.l<Message> response) {
                if (response.c()){
                    String msg=response.a().getMsg();
                    // Replies are matched as exact strings, so getMsg() must not be null. "done"
                    // and "no_reg" open dialogs, and anything else gets a toast.
                    if(msg.equals("done")){
                        loadingDialog.cancel();
                        resultDialog=new SweetAlertDialog(context,2);
                        resultDialog.o("ویرایش شد");
                        resultDialog.setCancelable(false);
                        resultDialog.l(context.getResources().getString(R.string.bastan), new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // Success is reported to ProfileFragment.instance, which must be
                                // set when the button is pressed.
                                ProfileFragment.instance.onResultConfirmed();
                                resultDialog.cancel();
                            }
                        });
                        resultDialog.show();
                    }else if(msg.equals("no_reg")){
                        loadingDialog.cancel();
                        resultDialog=new SweetAlertDialog(context,3);
                        resultDialog.o(context.getResources().getString(R.string.registernumber_n));
                        resultDialog.setCancelable(false);
                        resultDialog.l(context.getResources().getString(R.string.bastan), new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // This branch reports to ForgetPassFragment.instance, not
                                // ProfileFragment, so that static must also be set or the click
                                // throws NullPointerException.
                                ForgetPassFragment.instance.onResultConfirmed();
                                resultDialog.cancel();
                            }
                        });
                        resultDialog.show();
                    }
                    else{
                        // An unknown reply closes the wait dialog and shows the shared error
                        // string instead of a dialog.
                        loadingDialog.cancel();
                        Toast.makeText(context,context.getResources().getString(R.string.error_res),Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void a(g.b_2<Message> call, Throwable t) {

            }
        });
    }
}
