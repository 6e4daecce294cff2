/*
 * Shows a bottom sheet where the user enters a phone number and asks for a verification code. On
 * send, the number is converted to ASCII digits, stripped of whitespace, Base64-encoded and passed
 * to VerificationSender. The static instance lets other code reach the open sheet, and
 * onResultConfirmed dismisses it.
 */
package com.daltetro.daltetro.fragment;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.daltetro.daltetro.R;
import com.daltetro.daltetro.request.VerificationSender;
import com.daltetro.daltetro.utils.PersianNumberFormatter;

public class ForgetPassFragment extends BottomSheetDialogFragment {
    /**
     * Set on every onCreateView, so it points to the most recently created sheet; nothing shown
     * here clears it on dismiss.
     */
    public static ForgetPassFragment instance = null;
    Button sendButton;
    EditText phoneEditText;
    PersianNumberFormatter encryptor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forget_pass, container, false);
        instance = this;
        encryptor = new PersianNumberFormatter();
        phoneEditText = (EditText) view.findViewById(R.id.phone_user_forget);
        sendButton = (Button) view.findViewById(R.id.btn_edit_pass);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // length() counts the raw text, spaces included, so at least two characters are
                // required before any whitespace is removed.
                if (phoneEditText.length() > 1) {
                    // Base64.DEFAULT ends its output with a newline, which the trim() below
                    // removes. For example, "12 34" becomes "1234", which encodes to "MTIzNA==\n"
                    // and is sent as "MTIzNA==".
                    String encodedBytes = Base64.encodeToString(encryptor.toEnglishDigits(phoneEditText.getText().toString().replaceAll("\\s+", "")).getBytes(), Base64.DEFAULT);
                    VerificationSender numberConfirmation = new VerificationSender(getActivity(), encodedBytes.trim());
                    numberConfirmation.sendCode();
                } else {
                    phoneEditText.setError(getResources().getString(R.string.editexvalidate));

                }
            }
        });
        return view;
    }

    /**
     * Called by the result dialog's button: closes this sheet.
     */
    public void onResultConfirmed() {
        dismiss();
    }
}
