/*
 * Drives the home screen and the practice-set list under Robolectric, checking each row's title,
 * its quiz count and the activity that its cells start. The row helper scrolls a RecyclerView,
 * lets the main looper run so the holder gets bound, and returns its item view; both tests depend
 * on it. Started activities are read from the shadow of the activity that launched them and are
 * never opened. Each click is followed by one getNextStartedActivity call, which takes that intent
 * off the queue.
 */
package com.rensatro.hesabu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensatro.hesabu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The home screen's rows and the screens its cells open.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Scrolls first so that a holder exists at that position, then idles the paused main looper
     * for one second so layout and binding run. Without the idle, findViewHolderForAdapterPosition
     * can return null and reading itemView then throws.
     */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void launcherShowsTheRowsAndEachCellOpensItsScreen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = home.findViewById(R.id.recyclerView);
        // Titles and screens are paired by index: row i must show titles[i], and its tapped cell
        // must start screens[i].
        String[] titles = {"Daily test", "Practice", "Worksheets", "Mixed quiz", "Settings"};
        Class<?>[] screens = {ActivityDailyTest.class, SetActivity.class, AllPdfActivity.class, MixedLevelActivity.class, LanguageActivity.class};
        for (int i = 0; i < 5; i++) {
            View row = row(rows, i);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.textView)).getText().toString());
            // Only row 3, the mixed quiz row, reports 7 quizzes; each other row reports 1.
            assertEquals((i == 3 ? 7 : 1) + " Quiz", ((TextView) row.findViewById(R.id.text_total_question)).getText().toString());
            assertTrue(row.findViewById(R.id.btn_next).hasOnClickListeners());
            RecyclerView cells = row.findViewById(R.id.recyclerView);
            // Row 3 taps its third cell, index 2, which starts the Square mode with ID 3. Every
            // other row taps its first cell.
            cells.getChildAt(i == 3 ? 2 : 0).performClick();
            // Taking the intent off the queue means that the next pass of the loop sees only its
            // own row's start.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (i == 3) {
                assertEquals("Square", started.getStringExtra("TITLE"));
                assertEquals(3, started.getIntExtra("ID", 0));
                // The home's mixed-quiz row hands on THEME_POSITION 5 and Main_position 3. The
                // practice list below sends 0 and 3 for the same extras.
                assertEquals(5, started.getIntExtra("THEME_POSITION", 0));
                assertEquals(3, started.getIntExtra("Main_position", 0));
                // the next arrow scrolls the modes to the sixth
                assertNull(cells.findViewHolderForAdapterPosition(6));
                row.findViewById(R.id.btn_next).performClick();
                // Two seconds of idling lets the scroll finish before the holder at position 5 is
                // looked up.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                assertNotNull(cells.findViewHolderForAdapterPosition(5));
            }
        }
    }

    @Test
    public void practiceSetsListTheModesAndATapOpensItsLevels() {
        SetActivity sets = Robolectric.buildActivity(SetActivity.class).setup().get();
        RecyclerView list = sets.findViewById(R.id.recyclerView);
        // The practice list holds seven modes, the same 7 that the home's mixed-quiz row reports.
        assertEquals(7, list.getAdapter().getItemCount());
        // Position 4 is the fifth mode, Cube. The intent below shows that its ID is 5, one more
        // than its position.
        View cube = row(list, 4);
        assertEquals("Cube", ((TextView) cube.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("100", ((TextView) cube.findViewById(R.id.tv_practice)).getText().toString());
        cube.performClick();
        Intent started = shadowOf(sets).getNextStartedActivity();
        assertEquals(MixedLevelActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Cube", started.getStringExtra("TITLE"));
        assertEquals(5, started.getIntExtra("ID", 0));
        // The default here is -1, so a missing THEME_POSITION extra fails the check instead of
        // passing as 0.
        assertEquals(0, started.getIntExtra("THEME_POSITION", -1));
        assertEquals(3, started.getIntExtra("Main_position", 0));
        // Going back from the practice sets starts MainActivity through an intent, and that intent
        // is read as the next started activity.
        sets.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(sets).getNextStartedActivity().getComponent().getClassName());
    }
}
