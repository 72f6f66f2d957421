/*
 * Makes one ExerciseSet for each entry of R.array.mode_examples, numbered from 1 with 100 sets
 * each, and shows them through SetAdapter under the mixed quiz label. Selecting a topic opens
 * MixedLevelActivity with the same extras the home screen's mixed quiz row sends.
 */
package com.rensatro.hesabu.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensatro.hesabu.R;

import java.util.ArrayList;
import java.util.List;

import app.adapter.SetAdapter;
import base.BaseActivity;
import model.ExerciseSet;

/**
 * Lists the mixed quiz's topics with an example and the number of sets each offers.
 */
public class SetActivity extends BaseActivity implements SetAdapter.SetListener {

    public List<ExerciseSet> sets = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list);

        setUpToolbar(getString(R.string.practice_sets), true);

        String[] examples = getResources().getStringArray(R.array.mode_examples);

        for (int i = 0; i < examples.length; i++) {

            // Here i + 1 equals the pos + 1 that onSetSelected sends as the mode id, and 100
            // matches MixedLevelActivity's grid of sets.
            sets.add(new ExerciseSet(i + 1, examples[i], 100));

        }

        SetAdapter adapter = new SetAdapter(this, sets, getString(R.string.mixed_quiz));

        adapter.setListener(this);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.setAdapter(adapter);

    }

    // opens the level list of the topic's mode, as the home's mixed quiz row does
    @Override
    public void onSetSelected(int pos, int colorIndex, String title) {

        Intent intent = new Intent(this, MixedLevelActivity.class);

        intent.putExtra("TITLE", title);

        intent.putExtra("ID", pos + 1);

        intent.putExtra("THEME_POSITION", colorIndex);

        // The database keys scores on this value, so 3 makes these sets share stored scores with
        // the home screen's mixed quiz row.
        intent.putExtra("Main_position", 3);

        startActivity(intent);

    }

    @Override
    public void onBackPressed() {

        goHome();

    }
}
