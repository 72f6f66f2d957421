/*
 * Reads the mode's title, id, theme and home row from the intent and shows 100 set cells in a
 * four-column grid. Every time the screen resumes, each cell's stored score is reloaded from
 * LevelDatabase. Tapping a cell starts MixedQuizActivity with the same extras plus the 1-based set
 * number.
 */
package com.rensatro.hesabu.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensatro.hesabu.R;

import java.util.ArrayList;
import java.util.List;

import app.adapter.LevelAdapter;
import base.BaseActivity;
import model.Level;
import database.LevelDatabase;

/**
 * Shows the 100 sets of a mixed quiz mode with their stored best score and stars.
 */
public class MixedLevelActivity extends BaseActivity implements LevelAdapter.LevelListener {

    public String title;

    public int mode;

    public int themePosition;

    public int mainPosition;

    /**
     * This list is shared with the adapter and refilled in place by onResume, so the adapter sees
     * new scores without being rebuilt.
     */
    public List<Level> levels = new ArrayList<>();

    public LevelAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list);

        title = getIntent().getStringExtra("TITLE");

        mode = getIntent().getIntExtra("ID", 0);

        themePosition = getIntent().getIntExtra("THEME_POSITION", 0);

        mainPosition = getIntent().getIntExtra("Main_position", 0);

        setUpToolbar(title, true);

        // The count of 100 matches the loop in onResume and the practiceCount that SetActivity
        // gives each topic.
        adapter = new LevelAdapter(this, 100, levels, themePosition);

        adapter.setListener(this);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        recyclerView.setAdapter(adapter);

    }

    // the scores are read again whenever the player comes back
    @Override
    public void onResume() {

        super.onResume();

        levels.clear();

        LevelDatabase db = LevelDatabase.getInstance(this);

        db.openDatabase();

        for (int set = 1; set <= 100; set++) {

            List<Level> scores = db.getScores(title, mode, mainPosition, set);

            // A set that was never saved has no row and shows as Level(0, 0); when rows exist,
            // only the first one is used.
            levels.add(scores.isEmpty() ? new Level(0, 0) : scores.get(0));

        }

        db.closeDatabase();

        adapter.notifyDataSetChanged();

    }

    @Override
    public void onLevelSelected(int pos) {

        Intent intent = new Intent(this, MixedQuizActivity.class);

        intent.putExtra("TITLE", title);

        intent.putExtra("ID", mode);

        intent.putExtra("THEME_POSITION", themePosition);

        intent.putExtra("Main_position", mainPosition);

        // Adapter positions start at 0, while sets are numbered 1 to 100, as in the getScores
        // query above.
        intent.putExtra("LEVEL", pos + 1);

        startActivity(intent);

    }

    @Override
    public void onBackPressed() {

        goHome();

    }
}
