/*
 * Wraps a styled, cancelable loading dialog; cancelling it finishes the activity that created it.
 */
package com.daltetro.daltetro;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

public class LoadingDialog {

    Dialog dialog;
    public LoadingDialog(Context context){
         dialog = new Dialog(context, R.style.NewDialog);
        dialog.setContentView(R.layout.loading);

        dialog.setCancelable(true);

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The context must be an AppCompatActivity, or this cast throws when the dialog is
                // cancelled, for example by Back.
                AppCompatActivity activityCompat = (AppCompatActivity)context;
                activityCompat.finish();
            }
        });
    }

    public void show(){
        dialog.show();
    }

    public void dismiss(){
        dialog.dismiss();
    }


}
