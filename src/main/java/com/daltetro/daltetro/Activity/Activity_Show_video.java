/*
 * A two-tab screen that swaps a video list fragment and a PDF list fragment into one container.
 * Each TextView in the bottom bar gets the bundled font at size 12, and the bar's selection
 * listener puts a fresh fragment instance into the container on each tap. The static instance and
 * the public hideLoading let code outside this activity hide the shared loading layout.
 */
package com.daltetro.daltetro.Activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.daltetro.daltetro.R;
import com.daltetro.daltetro.fragment.PdfListFragment;
import com.daltetro.daltetro.fragment.VideoListFragment;

public class Activity_Show_video extends AppCompatActivity {

    BottomNavigationView tabBar;
    LinearLayout loadingLayout;
    /**
     * Set in onCreate to the most recently created activity and never cleared in this class.
     */
    public static Activity_Show_video instance;

    /**
     * replace drops whatever fragment the container held, and no back stack entry is added, so
     * Back leaves the screen instead of returning to the previous tab.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.framlayout_tab, fragment);
        transaction.commit();
    }

    /**
     * Walks the view tree depth first: groups recurse into every child, and TextViews get the font
     * and a 12 sp size. An exception, such as a missing font asset, is swallowed inside that
     * view's own call, so its siblings are still processed.
     */
    public static void applyFontToViews(Context c, View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for(int i = 0; vg.getChildCount() > i; ++i) {
                    View child = vg.getChildAt(i);
                    applyFontToViews(c, child);
                }
            } else if (v instanceof TextView) {
                // A new Typeface is loaded from assets for each TextView reached.
                Typeface customFont = Typeface.createFromAsset(c.getAssets(), "font/IRANSansMobile.ttf");
                ((TextView)v).setTypeface(customFont);
                ( (TextView) v ).setTextSize(12);
            }
        } catch (Exception e) { }
    }

    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_video);
        instance = this;
        loadingLayout = findViewById(R.id.layoutloading);

        this.tabBar = (BottomNavigationView) findViewById(R.id.tabvideo);
        showFragment(new VideoListFragment());

        // The item is selected before the listener is attached, so this does not fire it; that is
        // why the video fragment is shown explicitly above.
        this.tabBar.setSelectedItemId(R.id.itemvideo);
        applyFontToViews(this, (View) this.tabBar);

        this.tabBar.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.itempdf:
                        showFragment(new PdfListFragment());
                        return true;
                    case R.id.itemvideo:
                        showFragment(new VideoListFragment());
                        return true;
                }
                // Returning false for any other item leaves the selection unchanged.
                return false;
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
}
