/*
 * Shows the words of one lesson, with a radio group to switch between two filters. loadWords
 * clears the list, requests the words for the lesson, book and filter, and sets a WordAdapter that
 * also receives the current filterType. Each filter change shows a loading dialog and reloads the
 * list; both response paths dismiss the dialog and hide the loading layout.
 */
package com.daltetro.daltetro.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import com.daltetro.daltetro.LoadingDialog;
import com.daltetro.daltetro.R;
import com.daltetro.daltetro.adapter.WordAdapter;
import com.daltetro.daltetro.model.AppContent;
import com.daltetro.daltetro.model.Word;
import com.daltetro.daltetro.network.ApiClient;
import com.daltetro.daltetro.network.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import java.util.List;

public class Activity_Word extends AppCompatActivity {

    RecyclerView wordList;
    RadioGroup filterGroup;
    TextView lessonNameView;
    int lessonId;
    int bookId;
    String lessonName;
    LinearLayout loadingLayout;
    /**
     * 1 when hameLoghat is checked and 2 for moroor. It is kept in a field so the callback can
     * hand the current value to the adapter.
     */
    int filterType = 1;
    LoadingDialog loadingDialog;

    /**
     * Clearing the adapter first empties the list while the request runs. The callback's adapter
     * reads the filterType field, not the parameter; the two are equal for every call in this
     * class.
     */
    public void loadWords(int lessId, int bookId, int filterType) {
        wordList.setAdapter(null);
        String number = Activity_Login.prefs.getString("user_number", "");
        ApiService service = ApiClient.getRetrofit().create(ApiService.class);
        Call<AppContent> call = service.getWords(ActivitySplash.instance.latestVersion, lessId, bookId, filterType, number);
        call.enqueue(new Callback<AppContent>() {
            @Override
            public void onResponse(Call<AppContent> call, Response<AppContent> response) {
                if (response.isSuccessful()) {
                    List<Word> words = response.body().getWords();
                    WordAdapter adapter = new WordAdapter(Activity_Word.this, words, Activity_Word.this.filterType);
                    wordList.setAdapter(adapter);
                    // dismiss also runs on the first load, where onCreate never showed the dialog.
                    loadingDialog.dismiss();
                    loadingLayout.setVisibility(View.GONE);

                }
                else onFailure(call, new HttpException(response));
            }

            @Override
            public void onFailure(Call<AppContent> call, Throwable t) {
                loadingDialog.dismiss();
                loadingLayout.setVisibility(View.GONE);
                Toast.makeText(Activity_Word.this, R.string.error_res, Toast.LENGTH_SHORT).show();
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
        setContentView(R.layout.activity_word);
        this.loadingDialog = new LoadingDialog(this);

        filterGroup = (RadioGroup) findViewById(R.id.filterWord);
        wordList = (RecyclerView) findViewById(R.id.recWord);
        RadioButton moroor = (RadioButton) findViewById(R.id.moroor);
        RadioButton hameLoghat = (RadioButton) findViewById(R.id.hameLoghat);
        loadingLayout = (LinearLayout) findViewById(R.id.layoutloading);
        lessonNameView = (TextView) findViewById(R.id.txtlessonName);

        Bundle bundle = getIntent().getExtras();
        this.lessonId = bundle.getInt("less");
        this.bookId = bundle.getInt("book");
        this.lessonName = bundle.getString("namelesson");

        this.lessonNameView.setText(this.lessonName);

        wordList.setLayoutManager(new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL,false));
        // The first load uses filter 1, with only the loading layout on screen and no dialog.
        loadWords(this.lessonId, this.bookId, this.filterType);

        filterGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case sets filterType before loadWords, so the callback's adapter gets the
                // new value; any other id is ignored.
                switch (checkedId) {
                    case R.id.hameLoghat:
                        filterType = 1;
                        loadingDialog.show();
                        loadWords(lessonId, bookId, filterType);
                        break;

                    case R.id.moroor:
                        filterType = 2;
                        loadingDialog.show();
                        loadWords(lessonId, bookId, filterType);
                        break;
                }
            }
        });

        ImageView backButton = (ImageView) findViewById(R.id.imgback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dropping the list lets its adapter shut down its speech engine.
        wordList.setAdapter(null);
        super.onDestroy();
    }
}
