/*
 * Home screen that fetches slides, books and intros from the server in one call and fills a slide
 * pager and a vertical book list with them. loadBooks reads the stored user number from
 * Activity_Login.prefs and the version from ActivitySplash.instance, so both must be set before
 * this screen opens. The first intro's link is kept in selectedUrl, and a tap on the ripple header
 * opens it in Activity_Webview. Header buttons open a contact fragment or a profile fragment, and
 * the exit menu clears the shared preferences and goes back to the login screen.
 */
package com.daltetro.daltetro.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import com.daltetro.daltetro.R;
import com.daltetro.daltetro.adapter.CategoryAdapter;
import com.daltetro.daltetro.adapter.SliderAdapter;
import com.daltetro.daltetro.model.AppContent;
import com.daltetro.daltetro.model.Book;
import com.daltetro.daltetro.model.Intro;
import com.daltetro.daltetro.model.Slide;
import com.daltetro.daltetro.network.ApiClient;
import com.daltetro.daltetro.network.ApiService;
import com.daltetro.daltetro.fragment.ContactUsFragment;
import com.daltetro.daltetro.fragment.ProfileFragment;
import com.daltetro.daltetro.utils.WrapContentHeightViewPager;
import com.skyfishjy.library.RippleBackground;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class Activity_Show_Book extends AppCompatActivity {

    RecyclerView bookList;
    ImageView exitButton;
    LinearLayout loadingLayout;
    WrapContentHeightViewPager pager;
    /**
     * Link of the first intro, relative to ApiClient.baseUrl; "0" means no link has been loaded.
     */
    String selectedUrl = "0";

    /**
     * Shows the loading layout, then enqueues the home request; Retrofit delivers the callbacks on
     * the main thread, so they can touch views directly.
     */
    private void loadBooks () {
        loadingLayout.setVisibility(View.VISIBLE);
        String number = Activity_Login.prefs.getString("user_number", "");
        ApiService service = ApiClient.getRetrofit().create(ApiService.class);
        Call<AppContent> call = service.getHome(ActivitySplash.instance.latestVersion, number);
        call.enqueue(new Callback<AppContent>() {
            @Override
            public void onResponse(Call<AppContent> call, Response<AppContent> response) {
                if (response.isSuccessful()) {
                    List<Slide> slides = response.body().getSlides();
                    SliderAdapter adapter = new SliderAdapter(Activity_Show_Book.this,slides);
                    pager.setAdapter(adapter);
                    // With more than two slides the pager starts in the middle: 5 slides give 5/2
                    // = 2, index 2 of 0..4; with two or fewer it stays on the first slide.
                    if (slides.size() > 2) {
                        int center = (int)Math.ceil(slides.size()/2);
                        pager.setCurrentItem(center);
                    }

                    List<Book> books = response.body().getBooks();
                    CategoryAdapter adapter2 = new CategoryAdapter(Activity_Show_Book.this, books);
                    bookList.setAdapter(adapter2);

                    List<Intro> intros = response.body().getIntros();
                    // With no intro the link stays "0", which the ripple skips.
                    if (!intros.isEmpty()) selectedUrl = intros.get(0).getLinkIntro();
                    loadingLayout.setVisibility(View.GONE);
                }
                else {
                    // On an HTTP error only a toast appears; the pager and list keep whatever they
                    // held.
                    loadingLayout.setVisibility(View.GONE);
                    Toast.makeText(Activity_Show_Book.this, R.string.error_res, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AppContent> call, Throwable t) {
                // A transport failure calls loadBooks again with the same request, so the loading
                // layout stays up until some attempt gets a response.
                loadBooks();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void btn_contactus(View view) {
        ContactUsFragment contactFrag = new ContactUsFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // With a back stack entry, Back removes the contact fragment instead of leaving the
        // screen; add keeps the existing content beneath it.
        transaction.addToBackStack(null);
        transaction.add(R.id.fromlayout_main, contactFrag);
        transaction.commit();
    }

    public void btn_profile(View view) {
        ProfileFragment profileFragment = new ProfileFragment();
        profileFragment.show (getSupportFragmentManager(), profileFragment.getTag());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_book);
        RippleBackground rippleBackground = findViewById(R.id.content);
        rippleBackground.startRippleAnimation();
        bookList = (RecyclerView) findViewById(R.id.recBook);
        pager = findViewById(R.id.viewPager);
        loadingLayout = findViewById(R.id.layoutloading);
        exitButton = findViewById(R.id.btn_exit_app);

        // Side padding with clipping turned off lets the neighbouring slides show at the edges.
        pager.setClipToPadding(false);
        pager.setPadding(40, 0, 40, 0);

        // Padding and margin scale with screen density: at density 2 the margin is 16 px and the
        // side padding is 32 + 16 = 48 px, which replaces the 40 px set above.
        float topPadding = getResources().getDisplayMetrics().density * 16;
        float margin = getResources().getDisplayMetrics().density * 8;
        int marginPx = (int) margin;
        int paddingPx = (int) topPadding + marginPx;
        pager.setPageMargin(marginPx);
        pager.setPadding(paddingPx, 0, paddingPx, 0);

        bookList.setLayoutManager(new LinearLayoutManager(Activity_Show_Book.this, LinearLayoutManager.VERTICAL, false));
        // Called only after pager and bookList are found and the list has a layout manager,
        // because the callback sets adapters on both.
        loadBooks();



        rippleBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the intro loads, or when there is no intro, do nothing.
                if (!selectedUrl.equals("0")) {
                    String url = ApiClient.baseUrl + "/" + selectedUrl;
                    Intent intent = new Intent(Activity_Show_Book.this, Activity_Webview.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(Activity_Show_Book.this, exitButton);
                popupMenu.getMenuInflater().inflate(R.menu.menu_item, popupMenu.getMenu());

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.exit_app:
                                // Clearing the preferences drops the stored user number along with
                                // everything else, then this screen finishes and the login screen
                                // starts.
                                Activity_Login.prefsEditor = Activity_Login.prefs.edit();
                                Activity_Login.prefsEditor.clear().apply();
                                Activity_Login.prefsEditor = Activity_Login.prefs.edit();
                                Activity_Login.prefsEditor.clear().apply();
                                finish();
                                startActivity(new Intent(Activity_Show_Book.this, Activity_Login.class));
                        }
                        // Returns true for every item, so every click is reported as handled.
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
    }
}
