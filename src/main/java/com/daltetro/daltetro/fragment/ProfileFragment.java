/*
 * Shows a bottom sheet for editing the user's display name and email. On creation it wires the
 * save button and calls loadProfile. loadProfile asks the server for the user's info by the phone
 * number stored in Activity_Login.prefs and fills the two fields from the answer. Saving requires
 * both fields to be non-empty and then passes them to NumberConfirmation. The static instance lets
 * the result dialog reach this sheet and call onResultConfirmed.
 */
package com.daltetro.daltetro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.daltetro.daltetro.Activity.ActivitySplash;
import com.daltetro.daltetro.Activity.Activity_Login;
import com.daltetro.daltetro.R;
import com.daltetro.daltetro.model.AppContent;
import com.daltetro.daltetro.model.UserInfo;
import com.daltetro.daltetro.network.ApiClient;
import com.daltetro.daltetro.network.ApiService;
import com.daltetro.daltetro.request.NumberConfirmation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class ProfileFragment extends BottomSheetDialogFragment {
    /**
     * Overwritten on every onCreateView and not cleared anywhere shown, so it refers to the latest
     * sheet created.
     */
    public static ProfileFragment instance = null;
    EditText nameEditText, emailEditText;
    Button saveButton;

    private void loadProfile() {
        // Falls back to an empty string when no number has been saved, and that value is sent
        // unchanged.
        String number = Activity_Login.prefs.getString("user_number", "");
        ApiService apiService = ApiClient.getRetrofit().create(ApiService.class);
        // ActivitySplash.instance must already be set, since its latestVersion goes with every
        // request. The call is asynchronous: the fields keep their layout text until Retrofit
        // delivers the callback on the main thread.
        apiService.getUserInfo(ActivitySplash.instance.latestVersion,number).enqueue(new Callback<AppContent>() {
            @Override
            public void onResponse(Call<AppContent> call, Response<AppContent> response) {
                // Fields are filled only in this branch. On any other response, or in the onFailure
                // callback, they keep their current text.
                if (response.isSuccessful()) {
                    List<UserInfo> userInfos = response.body().getUserInfos();
                    // Only the first UserInfo is used; an empty list leaves the fields as they
                    // are.
                    if (userInfos == null || userInfos.isEmpty()) return;
                    nameEditText.setText(userInfos.get(0).getDisplayName());
                    emailEditText.setText(userInfos.get(0).getEmail());
                }
            }

            @Override
            public void onFailure(Call<AppContent> call, Throwable th) {
                // Reached for network or conversion errors only. HTTP error statuses arrive in
                // onResponse instead, where they are ignored.
                Toast.makeText(nameEditText.getContext(), R.string.error_res, Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        instance = this;
        nameEditText = (EditText) view.findViewById(R.id.name_user_change);
        emailEditText = (EditText) view.findViewById(R.id.email_user_change);
        saveButton = (Button) view.findViewById(R.id.btn_edit_profile);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is checked first, so when both fields are empty only the name field
                // shows the error. The email check runs only once the name is non-empty.
                if (nameEditText.length() > 0) {
                    if (emailEditText.length() > 0) {
                        // The text is passed as typed and untrimmed, so a field holding only
                        // spaces passes the length check.
                        NumberConfirmation confirmation = new NumberConfirmation(getActivity(), nameEditText.getText().toString(), emailEditText.getText().toString());
                        confirmation.confirm();
                    } else {
                        emailEditText.setError(getResources().getString(R.string.editexvalidate));
                    }

                } else {
                    nameEditText.setError(getResources().getString(R.string.editexvalidate));
                }
            }
        });
        loadProfile();

        return view;
    }

    /**
     * Called by the result dialog's button: closes this sheet.
     */
    public void onResultConfirmed() {
        dismiss();
    }
}
