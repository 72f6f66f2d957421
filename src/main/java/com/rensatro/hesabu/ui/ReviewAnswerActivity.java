/*
 * Adds the RIGHT_ANSWER and WRONG_ANSWER extras to get the number of answers and reads that many
 * of the newest saved answers from LevelDatabase. It lists them after a header record built from
 * string resources.
 */
package com.rensatro.hesabu.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensatro.hesabu.R;

import java.util.ArrayList;
import java.util.List;

import app.adapter.HistoryAdapter;
import base.BaseActivity;
import model.AnswerRecord;
import database.LevelDatabase;

/**
 * A table of the answers of the quiz just played: RIGHT_ANSWER + WRONG_ANSWER answers, the last
 * ones saved, under a header row.
 */
public class ReviewAnswerActivity extends BaseActivity {

    public List<AnswerRecord> records = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list);

        setUpToolbar(getString(R.string.answers), true);

        // When neither extra is present the count is 0, and the list holds only the header.
        int count = getIntent().getIntExtra("RIGHT_ANSWER", 0) + getIntent().getIntExtra("WRONG_ANSWER", 0);

        // The header reuses AnswerRecord, with the column titles as its fields and no user name.
        records.add(new AnswerRecord(getString(R.string.question), getString(R.string.answer), getString(R.string.your_answer), null));

        records.addAll(LevelDatabase.getInstance(this).getLastAnswers(count));

        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.setAdapter(new HistoryAdapter(this, records, getIntent().getIntExtra("THEME_POSITION", 0)));

    }
}
