/*
 * Lists the lessons of one book and shows its word total. onCreate reads the book name and id from
 * the intent extras, sets the title and starts loadLessons, whose callback sets the adapter and
 * the word count. An HTTP error is handed to onFailure, so both error paths hide the loading
 * layout and show the same toast.
 */
package com.daltetro.daltetro.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import com.daltetro.daltetro.R;
import com.daltetro.daltetro.adapter.LessonAdapter;
import com.daltetro.daltetro.model.AppContent;
import com.daltetro.daltetro.model.Lesson;
import com.daltetro.daltetro.network.ApiClient;
import com.daltetro.daltetro.network.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import java.util.List;

public class Activity_Show_Lesson extends AppCompatActivity {

    RecyclerView lessonList;
    LinearLayout loadingLayout;
    TextView wordCountView, bookNameView;
    String bookName;
    int lessonId;

    /**
     * Uses the stored user number, trimmed, and the version held by ActivitySplash.instance. The
     * method never shows the loading layout itself; only its callbacks hide it.
     */
    public void loadLessons(int bookId) {
        String number = Activity_Login.prefs.getString("user_number", "");
        ApiService service = ApiClient.getRetrofit().create(ApiService.class);
        Call<AppContent> call = service.getLessons(ActivitySplash.instance.latestVersion, bookId, number.trim());
        call.enqueue(new Callback<AppContent>() {
            @Override
            public void onResponse(Call<AppContent> call, Response<AppContent> response) {
                if (response.isSuccessful()) {
                    List<Lesson> lessons = response.body().getLessons();
                    LessonAdapter adapter = new LessonAdapter(Activity_Show_Lesson.this, lessons);
                    lessonList.setAdapter(adapter);

                    List<Lesson> counts = response.body().getLessonWordCounts();
                    // The total shows only when the server sends one.
                    if (counts != null && !counts.isEmpty())
                        wordCountView.setText("مجموع کلمات: " + counts.get(0).getCountWords());
                    loadingLayout.setVisibility(View.GONE);
                }
                else onFailure(call, new HttpException(response));
            }

            @Override
            public void onFailure(Call<AppContent> call, Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                Toast.makeText(Activity_Show_Lesson.this, R.string.error_res, Toast.LENGTH_SHORT).show();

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
        setContentView(R.layout.activity_show_lesson);
        lessonList = (RecyclerView) findViewById(R.id.recLesson);
        wordCountView = (TextView) findViewById(R.id.countWord);
        bookNameView = (TextView) findViewById(R.id.namebook);

        loadingLayout = (LinearLayout) findViewById(R.id.layoutloading);

        Bundle bundle = getIntent().getExtras();
        // The "less" extra is used as the book id for the request; getExtras() returns null when
        // there are no extras, so the caller must supply them.
        this.lessonId = bundle.getInt("less");
        this.bookName = bundle.getString("namebook");

        this.bookNameView.setText(this.bookName);

        // The layout manager is set before loadLessons, so the adapter set in the callback has one
        // to lay out with.
        lessonList.setLayoutManager(new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false));
        loadLessons(this.lessonId);

        ImageView backButton = (ImageView) findViewById(R.id.imgback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
