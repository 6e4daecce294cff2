/*
 * Shows one of two rule texts fetched from the server and rendered as HTML, chosen with a radio
 * group. loadRegulation records the requested id, shows the loading dialog and enqueues the
 * request. The response is shown only if its id is still the selected one. Switching rules scrolls
 * to the top before the new request is sent.
 */
package com.daltetro.daltetro.Activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import com.daltetro.daltetro.LoadingDialog;
import com.daltetro.daltetro.R;
import com.daltetro.daltetro.model.Rule;
import com.daltetro.daltetro.network.ApiClient;
import com.daltetro.daltetro.network.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class Activity_regulation extends AppCompatActivity
{

    TextView contentView;
    NestedScrollView scrollView;
    RadioGroup radioGroup;
    LoadingDialog loadingDialog;
    /** The rule asked for last; an earlier request that answers later does not overwrite it. */
    int selectedRegulation;

    /**
     * The callback captures regulationId and compares it with the field when the answer arrives:
     * asking for 1, then 2, and getting 1 back last leaves the text of 2 on screen.
     */
    private void loadRegulation (int regulationId) {
        selectedRegulation = regulationId;
        loadingDialog.show();
        ApiService service = ApiClient.getRetrofit().create(ApiService.class);
        Call<Rule> call = service.getRules(regulationId);
        call.enqueue(new Callback<Rule>() {
            @Override
            public void onResponse(Call<Rule> call, Response<Rule> response) {
                if (response.isSuccessful()) {
                    String text = response.body().getRule();
                    if (regulationId == selectedRegulation) contentView.setText(Html.fromHtml(text));
                    // The dialog is dismissed for a stale answer as well, so it can close while a
                    // newer request is still running.
                    loadingDialog.dismiss();
                }
                else onFailure(call, new HttpException(response));
            }

            @Override
            public void onFailure(Call<Rule> call, Throwable t) {
                loadingDialog.dismiss();
                Toast.makeText(Activity_regulation.this, R.string.error_res, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regulation);
        this.loadingDialog = new LoadingDialog(this);
        this.loadingDialog.show();
        this.contentView = (TextView) findViewById(R.id.text_ghavanin);
        TextView title = findViewById(R.id.title_reg);
        this.radioGroup = findViewById(R.id.radio_group);
        this.scrollView = findViewById(R.id.nest_scroll);
        ImageView back = (ImageView) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        this.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_1:
                        // Scrolling to the top first means a newly chosen rule is read from its
                        // start.
                        scrollView.scrollTo(0, 0);
                        loadRegulation(1);
                        break;

                    case R.id.radio_2:
                        scrollView.scrollTo(0, 0);
                        loadRegulation(2);
                        break;
                }
            }
        });
        // Rule 1 is loaded directly here at start, since no check change has happened yet to
        // trigger the listener.
        loadRegulation(1);
    }
}
