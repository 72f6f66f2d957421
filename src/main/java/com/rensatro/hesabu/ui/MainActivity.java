/*
 * Builds the home rows from two parallel resource arrays, home_titles and home_cells, and hands
 * them to MainAdapter with the screen size. A cell tap comes back as onSubItemSelected with the
 * row index, the cell's place in the row, its title and its position. The row alone decides the
 * next screen, and only the mixed quiz row passes extras.
 */
package com.rensatro.hesabu.ui;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensatro.hesabu.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapter.MainAdapter;
import base.BaseActivity;
import model.Category;

/**
 * The home screen: one row a category, each with its cells. Row 0 is the daily test, 1 the
 * practice sets, 2 the worksheets, 3 the mixed quiz modes and 4 the settings.
 */
public class MainActivity extends BaseActivity implements MainAdapter.MainListener {

    public List<Category> categories = new ArrayList<>();

    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list);

        setUpToolbar(getString(R.string.app_name), false);

        String[] titles = getResources().getStringArray(R.array.home_titles);

        // Each entry of home_cells is itself a string array resource, read by its id at the
        // matching index, so titles and cells must line up entry for entry.
        TypedArray cells = getResources().obtainTypedArray(R.array.home_cells);

        for (int i = 0; i < titles.length; i++) {

            categories.add(new Category(titles[i], Arrays.asList(getResources().getStringArray(cells.getResourceId(i, 0))), i));

        }

        // A TypedArray must be recycled once it has been read, and every id was already resolved
        // in the loop.
        cells.recycle();

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        MainAdapter adapter = new MainAdapter(this, categories, metrics.widthPixels, metrics.heightPixels);

        adapter.setListener(this);

        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onSubItemSelected(int index, int arrayIndex, String title, int position) {

        Intent intent;

        if (index == 0) {

            intent = new Intent(this, ActivityDailyTest.class);

        } else if (index == 1) {

            intent = new Intent(this, SetActivity.class);

        } else if (index == 2) {

            intent = new Intent(this, AllPdfActivity.class);

        } else if (index == 3) {

            // a mixed quiz cell: its mode is its place in the row, its theme the cell's
            intent = new Intent(this, MixedLevelActivity.class);
            intent.putExtra("TITLE", title);
            // The mode id is 1-based, so the first cell of the row gives ID 1.
            intent.putExtra("ID", arrayIndex + 1);
            intent.putExtra("THEME_POSITION", position);
            // This is always 3 here, and SetActivity passes the same value, so both paths read and
            // write the same score rows.
            intent.putExtra("Main_position", index);

        } else {

            intent = new Intent(this, LanguageActivity.class);

        }

        startActivity(intent);

    }
}
