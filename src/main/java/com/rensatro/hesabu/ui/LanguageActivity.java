/*
 * Shows R.array.language_names in a list. A tap turns the name into a code with
 * AppUtils.getLanguageCode, stores it under "language" and calls goHome.
 */
package com.rensatro.hesabu.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensatro.hesabu.R;

import java.util.Arrays;

import app.adapter.LanguageAdapter;
import base.BaseActivity;
import util.AppUtils;

/**
 * Lists the app's languages; a tap saves the chosen language and returns home, now in it.
 */
public class LanguageActivity extends BaseActivity implements LanguageAdapter.LanguageListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list);

        setUpToolbar(getString(R.string.language), true);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.setAdapter(new LanguageAdapter(this, Arrays.asList(getResources().getStringArray(R.array.language_names)), this));

    }

    @Override
    public void onLanguageSelected(String languageName) {

        AppUtils.getPreferences(this).edit().putString("language", AppUtils.getLanguageCode(this, languageName)).apply();

        // FLAG_ACTIVITY_CLEAR_TOP recreates the home activity, so BaseActivity.onCreate applies
        // the settings again with the new value.
        goHome();

    }

    @Override
    public void onBackPressed() {

        // Back also goes home rather than to the previous screen.
        goHome();

    }
}
