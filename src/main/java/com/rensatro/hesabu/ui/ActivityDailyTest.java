/*
 * Builds one checkable row for each entry of R.array.operations, reading each row's state from
 * preferences under OPERATION_KEY plus its index, and writes every toggle back under that same
 * key. QuestionFactory.pickOperation reads those keys, so the checks made here decide which
 * operations the daily quiz draws from. The start button opens DailyQuizActivity.
 */
package com.rensatro.hesabu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensatro.hesabu.R;

import java.util.ArrayList;
import java.util.List;

import app.adapter.OperationAdapter;
import base.BaseActivity;
import model.Operation;
import quiz.QuestionFactory;
import util.AppUtils;

/**
 * The daily test's start: the player checks the operations the quiz may use, then starts it.
 */
public class ActivityDailyTest extends BaseActivity implements OperationAdapter.OperationListener {

    /**
     * A row's index in this list is also its preference index, so the rows must keep the order of
     * R.array.operations.
     */
    public List<Operation> operations = new ArrayList<>();

    public OperationAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list);

        setUpToolbar(getString(R.string.daily_test), true);

        String[] names = getResources().getStringArray(R.array.operations);

        for (int i = 0; i < names.length; i++) {

            // The default is true, as in pickOperation, so an operation that was never toggled
            // counts as checked.
            operations.add(new Operation(names[i], AppUtils.getPreferences(this).getBoolean(QuestionFactory.OPERATION_KEY + i, true)));

        }

        adapter = new OperationAdapter(this, operations);

        adapter.setListener(this);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.setAdapter(adapter);

        Button startButton = findViewById(R.id.btn_start);

        // The list layout is shared with other screens, and this screen makes its start button
        // visible.
        startButton.setVisibility(View.VISIBLE);

        startButton.setOnClickListener(v -> startActivity(new Intent(this, DailyQuizActivity.class)));

    }

    // toggles the operation's check and keeps the choice
    @Override
    public void onOperationChecked(int pos) {

        Operation operation = operations.get(pos);

        operation.checked = !operation.checked;

        AppUtils.getPreferences(this).edit().putBoolean(QuestionFactory.OPERATION_KEY + pos, operation.checked).apply();

        adapter.notifyItemChanged(pos);

    }

    @Override
    public void onBackPressed() {

        goHome();

    }
}
