/*
 * Sets up a screen with a rippling header, a status bar tint and a vertical book list; no adapter
 * or data is attached here.
 */
package com.daltetro.daltetro.Activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import com.daltetro.daltetro.R;
import com.skyfishjy.library.RippleBackground;

public class MainActivity extends AppCompatActivity {

    RecyclerView bookList;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RippleBackground rippleBackground = findViewById(R.id.content);
        rippleBackground.startRippleAnimation();
        // getColor with a Theme argument exists only from API 23, so older devices keep the
        // theme's status bar color.
        int version = Build.VERSION.SDK_INT;
        if(version>=23){
            getWindow().setStatusBarColor(getResources().getColor(R.color.purple_700_2,getTheme()));
        }

        bookList = (RecyclerView) findViewById(R.id.recBook);
        // The list gets only its layout manager here; nothing fills it.
        bookList.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.VERTICAL,false));
    }
}
