/*
 * Robolectric test that switching language changes texts across screens. choose() opens the
 * language list, taps a row and builds the home screen from the intent that tap starts, so the
 * saved choice is read when home is created. highlighted() tells only two states apart: a white
 * first row means row 0 is current, and any other colour counts as row 1. The test starts in
 * English, switches to Spanish, checks the home row and a quiz's set label, then switches back.
 */
package com.rensatro.hesabu.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensatro.hesabu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Choosing a language: the home, the language list and the quiz follow it.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    // chooses the language at the position and returns the home screen that opens
    static MainActivity choose(int position) {
        LanguageActivity languages = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        ((RecyclerView) languages.findViewById(R.id.recyclerView)).getChildAt(position).performClick();
        Intent home = shadowOf(languages).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, home).setup().get();
    }

    static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    static int highlighted() {
        RecyclerView list = Robolectric.buildActivity(LanguageActivity.class).setup().get().findViewById(R.id.recyclerView);
        // A fresh list is built each time, so it shows the currently saved language.
        return ((TextView) list.getChildAt(0).findViewById(R.id.txt_language)).getCurrentTextColor() == Color.WHITE ? 0 : 1;
    }

    @Test
    public void choosingSpanishChangesTheTextsAndTheHighlightedRow() {
        assertEquals(0, highlighted());
        RecyclerView rows = choose(1).findViewById(R.id.recyclerView);
        assertEquals("Prueba diaria", text(rows, 0, R.id.textView));
        // The count text is localized too, as "1 Prueba".
        assertEquals("1 Prueba", text(rows, 0, R.id.text_total_question));
        assertEquals(1, highlighted());

        // The quiz loads its data through AsyncTask, so that work is run inline first.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MixedQuizActivity.class)
                .putExtra("TITLE", "Cuadrado").putExtra("ID", 3).putExtra("LEVEL", 1);
        MixedQuizActivity quiz = Robolectric.buildActivity(MixedQuizActivity.class, intent).setup().get();
        // The set label uses a language-specific drawable.
        assertEquals(R.drawable.tech_set_label_es, shadowOf(quiz.setIconView.getBackground()).getCreatedFromResId());
        // The label shows the set number above the localized word.
        assertEquals("1\nSerie", quiz.setLabel.getText().toString());

        rows = choose(0).findViewById(R.id.recyclerView);
        assertEquals("Daily test", text(rows, 0, R.id.textView));
        assertEquals(0, highlighted());
    }
}
