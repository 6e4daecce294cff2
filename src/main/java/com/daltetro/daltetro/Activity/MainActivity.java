package com.daltetro.daltetro.Activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.a.a.a.g_2;

import com.daltetro.daltetro.R;
import com.skyfishjy.library.RippleBackground;

public class MainActivity extends AppCompatActivity {

    RecyclerView bookList;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(g_2.b(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RippleBackground rippleBackground = findViewById(R.id.content);
        rippleBackground.e();
        int version = Build.VERSION.SDK_INT;
        if(version>=23){
            getWindow().setStatusBarColor(getResources().getColor(R.color.purple_700_2,getTheme()));
        }

        bookList = (RecyclerView) findViewById(R.id.recBook);
        bookList.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.VERTICAL,false));
    }
}
